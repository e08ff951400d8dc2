/*
 * Clears focus, suspends for 100 ms, and then makes the coin-switch bottom sheet visible, so it
 * must run in a coroutine.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

suspend fun showCoinSheet(
        focusManager: FocusManager,
        switchCoinBottomSheetVisible: MutableState<Boolean>
    ) {
        focusManager.clearFocus()
        delay(100)
        switchCoinBottomSheetVisible.value = true
    }
