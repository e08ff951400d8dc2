/*
 * Adapts one row of a lazy list to BorrowItem by picking the loan position at the given index and
 * binding the per-coin callbacks to that position.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean

@Suppress("PLUGIN_WARNING")
private class BorrowListItem(
    private val myLoanList: List<LoanPositionOrderBean>,
    private val onBorrowDetailClick: (LoanPositionOrderBean) -> Unit,
    private val onDebtAmountClick: (title: String, amount: String, coin: String) -> Unit,
    private val onRepaymentClick: (coin: String) -> Unit,
    private val onBorrowClick: (coin: String, isConflict: Boolean) -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within myLoanList; an out-of-range index throws.
        val positionOrder = myLoanList[index]
        // The repayment and borrow callbacks are wrapped so the caller receives this position's
        // coin, plus its conflict flag for borrow. The detail and debt-amount callbacks pass
        // through unchanged.
        BorrowItem(
            positionOrder = positionOrder,
            onBorrowDetailClick = onBorrowDetailClick,
            onDebtAmountClick = onDebtAmountClick,
            onRepaymentClick = { onRepaymentClick.invoke(positionOrder.coin) },
            onBorrowClick = { onBorrowClick.invoke(positionOrder.coin, positionOrder.isConflict) },
        )
    }
}
