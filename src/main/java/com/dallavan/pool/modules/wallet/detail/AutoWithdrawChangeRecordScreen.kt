/*
 * Shows the paged history of auto-withdraw setting changes, filtered by coin. On entry a
 * LaunchedEffect sets the view model's default start and end times and its initial coin, and the
 * screen then collects coinFilter, coinList and the history pager. Choosing a coin in the bottom
 * sheet updates the filter, and a filter change can scroll the list back to its top.
 * Pull-to-refresh reloads the pager, with its indicator hidden during the first load. RecordItem
 * draws one change, and formatRecordValue turns its before and after values into text.
 */
package com.dallavan.pool.modules.wallet.detail

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean
import com.dallavan.pool.modules.wallet.detail.viewmodel.AutoWithdrawChangeRecordViewModel
import com.dallavan.pool.ui.composable.SingleChoiceBottomSheet
import com.dallavan.pool.ui.composable.ViaTopBar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 自动提现变更记录：按币种筛选，分页展示每次支付设置的变更前后内容。
 *
 * 默认时间范围取 ViewModel 给出的近半年（不早于其下限）。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoWithdrawChangeRecordScreen(initCoin: String) {
    val context = LocalContext.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so the filter and
    // paging survive recomposition.
    val viewModel = viewModel<AutoWithdrawChangeRecordViewModel>()
    // The localized "all" label also serves as the sheet's no-filter option.
    val allCoinText = stringResource(R.string.common_all)
    // Keyed on initCoin, so the defaults are set once per value and a coin picked later stays.
    LaunchedEffect(initCoin) {
        viewModel.updateStartTime(viewModel.getDefaultStartTimeSec())
        viewModel.updateEndTime(viewModel.getDefaultEndTimeSec())
        viewModel.initCoinData(initCoin, allCoinText)
    }
    val coinFilter by viewModel.coinFilter.collectAsStateWithLifecycle()
    val coins by viewModel.coinList.collectAsStateWithLifecycle()
    val historyList = viewModel.historyListPager.collectAsLazyPagingItems()
    // Sheet visibility is remembered across recompositions but not saved across configuration
    // changes.
    val showSelectCoin = remember { mutableStateOf(false) }
    // A null filter means all coins and is shown with the "all" label.
    val curCoin = coinFilter ?: allCoinText

    // The close icon casts the context to Activity, so the screen must be hosted directly in an
    // Activity.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.auto_withdraw_change_record),
                onIconClick = {
                    (context as Activity).finish()
                }
            )
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .padding(paddingValues)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            RecordCoinSelector(coin = curCoin, onClick = { showSelectCoin.value = true })

            val loadState = historyList.loadState
            // A refresh in Loading state covers both the first load and a pull to refresh.
            val isRefreshing = loadState.refresh is LoadState.Loading
            // True only while loading with no rows yet. The pull indicator is then hidden, and
            // PullToRefreshBoxContent gets this flag instead.
            val isInitialLoading = isRefreshing && historyList.itemCount == 0
            val pullToRefreshState = rememberPullToRefreshState()
            val listState = rememberLazyListState()
            // A new coin gives a new list, which starts from its first row.
            LaunchedEffect(coinFilter) {
                // This also runs on first composition, and with no rows there is nothing to
                // scroll.
                if (historyList.itemCount > 0) listState.scrollToItem(0)
            }
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { historyList.refresh() },
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshIndicatorContent(
                        pullToRefreshState = pullToRefreshState,
                        isRefreshing = isRefreshing && !isInitialLoading
                    )
                }
            ) {
                PullToRefreshBoxContent(
                    loadState = loadState,
                    historyList = historyList,
                    isInitialLoading = isInitialLoading,
                    listState = listState
                )
            }
        }
    }

    // The sheet sits outside the Scaffold and is driven by showSelectCoin, which both a choice and
    // cancel set to false.
    SingleChoiceBottomSheet(
        visibleState = showSelectCoin,
        curSelected = curCoin,
        optionList = coins,
        onItemClick = { value ->
            // "All" is sent as no coin filter.
            viewModel.updateCoinFilter(if (value == allCoinText) null else value)
            showSelectCoin.value = false
        },
        onCancelClick = { showSelectCoin.value = false }
    )
}

@Composable
private fun RecordCoinSelector(coin: String, onClick: () -> Unit) {
    // Modifier order matters here: clip comes before clickable so the ripple stays inside the
    // rounded shape, and the last padding only spaces the content inside the border. A 30 dp
    // corner on a 30 dp height gives fully round ends.
    Row(
        modifier = Modifier
            .padding(vertical = 12.dp)
            .height(30.dp)
            .clip(RoundedCornerShape(30.dp))
            .clickable { onClick() }
            .border(1.dp, MaterialTheme.colorScheme.gray05, RoundedCornerShape(30.dp))
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = coin, color = MaterialTheme.colorScheme.gray02, fontSize = 14.sp)
        Image(
            painter = painterResource(id = R.drawable.ic_dropdown_arrow_gray),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp)
                .size(14.dp)
        )
    }
}

/**
 * 一条变更记录：时间、币种、操作类型，以及变更前后的内容。
 */
@Composable
internal fun RecordItem(history: PaymentSettingHistoryBean) {
    // Each record is a column padded 16 dp above and below. A header row puts coin and operation
    // on the left and time on the right, then the before and after rows follow.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "${history.coin} ${history.operType}".trim(),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
            Text(
                text = formatRecordTime(history.time),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp
            )
        }
        Spacer(Modifier.height(8.dp))
        RecordValueRow(stringResource(R.string.wallet_change_record_before), formatRecordValue(history.before))
        RecordValueRow(stringResource(R.string.wallet_change_record_after), formatRecordValue(history.after))
    }
}

@Composable
private fun RecordValueRow(label: String, value: String) {
    // The label keeps its natural width and the value fills the rest right-aligned, so long before
    // or after text wraps in its own column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = MaterialTheme.colorScheme.gray02, fontSize = 12.sp)
        Text(
            text = value,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 12.sp,
            textAlign = TextAlign.End,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
        )
    }
}

/** The record time is in seconds, like the filter times sent with the request. */
private fun formatRecordTime(timeSec: Long): String =
    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timeSec * 1000))

/** Map values become "key: value" lines, lists are joined, a missing value shows "--". */
private fun formatRecordValue(value: Any?): String = when (value) {
    // Recurses into nested values. Example: a map of addr to x, coins to a list of A and B, and
    // memo to an empty string gives three lines: addr: x, then coins: A, B, then memo: --. Empty
    // maps and lists also show --, and other values use toString.
    null -> "--"
    is Map<*, *> -> if (value.isEmpty()) "--" else value.entries.joinToString("\n") { "${it.key}: ${formatRecordValue(it.value)}" }
    is List<*> -> if (value.isEmpty()) "--" else value.joinToString(", ") { formatRecordValue(it) }
    else -> value.toString().ifEmpty { "--" }
}
