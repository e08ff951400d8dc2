/*
 * Moves focus off the input, suspends briefly, and then asks the view model to build confirmation
 * rows from the current input and estimated pledge rate. Its callback stores those rows and opens
 * the confirmation bottom sheet.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.delay

suspend fun requestConfirmData(
        focusManager: FocusManager,
        viewModel: PledgeAssetViewModel,
        isAdd: Boolean,
        inputValue: MutableState<String>,
        estimatedPledgeRate: MutableState<String>,
        confirmDatas: MutableState<List<String>>,
        confirmBottomSheetVisible: MutableState<Boolean>
    ) {
        focusManager.clearFocus()
        delay(100)
        viewModel.handleConfirmData(
            isAdd,
            inputValue.value,
            estimatedPledgeRate.value
        ) {
            // The rows are stored before the sheet is made visible, so the sheet opens with them
            // already set.
            confirmDatas.value = it
            confirmBottomSheetVisible.value = true
        }
    }
