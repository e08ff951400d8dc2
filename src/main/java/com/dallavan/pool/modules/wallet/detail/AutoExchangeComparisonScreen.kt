/*
 * Shows, for one selected coin, a paged list comparing each account's auto-exchange settings, with
 * a pill at the top that opens a bottom sheet for choosing another coin. The screen builds the
 * view model from the starting coin and coin list, then collects its pager as lazy paging items
 * and its current-coin and coin-list flows as state. A coin picked in the sheet is passed to
 * updateCurCoin and the sheet is closed. The refresh load state selects one of four bodies: error
 * page, centred spinner, empty page or list. Each list row is drawn by
 * ExchangeAccountComparisonItem, which uses ExchangeStatusChip and AccountDetailRow.
 */
package com.dallavan.pool.modules.wallet.detail

import android.app.Activity
import android.content.res.Configuration.UI_MODE_NIGHT_YES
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.viewmodel.AutoExchangeComparisonViewModel
import com.dallavan.pool.ui.composable.SingleChoiceBottomSheet
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * initCoin and coinList reach only the view model factory, and viewModel() calls that factory only
 * when no instance exists yet for the current owner, so later recompositions with different
 * arguments keep the first instance.
 */
@Composable
fun AutoExchangeComparisonScreen(
    initCoin: String,
    coinList: List<String>,
) {
    // The back icon casts this context to Activity, so the screen must be hosted directly in an
    // Activity context or the cast throws.
    val context = LocalContext.current
    val viewModel: AutoExchangeComparisonViewModel = viewModel(
        factory = AutoExchangeComparisonViewModel.Factory(
            initCoin,
            coinList
        )
    )

    // Any change in paging load state or items recomposes the screen, which is what drives the
    // branch choice further down.
    val compareList = viewModel.compareListPager.collectAsLazyPagingItems()

    // Both flows are collected only while the lifecycle is at least STARTED; the values held at
    // that point are used otherwise.
    val curCoin by viewModel.curCoinFlow.collectAsStateWithLifecycle()
    val coins by viewModel.coinListFlow.collectAsStateWithLifecycle()

    // Sheet visibility is shared by the selector's click and both sheet callbacks; remember keeps
    // it across recompositions but not across a configuration change.
    val selectCoinsDialogState = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(R.string.via_title_auto_exchange_compare),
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
                .padding(horizontal = 16.dp)
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Tapping the pill only sets the sheet visible; the coin itself changes only through
            // the sheet's item callback.
            CoinSelector(curCoin) {
                selectCoinsDialogState.value = true
            }

            val loadState = compareList.loadState

            // isRefreshing covers both pull-to-refresh and the first load, and feeds the pull
            // indicator.
            val isRefreshing = loadState.refresh is LoadState.Loading
            // The full-screen spinner is reserved for a refresh with nothing to show: on a first
            // load with 0 items this is true, while a pull with 20 items on screen keeps the list
            // and shows only the top indicator.
            val isInitialLoading = isRefreshing && compareList.itemCount == 0

            val state = rememberPullToRefreshState()
            val scrollState = rememberLazyListState()

            // Scroll back to the top whenever the selected coin changes
            LaunchedEffect(curCoin) {
                // The effect also runs on first composition, when the list is usually empty, so
                // the check avoids scrolling a list with no items; itemCount is read once when the
                // effect starts.
                if (compareList.itemCount > 0) {
                    scrollState.animateScrollToItem(0)
                }
            }

            // Pulling calls refresh on the paging items, which reloads from the first page and
            // sets refresh to Loading, turning isRefreshing on.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { compareList.refresh() },
                state = state,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = state,
                        isRefreshing = isRefreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = MaterialTheme.colorScheme.gray09,
                        color = MaterialTheme.colorScheme.primaryBlue,
                    )
                }
            ) {
                // The branch order matters: an Error refresh shows the error page even when items
                // are loaded, and the spinner test precedes the empty test so a loading list with
                // 0 items never shows the empty page.
                when {
                    loadState.refresh is LoadState.Error -> {
                        ViaErrorPage(onClick = { compareList.refresh() })
                    }

                    // Appears only while refresh is Loading and no items exist yet.
                    isInitialLoading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    }

                    // Both conditions are needed: NotLoading rules out an in-flight load and 0
                    // items means the finished load returned nothing.
                    loadState.refresh is LoadState.NotLoading && compareList.itemCount == 0 -> {
                        ViaEmptyPage()
                    }

                    else -> {
                        // Reached whenever items exist and refresh has no error, including during
                        // a pull-to-refresh.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = scrollState,
                        ) {
                            // Reading compareList[index] also tells the paging library which
                            // position is being viewed, which is what triggers loading the next
                            // page near the end.
                            items(count = compareList.itemCount) { index ->
                                val bean = compareList[index]
                                // A null entry is a placeholder that has not loaded yet; it
                                // renders nothing, so the slot has zero height until the item
                                // arrives.
                                if (bean != null) {
                                    Column(
                                        modifier = Modifier.fillMaxWidth(),
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        ExchangeAccountComparisonItem(bean, curCoin)
                                        ViaDivider()
                                    }
                                }
                            }

                            // The footer spinner shows only while the next page loads; an append
                            // error adds no footer.
                            if (loadState.append is LoadState.Loading) {
                                item {
                                    Box(
                                        modifier = Modifier.fillMaxWidth(),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(20.dp),
                                            strokeWidth = 2.dp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Placed after the Scaffold so it overlays the whole screen; it shows while the shared state
    // is true and marks curCoin as the selected option.
    SingleChoiceBottomSheet(
        selectCoinsDialogState,
        curSelected = curCoin,
        optionList = coins,
        onItemClick = { selectedCoin ->
            viewModel.updateCurCoin(selectedCoin)
            selectCoinsDialogState.value = false
        },
        onCancelClick = { selectCoinsDialogState.value = false }
    )
}

/**
 * Both previews build a real view model through the factory with "BTC" as the starting coin.
 */
@Preview(name = "AutoExchangeComparisonScreen", showBackground = true)
@Preview(name = "AutoExchangeComparisonScreen", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun AutoExchangeComparisonScreenPreview() {
    PoolTheme {
        AutoExchangeComparisonScreen(
            initCoin = "BTC",
            coinList = listOf("BTC", "KAS"),
        )
    }
}

/**
 * Rounded pill showing the current coin with a down arrow; clip comes before clickable so the
 * ripple stays inside the rounded shape, and padding comes after border so the content sits inside
 * the outline.
 */
@Composable
private fun CoinSelector(
    coin: String,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .height(30.dp)
            .clip(RoundedCornerShape(30.dp))
            .clickable(onClick = { onClick() })
            .border(1.dp, MaterialTheme.colorScheme.gray05, RoundedCornerShape(30.dp))
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViaCoinText(
            coin = coin,
            iconSize = 16.dp,
            weight = FontWeight.W400,
            textSize = 14.sp,
            spacing = 4.dp,
            color = MaterialTheme.colorScheme.gray02,
        )

        // Decorative arrow, so it has no content description for accessibility.
        Image(
            modifier = Modifier
                .padding(start = 12.dp)
                .size(14.dp),
            painter = painterResource(R.drawable.ic_icon_down_small),
            contentDescription = null,
        )
    }
}

/**
 * One account card: a header row with account name, optional remark and status chip, then rows for
 * the auto-convert amount and the allowed amount range, each falling back to the shared "none"
 * string.
 */
@Composable
internal fun ExchangeAccountComparisonItem(
    bean: ExchangeSettingCompareBean,
    coin: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column whatever width the chip leaves, so a long account name
            // or remark never pushes the chip off the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = bean.account,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 22.sp
                )

                // With a null or empty remark, both the spacer and the text are left out, so the
                // account name sits alone.
                if (!bean.remark.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))

                    Text(
                        text = bean.remark,
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // The chip receives money so it can show the "none" state when no amount is set.
            ExchangeStatusChip(
                autoExchange = bean.autoExchange,
                money = bean.money
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // A non-empty money value is inserted into a formatted resource string; null or empty
        // shows the "none" string.
        AccountDetailRow(
            stringResource(R.string.via_settings_menu_auto_convert_amount),
            if (!bean.money.isNullOrEmpty()) {
                stringResource(R.string.via_auto_exchange_monetary_unit, bean.money)
            } else {
                stringResource(R.string.via_common_value_none)
            }
        )

        Spacer(modifier = Modifier.height(16.dp))

        // The range is shown only when both bounds are non-empty, formatted as min, a hyphen with
        // no spaces, max, then a space and the bean's coin; if either bound is missing the row
        // shows "none".
        AccountDetailRow(
            stringResource(R.string.via_auto_exchange_amount),
            if (!bean.minAmount.isNullOrEmpty() && !bean.maxAmount.isNullOrEmpty()) {
                "${bean.minAmount.removeTrailingZeros()}-${bean.maxAmount.removeTrailingZeros()} ${bean.coin}"
            } else {
                stringResource(R.string.via_common_value_none)
            }
        )
    }
}

@Preview(name = "ExchangeAccountComparisonItem - Light", showBackground = true)
@Preview(name = "ExchangeAccountComparisonItem - Dark", showBackground = true, uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun ExchangeAccountComparisonItemPreview() {
    PoolTheme {
        ExchangeAccountComparisonItem(
            bean = ExchangeSettingCompareBean(
                account = "account043",
                remark = "remark remark",
                autoExchange = false,
                money = "10",
                minAmount = "0",
                maxAmount = "700000",
                coin = "KAS"
            ),
            coin = "KAS"
        )
    }
}

/**
 * Empty or null money means no setting, drawn as bare 14sp W500 text with no background. With
 * money "10" and autoExchange true it becomes a pill with primaryBlue at 10% alpha, "open" text in
 * primaryBlue at 12sp W400; with autoExchange false it shows gray08 and "close" in gray02.
 */
@Composable
private fun ExchangeStatusChip(
    modifier: Modifier = Modifier,
    autoExchange: Boolean,
    money: String? = null
) {
    val showMoney = !money.isNullOrEmpty()

    // Background is applied before padding so the tint fills the padded area as well.
    val baseModifier = if (showMoney) {
        Modifier
            .background(
                color = if (autoExchange) {
                    MaterialTheme.colorScheme.primaryBlue.copy(alpha = 0.1f)
                } else {
                    MaterialTheme.colorScheme.gray08
                },
                shape = RoundedCornerShape(20.dp)
            )
            .padding(
                horizontal = 12.dp,
                vertical = 5.dp
            )
    } else {
        // Without money there is no background or padding, so the text lines up like plain text.
        Modifier
    }

    val text = when {
        !showMoney -> stringResource(R.string.via_common_value_none)
        autoExchange -> stringResource(R.string.via_open)
        else -> stringResource(R.string.via_close)
    }

    val color = when {
        !showMoney -> MaterialTheme.colorScheme.gray01
        autoExchange -> MaterialTheme.colorScheme.primaryBlue
        else -> MaterialTheme.colorScheme.gray02
    }

    val fontSize = if (showMoney) {
        12.sp
    } else {
        14.sp
    }

    val fontWeight = if (showMoney) {
        FontWeight.W400
    } else {
        FontWeight.W500
    }

    Text(
        text = text,
        modifier = modifier.then(baseModifier),
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = 17.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * Title-and-value row: the title is measured first at its natural width, then the weighted value
 * fills the remaining width right-aligned and wraps if too long; Top alignment keeps the title
 * level with the value's first line.
 */
@Composable
private fun AccountDetailRow(
    title: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )

        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            lineHeight = 20.sp
        )
    }
}
