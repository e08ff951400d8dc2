/*
 * Applies a choice from the second filter dialog: it closes the dialog, passes the chosen filter
 * to the view model and reloads the paging list for the current record type. Because invoke is
 * suspend, it must be run from a coroutine.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem

internal class PledgeRecordSecondFilterAction(
    private val secondFilterDialogState: MutableState<Boolean>,
    private val viewModel: PledgeRecordViewModel,
    private val index: Int,
    private val filter: String,
    private val recordType: String,
    private val finishOrderItems: LazyPagingItems<FinishOrderBean.OrderItem>?,
    private val delegateTransactionItems: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>?,
    private val pledgeHistoryItems: LazyPagingItems<PledgeHistoryItem>?
) {
    suspend operator fun invoke() {
        // The dialog is closed before anything else, so it stays closed even if a refresh below
        // throws.
        secondFilterDialogState.value = false
        // The first entry stands for "no filter".
        val secondFilter = if (index == 0) "" else filter
        // The filter reaches the view model before the paging refresh is triggered.
        viewModel.updateSecondFilter(secondFilter)
        // This is the same mapping as the screen's pull-to-refresh, so the list matching
        // recordType must be non-null, and an unmatched type reloads nothing.
        when (recordType) {
            "delegate_transaction" -> delegateTransactionItems!!.refresh()
            "staking_record" -> pledgeHistoryItems!!.refresh()
            "debt_settled" -> finishOrderItems!!.refresh()
        }
    }
}
