/*
 * Launches a coroutine that clears input focus, waits briefly, and then asks the view model to
 * build the confirm rows from the entered amount and estimated rate; when the rows come back, it
 * stores them and opens the confirm bottom sheet.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun CoroutineScope.loadConfirmData(
    focusManager: FocusManager,
    viewModel: PledgeAssetViewModel,
    isAdd: Boolean,
    inputValue: MutableState<String>,
    estimatedPledgeRate: MutableState<String>,
    confirmDatas: MutableState<List<String>>,
    confirmBottomSheetVisible: MutableState<Boolean>
) = launch {
    focusManager.clearFocus()
    // The 100 ms pause comes after the focus change and before the view model call. It suspends
    // only this coroutine and does not block the thread.
    delay(100L)
    viewModel.handleConfirmData(
        isAdd = isAdd,
        inputValue = inputValue.value,
        srcEstimatedPledgeRate = estimatedPledgeRate.value
    ) {
        // The list is set before the visibility flag, so the sheet opens with these rows.
        confirmDatas.value = it
        confirmBottomSheetVisible.value = true
    }
}
