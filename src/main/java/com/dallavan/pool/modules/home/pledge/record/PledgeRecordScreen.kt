/*
 * Shows one of three paged record lists (staking history, settled debt orders or delegated
 * repayment transactions), chosen by a recordType string, under a top bar and two filter pills.
 * PledgeRecordScreen builds a PledgeRecordViewModel for that type and collects only the matching
 * pager into LazyPagingItems. Pull-to-refresh, filter picks and retry taps all end in refresh() on
 * that one list. Each list screen shows a retry box when refresh fails, a no-data message when
 * loading finished with no rows, and otherwise one card per loaded item built from the shared
 * RowItem layout. The coin menu, the second-filter menu and the explanation sheet are dialogs
 * whose visibility lives in MutableState flags this screen sets and clears.
 */
package com.dallavan.pool.modules.home.pledge.record

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.ui.composable.ViaPullToRefreshBox
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.extensions.filterFastClick
import com.dallavan.pool.core.ui.theme.DallaVanAmountFamily
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import com.dallavan.pool.ui.composable.CommonMoreDialog
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.Screen
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.TimeUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Hosts the record page for recordType, which must be "staking_record", "debt_settled" or
 * "delegate_transaction". It wires the view model's filters and pagers to the top bar, the filter
 * pills, the refreshable list and three dialogs. The same three strings select the branch in every
 * when below, so a new type has to be added to each of them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PledgeRecordScreen(recordType: String, navController: NavHostController) {
    // This is a Context, not an Activity; the back handler casts it to Activity only when there is
    // no earlier back stack entry, so the screen must be hosted in an Activity context.
    val activity = LocalContext.current
    // viewModel() runs this factory only when no PledgeRecordViewModel exists yet for the current
    // owner. A later recomposition with a different recordType reuses the instance built for the
    // first one.
    val viewModel: PledgeRecordViewModel = viewModel(factory = viewModelFactory {
        initializer { PledgeRecordViewModel(recordType) }
    })
    // Resolving the title doubles as validation: any other recordType throws
    // IllegalArgumentException during composition, before any pager is touched.
    val title = when (recordType) {
        "staking_record" -> {
            stringResource(R.string.pledge_staking_record)
        }

        "debt_settled" -> {
            stringResource(R.string.pledge_debt_settled)
        }

        "delegate_transaction" -> {
            stringResource(R.string.pledge_delegate_trancation)
        }

        else -> {
            throw IllegalArgumentException("Not support type.")
        }
    }
    val scope = rememberCoroutineScope()
    // Filled only when the coin pill is tapped, so the menu reflects the view model's coin list at
    // that moment.
    val coinList = remember {
        mutableStateListOf<String>()
    }
    // Visibility flag handed to the coin CommonMoreDialog; the pill sets it and the dialog
    // callbacks clear it.
    val coinMenuType = remember { mutableStateOf(false) }
    // Labels of the second menu, rebuilt in place on each open so the state list keeps the same
    // identity.
    var secondOption: MutableList<String> = remember { mutableStateListOf<String>() }
    var secondMenuType = remember { mutableStateOf(false) }
    // These three states feed ViaBottomExplainDialog; the delegate-transaction rows fill title and
    // content through onLabelExplainClick before the flag is raised.
    var explainType = remember { mutableStateOf(false) }
    var explainTitle = remember { mutableStateOf("") }
    var explainContent = remember { mutableStateOf("") }
    // Keyed on the observed coinFilter value, so each filter change rebuilds this state from
    // coinDescribe(); the result is the entry highlighted as current in the coin menu.
    var coinDescribe = remember(viewModel.coinFilter.observeAsState().value) {
        mutableStateOf(viewModel.coinDescribe())
    }
    // Same pattern for the second filter: a new secondFilter value re-reads secondFilterDescribe()
    // for the second menu's highlighted entry.
    var secondDescribe = remember(viewModel.secondFilter.observeAsState().value) {
        mutableStateOf(viewModel.secondFilterDescribe())
    }

    // Exactly one of these three collections is non-null, matching recordType. Every later !!
    // relies on the same recordType branch having produced its collection.
    val debtOrderItmes = when (recordType) {
        "debt_settled" -> {
            viewModel.finishOrderPager.flow.collectAsLazyPagingItems()
        }

        else -> {
            null
        }
    }
    val delegateTransactionItems = when (recordType) {
        "delegate_transaction" -> {
            viewModel.delegateTransactionPager.flow.collectAsLazyPagingItems()
        }

        else -> {
            null
        }
    }
    val pledgeHistoryItems = when (recordType) {
        "staking_record" -> {
            viewModel.pledgeHistoryPager.flow.collectAsLazyPagingItems()
        }

        else -> {
            null
        }
    }
    // Start value for the refresh spinner, true while the active list's first refresh is loading.
    // The else branch cannot be reached, because an unsupported type already threw while the title
    // was resolved.
    val loadingDefaultValue = when (recordType) {
        "debt_settled" -> {
            debtOrderItmes!!.loadState.refresh is LoadState.Loading
        }

        "delegate_transaction" -> {
            delegateTransactionItems!!.loadState.refresh is LoadState.Loading
        }

        "staking_record" -> {
            pledgeHistoryItems!!.loadState.refresh is LoadState.Loading
        }

        else -> {
            false
        }
    }
    // observeAsState shows loadingDefaultValue only until the view model's isRefreshing LiveData
    // delivers a value. After that the LiveData alone drives the spinner.
    val isRefreshing by viewModel.isRefreshing.observeAsState(initial = loadingDefaultValue)
    Scaffold(topBar = {
        ViaTopBar(title, onBack = {
            if (navController.previousBackStackEntry != null) {
                // Pops back inside the nav graph when there is somewhere to return to; otherwise
                // the whole hosting Activity is finished.
                navController.navigateUp()
            } else {
                (activity as Activity).finish()
            }
        })
    }) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // Localized all-currencies label; it is both the fallback pill text and the first
            // entry of the coin menu.
            val coinAll = stringResource(R.string.all_currencies)
            // Set during composition inside the coinLabel block and read later by the onCoinClick
            // lambda, which captures this local var.
            var firstAll = ""
            // The pill shows the view model's coin description, or coinAll when that description
            // is empty. For example, an empty description with no coin chosen shows the
            // all-currencies label.
            FiltersTab(modifier = Modifier.padding(top = 12.dp, bottom = 8.dp), coinLabel = let {
                firstAll = coinAll
                viewModel.coinDescribe().let { selected ->
                    if (selected.isEmpty()) {
                        coinAll
                    } else {
                        selected
                    }
                }
            }, onCoinClick = {
                scope.launch {
                    // The menu is rebuilt on every tap: coinAll first, then coinsDescribes()
                    // without its first entry, so the localized label replaces the view model's
                    // own first entry. If coinsDescribes() returns X, BTC, USDT, the menu becomes
                    // coinAll, BTC, USDT.
                    coinList.clear()
                    coinList.add(firstAll)
                    coinList.addAll(
                        viewModel.coinsDescribes().drop(1)
                    )
                    // Raised only after the list is filled, so the dialog opens with the new
                    // entries.
                    coinMenuType.value = true
                }
            }, secondLabel = viewModel.secondFilterDescribe(), onSecondClick = {
                scope.launch {
                    // Each branch asks loanOptionsDescribesByRecordType(), so the view model
                    // decides the options for the record type; a null result becomes an empty
                    // menu.
                    val second = when (recordType) {
                        "staking_record" -> {
                            viewModel.loanOptionsDescribesByRecordType().orEmpty()
                        }

                        else -> {
                            viewModel.loanOptionsDescribesByRecordType().orEmpty()
                        }
                    }
                    // Clear and refill in place rather than reassigning, so the dialog's contents
                    // follow the state list.
                    secondOption.clear()
                    secondOption.addAll(second)
                    secondMenuType.value = true
                }
            })
            // The spinner follows isRefreshing, and a pull refreshes only the list that belongs to
            // recordType.
            ViaPullToRefreshBox(isRefreshing = isRefreshing, onRefresh = {
                when (recordType) {
                    "debt_settled" -> {
                        debtOrderItmes!!.refresh()
                    }

                    "delegate_transaction" -> {
                        delegateTransactionItems!!.refresh()
                    }

                    "staking_record" -> {
                        pledgeHistoryItems!!.refresh()
                    }
                }
            }) {
                when (recordType) {
                    "debt_settled" -> {
                        // Tapping an order navigates to loan details, with orderId and coin
                        // appended as path segments of the LoanDetails route.
                        DebtSettledScreen(
                            items = debtOrderItmes!!, onItemClick = {
                                navController.navigate(
                                    "${Screen.Home.Pledge.LoanDetails.route}/${it.orderId}/${it.coin}"
                                )
                            }, onRefresh = debtOrderItmes::refresh
                        )
                    }

                    "delegate_transaction" -> {
                        // Explain clicks store the row's title and content and then show the
                        // bottom sheet that reads those states.
                        DelegateTransactionsScreen(
                            items = delegateTransactionItems!!,
                            onLabelExplainClick = { title, content ->
                                explainTitle.value = title
                                explainContent.value = content
                                explainType.value = true
                            },
                            onRefresh = delegateTransactionItems::refresh
                        )
                    }

                    "staking_record" -> {
                        PledgeHistoryScreen(
                            items = pledgeHistoryItems!!,
                            onRefresh = pledgeHistoryItems::refresh
                        )
                    }
                }
            }
        }
    }
    // Coin picker: index 0 is the localized all-currencies entry and is stored as an empty filter
    // string rather than its label; any other index stores the coin text. The active list is then
    // refreshed so its pager reloads under the new filter. Picking index 0 calls
    // updateCoinFilter("").
    CommonMoreDialog(contents = coinList.toTypedArray(),
        current = coinDescribe.value,
        visibleState = coinMenuType,
        onItemClick = { index, coin ->
            coinMenuType.value = false
            viewModel.updateCoinFilter(if (index == 0) "" else coin)
            when (recordType) {
                "debt_settled" -> {
                    debtOrderItmes!!.refresh()
                }

                "delegate_transaction" -> {
                    delegateTransactionItems!!.refresh()
                }

                "staking_record" -> {
                    pledgeHistoryItems!!.refresh()
                }
            }
        },
        onCancelClick = {
            coinMenuType.value = false
        })
    // Second-filter picker; the work runs in a coroutine on the screen scope and starts by hiding
    // the menu.
    CommonMoreDialog(contents = secondOption.toTypedArray(),
        current = secondDescribe.value,
        visibleState = secondMenuType,
        onItemClick = { index, filter ->
            scope.launch {
                secondMenuType.value = false
                // Unlike the coin filter, the selected label is passed as it stands, even for
                // index 0, and the active list is refreshed right after.
                viewModel.updateSecondFilter(filter)
                when (recordType) {
                    "debt_settled" -> {
                        debtOrderItmes!!.refresh()
                    }

                    "delegate_transaction" -> {
                        delegateTransactionItems!!.refresh()
                    }

                    "staking_record" -> {
                        pledgeHistoryItems!!.refresh()
                    }
                }
                if (index == 0) {
                    when (recordType) {
                        "staking_record" -> {
                            viewModel.updateSecondFilter(filter)
                        }

                        else -> {

                        }
                    }
                } else {
                    when (recordType) {
                        "debt_settled" -> {
                            viewModel.updateSecondFilter(filter)
                        }

                        "delegate_transaction" -> {
                            viewModel.updateSecondFilter(filter)
                        }

                        "staking_record" -> {
                            viewModel.updateSecondFilter(filter)
                        }
                    }

                }
            }
        },
        onCancelClick = {
            secondMenuType.value = false
        })
    // Bottom sheet that shows whichever explanation was last stored by a delegate-transaction row;
    // closing it only clears the flag.
    ViaBottomExplainDialog(
        visibleState = explainType,
        title = explainTitle.value,
        content = explainContent.value,
        onCloseClick = {
            explainType.value = false
        }
    )
}

/**
 * Preview that decodes two fixed order items from JSON and renders DebtSettledScreen with them,
 * without a view model or network.
 */
@Preview(showBackground = true)
@Composable
private fun DebtSettledScreenPreview() {
    val list = Json.decodeFromString<List<FinishOrderBean.OrderItem>>(
        "[\n  {\n    \"order_id\": 1, \n    \"coin\": \"USDT\", \n    \"create_time\": 1755878302, \n    \"update_time\": 1755878302, \n    \"borrow_amount\": \"1.12345678\", \n    \"interest_amount\": \"0.12345678\", \n    \"status\": \"liquidated\", \n    \"status_name\": \"\u5df2\u5f3a\u5e73\"\n  }, \n  {\n    \"order_id\": 2, \n    \"coin\": \"USDT\", \n    \"create_time\": 1755878302, \n    \"update_time\": 1755878302, \n    \"borrow_amount\": \"1.12345678\", \n    \"interest_amount\": \"0.12345678\", \n    \"status\": \"finished\", \n    \"status_name\": \"\u5df2\u7ed3\u6e05\"\n  }\n]"
    )
    // A single static PagingData in a MutableStateFlow, collected the same way as the real pagers,
    // gives the list a LazyPagingItems to read.
    val items = MutableStateFlow(PagingData.from(list)).collectAsLazyPagingItems()
    DebtSettledScreen(onItemClick = {}, items = items, onRefresh = {})
}

/**
 * Draws the settled-order list in one of three states derived from the refresh load state: failed,
 * finished with no rows, or rows.
 */
@Composable
fun DebtSettledScreen(
    onItemClick: (FinishOrderBean.OrderItem) -> Unit,
    items: LazyPagingItems<FinishOrderBean.OrderItem>,
    onRefresh: () -> Unit = {}
) {
    val refreshState = items.loadState.refresh
    val listState = rememberLazyListState()
    LazyColumn(state = listState) {
        // A refresh error takes precedence even if rows were loaded before: the whole list becomes
        // a retry box whose tap calls onRefresh.
        if (refreshState is LoadState.Error) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onRefresh() }
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.load_failed_retry),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else if (refreshState is LoadState.NotLoading && items.itemCount <= 0) {
            // The empty message appears only once refresh has finished with zero items. During the
            // first Loading state the else branch runs with itemCount 0, so nothing is drawn and
            // the pull spinner carries the feedback.
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.no_data),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else {
            // Reading items[index] lets Paging load the next page as the user nears the end. Null
            // placeholders are skipped, and the last row drops its divider.
            items(items.itemCount) { index ->
                items[index]?.let { item ->
                    DebtSettledItem(
                        item = item,
                        onItemClick = onItemClick,
                        isLast = index == items.itemCount - 1
                    )
                }
            }
        }
    }
}

/**
 * One settled-order card: coin and a view-detail hint on top, then amounts, status and times. The
 * whole card reports taps through onItemClick.
 */
@Composable
fun DebtSettledItem(
    item: FinishOrderBean.OrderItem,
    onItemClick: (FinishOrderBean.OrderItem) -> Unit,
    isLast: Boolean
) {
    // Only the exact status "liquidated" turns the status text red; every other status, including
    // "finished", uses gray01.
    val statusColor = if ("liquidated" == item.status) {
        MaterialTheme.colorScheme.colorRed
    } else {
        MaterialTheme.colorScheme.gray01
    }
    // The whole card is the tap target, passed through filterFastClick, and hands the item back
    // for navigation.
    Column(modifier = Modifier.filterFastClick { onItemClick(item) }) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.coin,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            Row(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 20.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.pledge_view_detail),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(painter = painterResource(R.drawable.ic_arrow_right), contentDescription = "")
            }
        }
        // Amounts are shown exactly as the server strings arrive, in RowItem's default amount font
        // at 16sp.
        RowItem(label = stringResource(R.string.pledge_borrow_amount), value = item.borrowAmount)
        RowItem(label = stringResource(R.string.pledge_interest_amount), value = item.interestAmount)
        // Status is text rather than a number, so it drops the amount font (null family) and uses
        // 14sp.
        RowItem(
            label = stringResource(R.string.pledge_status),
            value = item.statusName,
            valueColor = statusColor,
            fontFamily = null,
            fontSize = 14.sp
        )
        // Both times use formatLong2Time's default pattern; updateTime is what is labelled as the
        // settled time.
        RowItem(
            label = stringResource(R.string.pledge_create_time),
            value = TimeUtil.formatLong2Time(item.createTime)
        )
        RowItem(
            label = stringResource(R.string.pledge_settled_time),
            value = TimeUtil.formatLong2Time(item.updateTime)
        )
        // No divider after the final card, so the list ends without a trailing line.
        if (!isLast) {
            ViaThinDivider(Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp))
        }
    }
}

/**
 * Preview that decodes two fixed delegated-transaction items from JSON and renders
 * DelegateTransactionsScreen with no-op callbacks.
 */
@Preview(showBackground = true)
@Composable
fun DelegateTransactionsScreenPreview() {
    val list = Json.decodeFromString<List<LoanPositionEntrustBean.LoanPositionEntrustItem>>(
        "[\n  {\n    \"id\": 1, \n    \"coin\": \"BTC\", \n    \"money\": \"USDT\", \n    \"repayment_type\": \"liquidate\", \n    \"repayment_type_name\": \"\u5f3a\u5236\u5e73\u4ed3\", \n    \"create_time\": 1755878302, \n    \"spent_coin_amount\": \"1.12345678\", \n    \"buy_back_money_amount\": \"2341234.2323\", \n    \"repayment_amount\": \"242423.223\", \n    \"remain_money_amount\": \"242423.223\"\n  }, \n  {\n    \"id\": 2, \n    \"coin\": \"BTC\", \n    \"money\": \"USDT\", \n    \"repayment_type\": \"liquidate\", \n    \"repayment_type_name\": \"\u5f3a\u5236\u5e73\u4ed3\", \n    \"create_time\": 1755878302, \n    \"spent_coin_amount\": \"1.12345678\", \n    \"buy_back_money_amount\": \"2341234.2323\", \n    \"repayment_amount\": \"242423.223\", \n    \"remain_money_amount\": \"242423.223\"\n  }\n]"
    )
    val items = MutableStateFlow(PagingData.from(list)).collectAsLazyPagingItems()
    DelegateTransactionsScreen(onRefresh = {}, onLabelExplainClick = { _, _ -> }, items = items)
}

/**
 * Same three-state list as DebtSettledScreen, for delegated repayment transactions. These rows are
 * not clickable; only their explain label reports back, through onLabelExplainClick.
 */
@Composable
fun DelegateTransactionsScreen(
    onRefresh: () -> Unit = {},
    onLabelExplainClick: (String, String) -> Unit,
    items: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>
) {
    val refreshState = items.loadState.refresh
    val listState = rememberLazyListState()
    LazyColumn(state = listState) {
        if (refreshState is LoadState.Error) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onRefresh() }
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.load_failed_retry),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else if (refreshState is LoadState.NotLoading && items.itemCount <= 0) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.no_data),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else {
            items(items.itemCount) { index ->
                items[index]?.let { item ->
                    DelegateTransactionItem(
                        item = item,
                        isLast = index == items.itemCount - 1,
                        onLabelExplainClick = onLabelExplainClick
                    )
                }
            }
        }
    }
}

/**
 * One delegated-transaction card: coin and right-aligned creation time on top, four amount rows,
 * then the repayment type.
 */
@Composable
fun DelegateTransactionItem(
    item: LoanPositionEntrustBean.LoanPositionEntrustItem,
    isLast: Boolean,
    onLabelExplainClick: (String, String) -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.coin,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600
            )
            Text(
                text = TimeUtil.formatLong2Time(item.createTime),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                textAlign = TextAlign.End
            )
        }
        // Label arguments differ: the spent amount is labelled with item.coin, while the buy-back,
        // repayment and remaining rows are labelled with item.money.
        RowItem(
            label = stringResource(R.string.pledge_spent_coin_amount, item.coin),
            value = item.spentCoinAmount
        )
        RowItem(
            label = stringResource(R.string.pledge_buy_back_money_amount, item.money),
            value = item.buyBackMoneyAmount
        )
        RowItem(
            label = stringResource(R.string.pledge_repayment_amount, item.money),
            value = item.repaymentAmount
        )
        // Only this row gets the dashed-underline explain link. Its texts come from the getString
        // extension rather than stringResource, because stringResource is composable and cannot be
        // called inside a click lambda.
        RowItem(
            label = stringResource(R.string.pledge_remain_money_amount, item.money),
            value = item.remainMoneyAmount,
            showExplain = true,
            onExplainClick = {
                onLabelExplainClick(
                    getString(R.string.pledge_remain_money_explain_title),
                    getString(R.string.pledge_remain_money_explain_content)
                )
            }
        )
        // The repayment type is a name rather than an amount, so it uses the default font at 14sp.
        RowItem(
            label = stringResource(R.string.pledge_repayment_type),
            value = item.repaymentTypeName,
            fontFamily = null,
            fontSize = 14.sp
        )
        if (!isLast) {
            ViaThinDivider(Modifier.padding(start = 16.dp, top = 14.dp, end = 16.dp))
        }
    }
}

/**
 * Preview that decodes two fixed staking-history items from JSON and renders PledgeHistoryScreen.
 */
@Preview(showBackground = true)
@Composable
fun PledgeHistoryScreenPreview() {
    val list = Json.decodeFromString<List<PledgeHistoryItem>>(
        "[\n  {\n    \"id\": 1, \n    \"coin\": \"BTC\", \n    \"create_time\": 1755878302, \n    \"business\": \"transfer_out\", \n    \"business_name\": \"\u63d0\u53d6\u8d28\u62bc\u8d44\u4ea7\", \n    \"change\": \"0.12345678\", \n    \"balance\": \"0.95\",\n    \"after\": \"0.1\"\n  }, \n  {\n    \"id\": 2, \n    \"coin\": \"BTC\", \n    \"create_time\": 1755878302, \n    \"business\": \"transfer_out\", \n    \"business_name\": \"\u63d0\u53d6\u8d28\u62bc\u8d44\u4ea7\", \n    \"change\": \"0.12345678\", \n    \"balance\": \"0.95\",\n    \"after\": \"0.1\"\n  }\n]"
    )
    val items = MutableStateFlow(PagingData.from(list)).collectAsLazyPagingItems()
    PledgeHistoryScreen(onRefresh = {}, items = items)
}

/**
 * Same three-state list for staking history; each row also receives the row before it so month
 * headers can be placed.
 */
@Composable
fun PledgeHistoryScreen(onRefresh: () -> Unit, items: LazyPagingItems<PledgeHistoryItem>) {
    val refreshState = items.loadState.refresh
    val listState = rememberLazyListState()
    LazyColumn(state = listState) {
        if (refreshState is LoadState.Error) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onRefresh() }
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.load_failed_retry),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else if (refreshState is LoadState.NotLoading && items.itemCount <= 0) {
            item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 100.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.no_data),
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 14.sp
                    )
                }
            }
        } else {
            // peek(index - 1) reads the neighbour without counting as an access, so checking for a
            // month change does not trigger extra page loads. The first row gets null and
            // therefore always shows a header.
            items(items.itemCount) { index ->
                items[index]?.let { item ->
                    PledgeHistoryItem(
                        item = item,
                        previousItem = if (index > 0) items.peek(index - 1) else null,
                        isLast = index == items.itemCount - 1
                    )
                }
            }
        }
    }
}

/**
 * One staking-history row, with an optional year-month header above it. The business name and time
 * sit on the left; the signed change and the balance after it sit on the right.
 */
@Composable
fun PledgeHistoryItem(item: PledgeHistoryItem, previousItem: PledgeHistoryItem?, isLast: Boolean) {
    val time = item.createTime
    // A month header is shown whenever the month changes from the previous record
    val showMonth = previousItem == null || !TimeUtil.isSameMonth(time, previousItem.createTime)
    Column {
        if (showMonth) {
            // The month pill: the padding before background is its outer margin, and the padding
            // after it is the inner spacing around the "yyyy-MM" text.
            Text(
                text = TimeUtil.formatLong2Time(time, "yyyy-MM"),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(20.dp))
                    .heightIn(min = 24.dp)
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp
            )
        }
        // Two packed vertical chains: business name over time on the left, change over
        // after-balance on the right, each pair kept together and centred in the row height.
        ConstraintLayout(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
        ) {
            val (businessRef, changeRef, timeRef, afterRef) = createRefs()
            createVerticalChain(businessRef, timeRef, chainStyle = ChainStyle.Packed)
            createVerticalChain(changeRef, afterRef, chainStyle = ChainStyle.Packed)
            Text(
                text = item.businessName,
                modifier = Modifier.constrainAs(businessRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(timeRef.top)
                    end.linkTo(changeRef.start)
                },
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start
            )
            Text(
                text = TimeUtil.formatLong2Time(time, "MM-dd HH:mm:ss"),
                modifier = Modifier.constrainAs(timeRef) {
                    start.linkTo(businessRef.start)
                    top.linkTo(businessRef.bottom, margin = 4.dp)
                },
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
            // A "+" is added only when compareWithZero says the change is above zero. Zero and
            // negative values are shown as the string arrives, so "0.12345678" of BTC reads
            // "+0.12345678 BTC".
            Text(
                text = if (BigDecimalUtil.compareWithZero(item.change) > 0) {
                    "+${item.change} ${item.coin}"
                } else {
                    "${item.change} ${item.coin}"
                },
                modifier = Modifier.constrainAs(changeRef) {
                    end.linkTo(parent.end)
                    bottom.linkTo(afterRef.top)
                },
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = DallaVanAmountFamily,
                maxLines = 1
            )
            // The balance after the change is end-aligned with the change text and placed 4dp
            // below it.
            Text(
                text = "${item.after} ${item.coin}",
                modifier = Modifier.constrainAs(afterRef) {
                    end.linkTo(changeRef.end)
                    top.linkTo(changeRef.bottom, margin = 4.dp)
                },
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
        }
        // Horizontal-padded divider between rows, left out after the last one.
        if (!isLast) {
            ViaThinDivider(Modifier.padding(horizontal = 16.dp))
        }
    }
}

/**
 * Preview of one label and value row with default styling.
 */
@Preview(showBackground = true)
@Composable
fun RowItemPreview() {
    RowItem("\u501f\u6b3e\u672c\u91d1", "1200 USDT")
}

/**
 * A label on the left and a value right-aligned in the remaining width. By default the value uses
 * the amount font at 16sp in gray01; callers override colour, font and size for non-numeric
 * values.
 */
@Composable
private fun RowItem(
    label: String,
    value: String,
    valueColor: Color = MaterialTheme.colorScheme.gray01,
    showExplain: Boolean = false,
    onExplainClick: () -> Unit = {},
    fontFamily: FontFamily? = DallaVanAmountFamily,
    fontSize: TextUnit = 16.sp
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label is underlined and clickable only when showExplain is set; otherwise a no-op
        // lambda is passed, so taps do nothing.
        ViaDashedUnderlineText(
            label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            underline = showExplain,
            onClick = if (showExplain) onExplainClick else { {} }
        )
        // weight(1f) gives the value all the width left after the label, and start padding keeps a
        // 20dp gap. A single line with a middle ellipsis keeps both ends of a long number visible.
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp),
            color = valueColor,
            fontSize = fontSize,
            fontWeight = FontWeight.W500,
            fontFamily = fontFamily,
            textAlign = TextAlign.End,
            overflow = TextOverflow.MiddleEllipsis,
            maxLines = 1
        )
    }
}

/**
 * Preview of the two filter pills with fixed labels.
 */
@Preview(showBackground = true)
@Composable
private fun FiltersTabPreview() {
    FiltersTab(
        modifier = Modifier,
        coinLabel = "\u5168\u90e8\u5e01\u79cd",
        onCoinClick = {},
        secondLabel = "\u5168\u90e8\u72b6\u6001",
        onSecondClick = {}
    )
}

/**
 * Two bordered pill buttons, one for coin and one for the second filter. Each shows its label and
 * a down arrow and only reports taps; the caller opens the matching menu.
 */
@Composable
private fun FiltersTab(
    modifier: Modifier = Modifier,
    coinLabel: String,
    onCoinClick: () -> Unit,
    secondLabel: String,
    onSecondClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coin pill: at least 120dp wide, with the label capped at 120dp and ellipsized.
        // SpaceBetween pushes the arrow to the right edge when the minimum width is larger than
        // the content.
        Row(
            modifier = Modifier
                .height(30.dp)
                .sizeIn(minWidth = 120.dp)
                .border(1.dp, MaterialTheme.colorScheme.gray05, RoundedCornerShape(30.dp))
                .clickable { onCoinClick() }
                .padding(start = 12.dp, end = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = coinLabel,
                modifier = Modifier.widthIn(max = 120.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Image(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
        }
        Spacer(modifier = Modifier.width(8.dp))
        // Second pill: its label may grow to 160dp, and with no SpaceBetween the arrow follows the
        // text directly.
        Row(
            modifier = Modifier
                .height(30.dp)
                .sizeIn(minWidth = 120.dp)
                .border(1.dp, MaterialTheme.colorScheme.gray05, RoundedCornerShape(30.dp))
                .clickable { onSecondClick() }
                .padding(start = 12.dp, end = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = secondLabel,
                modifier = Modifier.widthIn(max = 160.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Image(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = "",
                modifier = Modifier.size(14.dp)
            )
        }
    }
}
