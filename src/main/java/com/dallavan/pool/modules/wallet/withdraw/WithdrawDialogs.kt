/*
 * Draws the withdraw fragment's confirmation dialog, address picker sheet and loading overlay,
 * each driven by a fragment flag. Callbacks hide a view by clearing its fragment flag rather than
 * the local state, which then follows through the effect.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.databinding.FragmentNormalWithdrawBinding
import com.dallavan.pool.modules.wallet.WithdrawalConfirmationDialog
import com.dallavan.pool.modules.wallet.withdraw.address.SelectAddressBottomSheet

// Each fragment flag is mirrored into a Compose state whenever it changes.
@Composable
fun NormalWithdrawFragment.WithdrawDialogs() {
    val isWithdrawalConfirmationDialogVisible = remember { mutableStateOf(false) }
    // The effect is keyed on the flag, so it reruns and copies the new value only when the flag
    // changes.
    LaunchedEffect(showWithdrawalConfirmationDialog) {
        isWithdrawalConfirmationDialogVisible.value = showWithdrawalConfirmationDialog
    }
    // Confirming clears the flag, then calls withdrawVerify with the stored address and the
    // entered amount held in arrivalAmount.
    WithdrawalConfirmationDialog(
        isWithdrawalConfirmationDialogVisible,
        title = getString(R.string.withdraw_number),
        amount = withdrawTitle,
        address = withdrawalAddress,
        deductionAmount = deductionAmount,
        unit = unit,
        fee = processingFee,
        paymentAmount = arrivalAmount,
        feeRatio = feeRatio,
        onConfirm = {
            showWithdrawalConfirmationDialog = false
            withdrawVerify(withdrawalAddress, arrivalAmount)
        },
        onCancel = {
            showWithdrawalConfirmationDialog = false
        }
    )


    // The address sheet uses the same mirroring as the dialog.
    val isAddressManagementBottomSheetVisible = remember { mutableStateOf(false) }
    LaunchedEffect(showAddressSelectBottomSheet) {
        isAddressManagementBottomSheetVisible.value = showAddressSelectBottomSheet
    }
    // Picking an item closes the sheet and writes its address into the withdraw address field. The
    // management link opens the AddressManagement route with currentCoin appended.
    SelectAddressBottomSheet(
        isAddressManagementBottomSheetVisible,
        addressBookList,
        onDismiss = {
            showAddressSelectBottomSheet = false
        },
        onItemClick = { addressItem ->
            showAddressSelectBottomSheet = false
            (binding as FragmentNormalWithdrawBinding).etWithdrawAddress.setText(addressItem.address)
        },
        onAddressManagementClick = {
            showAddressSelectBottomSheet = false
            ComposeActivity.jump(
                requireContext(),
                Screen.Assets.Withdraw.AddressManagement.route + "/" + currentCoin,
                Bundle().apply {
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // that type.
                    putParcelableArrayList("addressList", ArrayList(addressBookList))
                }
            )
        }
    )


    val isOperationLoadingVisible = remember { mutableStateOf(false) }
    LaunchedEffect(showOperationLoading) {
        isOperationLoadingVisible.value = showOperationLoading
    }
    // ViaLoading is composed only while the mirrored loading state is true.
    if (isOperationLoadingVisible.value) {
        ViaLoading()
    }
}
