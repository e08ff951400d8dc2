/*
 * Launches a coroutine that clears input focus, waits 100 ms, and then sets the caller's flag to
 * show the switch-account bottom sheet. The flag is never reset here.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.showSwitchAccountBottomSheet(
    focusManager: FocusManager,
    switchAccountBottomSheetVisible: MutableState<Boolean>
) = launch {
    focusManager.clearFocus()
    delay(100L)
    switchAccountBottomSheetVisible.value = true
}
