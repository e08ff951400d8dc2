/*
 * Renders the pledge record screen body as a padded box holding a pull-to-refresh container, and
 * hands the list itself to PledgeRecordListContent. The class is built with all the shared state
 * holders (filter texts, filter lists, dialog flags, explanation title and text). It is then
 * called like a composable through invoke with the scaffold padding. The refreshing flag is read
 * from isRefreshingDelegate inside the composable. A pull gesture goes through
 * refreshForRecordType, which tells the view model and then reloads the paging list that matches
 * recordType. The same MutableState and SnapshotStateList objects are passed straight down, so the
 * list content and this screen share them.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.ui.composable.ViaPullToRefreshBox
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem

import kotlinx.coroutines.CoroutineScope

/**
 * Any of the three paging lists may be null, but the one matching recordType must not be. Both
 * this refresh path and the second filter action dereference it with !!.
 */
internal class PledgeRecordScreenContent(
    private val viewModel: PledgeRecordViewModel,
    private val recordType: String,
    private val finishOrderItems: LazyPagingItems<FinishOrderBean.OrderItem>?,
    private val delegateTransactionItems: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>?,
    private val pledgeHistoryItems: LazyPagingItems<PledgeHistoryItem>?,
    private val isRefreshingDelegate: State<Boolean>,
    private val coinFilterDes: MutableState<String>,
    private val scope: CoroutineScope,
    private val secondFilterDes: MutableState<String>,
    private val navController: NavHostController,
    private val firstFilters: SnapshotStateList<String>,
    private val firstFilterDialogState: MutableState<Boolean>,
    private val secondFilters: SnapshotStateList<String>,
    private val secondFilterDialogState: MutableState<Boolean>,
    private val explainDialogState: MutableState<Boolean>,
    private val explainTitle: MutableState<String>,
    private val explain: MutableState<String>
) {
    /**
     * Declared as an operator so callers write content(paddingValues) as if calling a composable
     * function, while the class keeps the state holders it needs.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // The padding goes on the outer Box, so the refresh indicator and the list both sit inside
        // the area the caller leaves free.
        Box(modifier = Modifier.padding(paddingValues)) {
            ViaPullToRefreshBox(
                isRefreshing = isRefreshingDelegate.value,
                onRefresh = {
                    refreshForRecordType(
                        viewModel = viewModel,
                        recordType = recordType,
                        finishOrderItems = finishOrderItems,
                        delegateTransactionItems = delegateTransactionItems,
                        pledgeHistoryItems = pledgeHistoryItems
                    )
                },
                content = {
                    PledgeRecordListContent(
                        coinFilterDes = coinFilterDes,
                        scope = scope,
                        viewModel = viewModel,
                        secondFilterDes = secondFilterDes,
                        recordType = recordType,
                        finishOrderItems = finishOrderItems,
                        navController = navController,
                        delegateTransactionItems = delegateTransactionItems,
                        pledgeHistoryItems = pledgeHistoryItems,
                        firstFilters = firstFilters,
                        firstFilterDialogState = firstFilterDialogState,
                        secondFilters = secondFilters,
                        secondFilterDialogState = secondFilterDialogState,
                        explainDialogState = explainDialogState,
                        explainTitle = explainTitle,
                        explain = explain
                    )
                }
            )
        }
    }

    /**
     * The helper takes everything as parameters instead of reading the instance fields, so it
     * depends only on what the onRefresh lambda passes in.
     */
    companion object {
        // Only the paging list belonging to the current record type is refreshed.
        private fun refreshForRecordType(
            viewModel: PledgeRecordViewModel,
            recordType: String,
            finishOrderItems: LazyPagingItems<FinishOrderBean.OrderItem>?,
            delegateTransactionItems: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>?,
            pledgeHistoryItems: LazyPagingItems<PledgeHistoryItem>?
        ) {
            // The view model is told about the refresh first, with the same recordType, and then
            // the matching paging list reloads. For example, a pull with recordType
            // "delegate_transaction" calls onRefresh("delegate_transaction") and then
            // delegateTransactionItems.refresh().
            viewModel.onRefresh(recordType)
            // With no else branch, an unmatched recordType refreshes no list after onRefresh. A
            // matching but null list throws NullPointerException from !!.
            when (recordType) {
                "staking_record" -> pledgeHistoryItems!!.refresh()
                "delegate_transaction" -> delegateTransactionItems!!.refresh()
                "debt_settled" -> finishOrderItems!!.refresh()
            }
        }
    }
}
