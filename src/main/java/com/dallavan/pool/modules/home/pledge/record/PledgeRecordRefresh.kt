/*
 * Closes the second-level filter dialog, saves the chosen filter in the view model, then refreshes
 * only the paging list that matches the record type; a type matching no constant gets the filter
 * update but no refresh.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem

suspend fun refreshRecordList(
    secondFilterDialogState: MutableState<Boolean>,
    pledgeRecordViewModel: PledgeRecordViewModel,
    index: Int,
    filter: String,
    type: String,
    finishOrderItems: LazyPagingItems<FinishOrderBean.OrderItem>?,
    delegateTransaction: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>?,
    pledgeHistoryItems: LazyPagingItems<PledgeHistoryItem>?,
) {
    secondFilterDialogState.value = false
    var selectedFilter = filter
    // Index 0 always sends an empty filter, whatever text was passed in.
    if (index == 0) selectedFilter = ""
    // Runs before any refresh call, so the new filter is already set when a list reloads.
    pledgeRecordViewModel.updateSecondFilter(selectedFilter)
    when (type) {
        RecordTypeDef.DEBT_SETTLED -> {
            // Only the list for the matching type is dereferenced, so the other two may be null,
            // but this one must not be or !! throws.
            finishOrderItems!!.refresh()
        }

        RecordTypeDef.DELEGATE_TRANSACTION -> {
            delegateTransaction!!.refresh()
        }

        RecordTypeDef.PLEDGE_HISTORY -> {
            pledgeHistoryItems!!.refresh()
        }
    }
}
