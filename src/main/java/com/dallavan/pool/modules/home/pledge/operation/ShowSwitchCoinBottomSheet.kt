/*
 * Launches a coroutine that clears input focus, waits 100 ms, and then sets the caller's flag to
 * show the switch-coin bottom sheet. Hiding the sheet is left to others.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.showSwitchCoinBottomSheet(
    focusManager: FocusManager,
    switchCoinBottomSheetVisible: MutableState<Boolean>
) = launch {
    focusManager.clearFocus()
    delay(100L)
    switchCoinBottomSheetVisible.value = true
}
