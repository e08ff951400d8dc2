/*
 * Checks a withdrawal amount against the coin's minimum. If the amount is not below it, the code
 * fills the fragment's confirmation fields and raises the flag that shows the confirmation dialog.
 */
package com.dallavan.pool.modules.wallet.withdraw

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.CoroutineScope

suspend fun NormalWithdrawFragment.applyWithdrawInput(scope: CoroutineScope, amount: String, address: String) {
    // If there is no coin info for currentCoin, the minimum check is skipped and the fields are
    // filled anyway.
    SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)?.let { info ->
        val minimalWithdraw = info.minimal_withdraw
        if (BigDecimalUtil.compareWith(amount, minimalWithdraw) < 0) {
            val format = getString(R.string.withdraw_minimal_hint)
            scope.toast(String.format(format, minimalWithdraw))
            // Returning here leaves every confirmation field and the dialog flag untouched.
            return
        }
    }
    withdrawTitle = getString(R.string.withdraw_usdt)
    withdrawalAddress = address
    deductionAmount = getActualDeduction(amount)
    unit = currentCoin
    processingFee = getFee()
    arrivalAmount = amount
    feeRatio = getFeeRatio()
    showWithdrawalConfirmationDialog = true
}
