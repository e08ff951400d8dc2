/*
 * Shows a paged list of exchange-account auto-exchange settings for one coin, with a pill-shaped
 * coin picker above it. The screen composable builds its view model from the initial coin and coin
 * list, then collects three things from it: a paging flow, the current coin and the coin list. The
 * refresh load state picks one of four bodies: an error page, a spinner, an empty page or the
 * list. Choosing a coin in the bottom sheet passes it to the view model's updateCurCoin, and the
 * list scrolls back to the top when the current coin changes. Each row is drawn by
 * ExchangeAccountComparisonItem, which combines a status chip with label/value rows.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.model.wallet.ExchangeSettingCompareBean
import com.dallavan.pool.modules.assets.detail.viewmodel.AutoExchangeComparisonViewModel
import com.dallavan.pool.modules.common.SingleChoiceBottomSheet
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray05
import com.dallavan.pool.ui.theme.gray08
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * Entry composable for the screen. initCoin and coinList reach only the view model factory.
 * viewModel() consults a factory only when no instance exists yet for this owner, so new argument
 * values on later recompositions do not rebuild the view model.
 */
@Composable
fun AutoExchangeComparisonScreen(initCoin: String, coinList: List<String>) {
    // The back action casts this context to Activity, so the screen must be hosted directly by an
    // Activity context or the cast throws when back is pressed.
    val context = LocalContext.current
    val viewModel = viewModel<AutoExchangeComparisonViewModel>(
        factory = AutoExchangeComparisonViewModel.Factory(
            initCoin,
            coinList,
        )
    )
    // itemCount and loadState of these lazy paging items drive the body selection below and the
    // footer at the end of the list.
    val pagingItems = viewModel.compareListPager.collectAsLazyPagingItems()
    val curCoin = viewModel.curCoinFlow.collectAsStateWithLifecycle().value
    val coins = viewModel.coinListFlow.collectAsStateWithLifecycle().value
    // Holds whether the coin sheet is open. CoinSelector sets it to true, and
    // SingleChoiceBottomSheet sets it back to false on confirm or dismiss. It is held with
    // remember, so it resets on configuration change.
    val selectCoinsDialogState = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            ViaTopBar(stringResource(id = R.string.settings), onBack = { (context as Activity).finish() })
        }
    ) { innerPadding ->
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.gray09)
                    .padding(horizontal = 16.dp)
                    .padding(innerPadding),
        ) {
            CoinSelector(
                coin = curCoin,
                onCoinClick = { selectCoinsDialogState.value = true },
            )
            val loadState = pagingItems.loadState
            val refreshState = loadState.refresh
            // This is true for any refresh, including a pull-to-refresh. It drives the pull
            // indicator, and it is one of the two conditions for the full-screen spinner.
            val isRefreshing = refreshState is LoadState.Loading
            // Example: a first load with 0 items while Loading shows the centered spinner. A
            // pull-to-refresh with 20 items already loaded keeps the list on screen and shows only
            // the pull indicator.
            val isInitialLoading =
                isRefreshing &&
                    pagingItems.itemCount == 0
            val pullToRefreshState = rememberPullToRefreshState()
            val listState = rememberLazyListState()
            // Scroll back to the top whenever the selected coin changes.
            LaunchedEffect(curCoin) {
                // With no items there is no index 0 to scroll to, so the scroll is skipped. The
                // effect also runs on first composition, when the list is usually still empty.
                if (pagingItems.itemCount > 0) {
                    listState.animateScrollToItem(0)
                }
            }
            // Both the gesture callback and the indicator use the same isRefreshing value. The
            // indicator therefore also appears when a refresh is started by a coin change or the
            // error page's retry.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { pagingItems.refresh() },
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = MaterialTheme.colorScheme.gray09,
                        color = MaterialTheme.colorScheme.primaryBlue,
                    )
                },
            ) {
                // Branch order matters. An Error refresh is checked first, so it replaces the list
                // even when items are already loaded. The spinner appears only while loading with
                // nothing to show. Every other case falls through to the list, including a refresh
                // that is loading while items already exist.
                when {
                    refreshState is LoadState.Error ->
                        ViaErrorPage {
                            // Retrying calls refresh on the same paging items, which reloads from
                            // the first page.
                            pagingItems.refresh()
                        }

                    isInitialLoading ->
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp,
                            )
                        }

                    // The empty page needs a finished refresh; an empty list that is still Loading
                    // is caught by the spinner branch above.
                    refreshState is LoadState.NotLoading && pagingItems.itemCount == 0 ->
                        ViaEmptyPage()

                    else -> LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Reading pagingItems[index] lets the paging library fetch further pages
                        // as rows are reached. A null entry (a placeholder) renders nothing at
                        // that index, so no divider is drawn for it either.
                        items(
                            count = pagingItems.itemCount,
                        ) { index ->
                            pagingItems[index]?.let { bean ->
                                Column(Modifier.fillMaxWidth()) {
                                    ExchangeAccountComparisonItem(
                                        bean = bean,
                                        curCoin = curCoin,
                                    )
                                    ViaDivider()
                                }
                            }
                        }

                        // The footer appears only while the next page is loading. A failed append
                        // adds no footer and no retry row.
                        if (loadState.append is LoadState.Loading) {
                            item {
                                BottomLoadingFooter()
                            }
                        }
                    }
                }
            }
        }
    }
    // The sheet sits outside the Scaffold and is driven only by selectCoinsDialogState. Its
    // initial selection and options come from the view model's current coin and coin list flows.
    SingleChoiceBottomSheet(
        sheetState = selectCoinsDialogState,
        initValue = curCoin,
        dataSource = coins,
        onConfirm = {
            viewModel.updateCurCoin(it)
            selectCoinsDialogState.value = false
        },
        onDismiss = { selectCoinsDialogState.value = false },
    )
}

/**
 * Draws the rounded coin pill that opens the coin sheet. clip comes before clickable, so the touch
 * ripple stays inside the rounded shape. The border is drawn around the clipped area, and the
 * padding spaces the content inside it.
 */
@Composable
private fun CoinSelector(
    coin: String,
    onCoinClick: () -> Unit,
) {
    Row(
        modifier =
            Modifier
                .height(30.dp)
                .clip(RoundedCornerShape(30.dp))
                .clickable { onCoinClick() }
                .border(
                    1.dp,
                    MaterialTheme.colorScheme.gray05,
                    RoundedCornerShape(30.dp),
                ).padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ViaCoinText(
            textValue = coin,
            space = 4.dp,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = MaterialTheme.colorScheme.gray02,
            iconSize = 16.dp,
        )

        // The arrow is decorative, so it carries no content description for accessibility
        // services.
        Image(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = null,
            modifier =
                Modifier
                    .padding(start = 12.dp)
                    .size(14.dp),
        )
    }
}

/**
 * Draws one comparison row. The top line holds the account, an optional remark and a status chip.
 * Below it are two label/value rows: the payout currency and the amount range.
 */
@Composable
private fun ExchangeAccountComparisonItem(
    bean: ExchangeSettingCompareBean,
    curCoin: String,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .padding(end = 12.dp),
            ) {
                // A null account renders as blank text rather than being skipped, so the row keeps
                // its layout.
                Text(
                    text = bean.account.orEmpty(),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 22.sp,
                )
                val remark = bean.remark
                // The spacer shares this guard with the remark, so a missing remark leaves no gap
                // under the account name.
                if (!remark.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = remark,
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }

            // Whether the chip shows open/close or the plain "none" text depends on bean.money
            // being non-empty. autoExchange alone does not decide it.
            ExchangeStatusChip(
                autoExchange = bean.autoExchange,
                text = bean.money,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // A non-empty money value is inserted into a formatted string resource. A null or empty
        // value shows the limit_none text instead.
        AccountDetailRow(
            label = stringResource(id = R.string.dash_money_autoexchange_pay),
            value =
                if (bean.money.isNullOrEmpty().not()) {
                    stringResource(
                        id = R.string.dash_autoexchange_coin_money_argument,
                        bean.money.orEmpty(),
                    )
                } else {
                    stringResource(id = R.string.limit_none)
                },
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Both bounds must be non-empty; if either one is missing, the whole range shows
        // limit_none. Otherwise the row shows min, a hyphen, max, a space and bean.coin, with each
        // bound passed through removeTrailingZeros. For the first preview's values, this gives the
        // 200 and 3500 values around a hyphen, followed by " BTC".
        AccountDetailRow(
            label = stringResource(id = R.string.dash_money_amount_setting),
            value =
                if (
                    bean.minAmount.isNullOrEmpty().not() &&
                    bean.maxAmount.isNullOrEmpty().not()
                ) {
                    "${bean.minAmount.orEmpty().removeTrailingZeros()}" +
                        "-${bean.maxAmount.orEmpty().removeTrailingZeros()} ${bean.coin}"
                } else {
                    stringResource(id = R.string.limit_none)
                },
        )
    }
}

/**
 * Lays out a label at its natural width, with the value taking the remaining width, end-aligned
 * and free to wrap. Top alignment keeps the label on the first line when the value wraps.
 */
@Composable
private fun AccountDetailRow(
    label: String,
    value: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        Text(
            modifier =
                Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
            text = value,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Renders one of three states from text and autoExchange. Example: money "USDT" with autoExchange
 * true shows the open text in primaryBlue on a 10%-alpha blue pill. "TUSD" with false shows the
 * close text in gray02 on a gray08 pill. Null or empty money shows limit_none as plain 14sp gray01
 * text with no pill.
 */
@Composable
private fun ExchangeStatusChip(
    modifier: Modifier = Modifier,
    autoExchange: Boolean,
    text: String? = null,
) {
    val hasText = text.isNullOrEmpty().not()

    // This color is used only inside the hasText branch below; with no text, no background is
    // drawn.
    val backgroundColor =
        if (autoExchange) {
            MaterialTheme.colorScheme.primaryBlue.copy(alpha = 0.1f)
        } else {
            MaterialTheme.colorScheme.gray08
        }
    val textColor =
        when {
            hasText && autoExchange -> MaterialTheme.colorScheme.primaryBlue
            hasText -> MaterialTheme.colorScheme.gray02
            else -> MaterialTheme.colorScheme.gray01
        }

    Text(
        modifier =
            modifier.then(
                if (hasText) {
                    Modifier
                        .background(
                            color = backgroundColor,
                            shape = RoundedCornerShape(20.dp),
                        ).padding(
                            horizontal = 12.dp,
                            vertical = 5.dp,
                        )
                } else {
                    Modifier
                },
            ),
        text =
            when {
                hasText && autoExchange -> stringResource(id = R.string.open)
                hasText -> stringResource(id = R.string.close)
                else -> stringResource(id = R.string.limit_none)
            },
        color = textColor,
        fontSize = if (hasText) 12.sp else 14.sp,
        fontWeight = if (hasText) FontWeight.W400 else FontWeight.W500,
        textAlign = TextAlign.Center,
        lineHeight = 17.sp,
    )
}

@Preview(name = "AutoExchangeComparisonScreen", showBackground = true)
@Preview(
    name = "AutoExchangeComparisonScreen",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun AutoExchangeComparisonScreenPreview() {
    PoolTheme {
        Scaffold { }
    }
}

/**
 * Shows one row with auto-exchange off and one with it on, each with a remark and both range
 * bounds set. Both the light and the dark theme are rendered.
 */
@Preview(name = "ExchangeAccountComparisonItem - Light", showBackground = true)
@Preview(
    name = "ExchangeAccountComparisonItem - Dark",
    showBackground = true,
    uiMode = Configuration.UI_MODE_NIGHT_YES,
)
@Composable
private fun ExchangeAccountComparisonItemPreview() {
    PoolTheme {
        Column {
            ExchangeAccountComparisonItem(
                bean =
                    ExchangeSettingCompareBean(
                        coin = "BTC",
                        exchange = "okx",
                        id = "114853",
                        userId = "11",
                        coinType = "1",
                        currency = "BTC",
                        minAmount = "200",
                        maxAmount = "3500",
                        autoExchange = false,
                        money = "TUSD",
                        account = "OKX",
                        remark = "抵押账户",
                    ),
                curCoin = "BTC",
            )
            ExchangeAccountComparisonItem(
                bean =
                    ExchangeSettingCompareBean(
                        coin = "BTC",
                        exchange = "okx",
                        id = "114853",
                        userId = "11",
                        coinType = "1",
                        currency = "BTC",
                        minAmount = "200",
                        maxAmount = "400",
                        autoExchange = true,
                        money = "USDT",
                        account = "OKX",
                        remark = "抵押账户",
                    ),
                curCoin = "BTC",
            )
        }
    }
}
