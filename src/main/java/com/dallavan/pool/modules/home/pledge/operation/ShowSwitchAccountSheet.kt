/*
 * Follows the same sequence as the coin sheet helper for the account sheet: clear focus, wait 100
 * ms, then set its visibility to true.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

suspend fun showSwitchAccountSheet(
        focusManager: FocusManager,
        switchAccountBottomSheetVisible: MutableState<Boolean>
    ) {
        focusManager.clearFocus()
        delay(100)
        switchAccountBottomSheetVisible.value = true
    }
