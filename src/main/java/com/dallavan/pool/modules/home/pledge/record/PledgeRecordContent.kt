/*
 * Shows the pledge record page: a filter bar on top and one list chosen by the record type. The
 * class gets all its state from the caller: dialog flags, filter labels, filter lists, explain
 * text and three paged lists, and it only reads and writes them. Each filter button starts a
 * coroutine in the given scope. That coroutine fills its filter list through the view model and
 * passes along the matching dialog flag. Each list's refresh first tells the view model which
 * record type is refreshing, then reloads that list's paging data.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.dallavan.pool.Screen
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every constructor value comes from outside, so the same MutableState and SnapshotStateList
 * objects must be the ones the dialogs and view model read.
 */
class PledgeRecordContent(
    private val secondFilterDes: MutableState<String>,
    private val finishOrderItems: LazyPagingItems<FinishOrderBean.OrderItem>,
    private val explain: MutableState<String>,
    private val delegateTransactionItems: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>,
    private val viewModel: PledgeRecordViewModel,
    private val explainDialogState: MutableState<Boolean>,
    private val pledgeHistoryItems: LazyPagingItems<PledgeHistoryItem>,
    private val navController: NavHostController,
    private val explainTitle: MutableState<String>,
    private val recordType: String,
    private val secondFilters: SnapshotStateList<String>,
    private val scope: CoroutineScope,
    private val firstFilters: SnapshotStateList<String>,
    private val coinFilterDes: MutableState<String>,
    private val firstFilterDialogState: MutableState<Boolean>,
    private val secondFilterDialogState: MutableState<Boolean>
) {

    /**
     * As a BoxScope extension, Content can only be called inside a Box content lambda.
     */
    @Composable
    fun BoxScope.Content() {
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The labels read .value during composition, so the bar redraws when those states
            // change; the first label comes from coinFilterDes.
            FiltersTab(
                firstFilterDes = coinFilterDes.value,
                secondFilterDes = secondFilterDes.value,
                launchCoinFilter = {
                    scope.launch {
                        // Running in scope lets the suspending filter load happen outside
                        // composition and outlive this click.
                        firstFilters.loadFirstFilters(
                            viewModel = viewModel,
                            firstFilterDialogState = firstFilterDialogState
                        )
                    }
                }) {
                // This trailing lambda is the click handler for the second filter.
                scope.launch {
                    secondFilters.loadSecondFilters(
                        viewModel = viewModel,
                        secondFilterDialogState = secondFilterDialogState
                    )
                }
            }
            // recordType is fixed when the class is built; any value other than these three
            // strings shows only the filter bar.
            when (recordType) {
                "debt_settled" -> {
                    DebtSettledScreen(
                        items = finishOrderItems,
                        onItemClick = { item ->
                            navController.navigate("${Screen.Home.Pledge.LoanDetails.route}/${item.orderId}/${item.coin}")
                        },
                        onRefresh = {
                            viewModel.onRefresh("debt_settled")
                            finishOrderItems.refresh()
                        }
                    )
                }

                "delegate_transaction" -> {
                    DelegateTransactionsScreen(
                        items = delegateTransactionItems,
                        onRefresh = {
                            viewModel.onRefresh("delegate_transaction")
                            delegateTransactionItems.refresh()
                        },
                        onLabelExplainClick = { title, explain ->
                            explainDialogState.value = true
                            explainTitle.value = title
                            this@PledgeRecordContent.explain.value = explain
                        }
                    )
                }

                "staking_record" -> {
                    PledgeHistoryScreen(
                        items = pledgeHistoryItems,
                        onRefresh = {
                            viewModel.onRefresh("staking_record")
                            pledgeHistoryItems.refresh()
                        }
                    )
                }
            }
        }
    }

}
