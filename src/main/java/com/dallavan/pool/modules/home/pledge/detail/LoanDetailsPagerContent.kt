/*
 * Picks which of three paged lists to draw for a pager page, borrow at 0, repayment at 1 and
 * interest at 2, and pairs each list with a refresh callback for that same list.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem

class LoanDetailsPagerContent(
    private val borrowList: LazyPagingItems<BorrowDetailItem>,
    private val repaymentList: LazyPagingItems<RepaymentDetailItem>,
    private val interestList: LazyPagingItems<InterestDetailItem>,
) {
    @Composable
    fun PagerScope.Page(page: Int) {
        // Any other page index draws nothing.
        when (page) {
            0 -> {
                // Because remember is keyed on the list, one lambda survives recompositions and a
                // new one is made only when the LazyPagingItems instance changes; the other two
                // pages follow the same pattern.
                val onRetryAction = remember(borrowList) { { borrowList.refresh() } }
                BorrowDetailsList(items = borrowList, onRefresh = onRetryAction)
            }
            1 -> {
                val onRetryAction = remember(repaymentList) { { repaymentList.refresh() } }
                RepaymentDetailsList(items = repaymentList, onRefresh = onRetryAction)
            }
            2 -> {
                val onRetryAction = remember(interestList) { { interestList.refresh() } }
                InterestDetailsList(items = interestList, onRefresh = onRetryAction)
            }
            else -> {}
        }
    }
}
