/*
 * Renders one loan order from the list by index through BorrowItem. It forwards the detail and
 * debt callbacks unchanged and narrows the two action callbacks to that order's coin.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean

class PledgeLoanItems(
    private val myLoanList: List<LoanPositionOrderBean>,
    private val onBorrowDetailClick: (data: LoanPositionOrderBean) -> Unit,
    private val onDebtAmountClick: (currency: String, loanModel: String, orderId: String) -> Unit,
    private val onRepaymentClick: (currency: String) -> Unit,
    private val onBorrowClick: (currency: String, isConflict: Boolean) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within myLoanList, because an index out of range throws.
        val data = myLoanList[index]
        // The repayment action receives only the coin, while the other action also receives the
        // order's isConflict flag so the caller can decide how to react.
        BorrowItem(
            positionOrder = data,
            onBorrowDetailClick = onBorrowDetailClick,
            onDebtAmountClick = onDebtAmountClick,
            onActionClick = {
                onRepaymentClick(data.coin)
            },
            onOtherClick = {
                onBorrowClick(data.coin, data.isConflict)
            }
        )
    }
}
