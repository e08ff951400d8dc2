/*
 * Shows a paged, pull-to-refreshable list that compares payment settings across accounts for one
 * selected coin, with a coin picker at the top. The screen reads the current coin, the coin list
 * and the paged comparison beans from MultiAccountComparisonViewModel; picking a coin in the
 * bottom sheet calls updateCurCoin, which in turn changes curCoinFlow and the list shown. Each
 * bean is drawn by AccountComparisonItem, which builds its label and value strings and hands them
 * to AccountDetailRow and StatusChip. The sheet and the warning dialog are both driven by a shared
 * Boolean state that the opener sets true and the dismiss callback sets false.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.main.wallet.withdraw.address.AddressType
import com.dallavan.pool.model.wallet.PaymentSettingCompareBean
import com.dallavan.pool.modules.assets.detail.viewmodel.MultiAccountComparisonViewModel
import com.dallavan.pool.modules.common.SingleChoiceBottomSheet
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray05
import com.dallavan.pool.ui.theme.gray08
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

@Composable
fun MultiAccountComparisonScreen(initCoin: String) {
    val context = LocalContext.current
    val viewModel = viewModel<MultiAccountComparisonViewModel>()
    val compareListPager = viewModel.compareListPager.collectAsLazyPagingItems()

    // Keyed on initCoin, so recomposition with the same argument does not reset a coin the user
    // has since picked in the sheet.
    LaunchedEffect(initCoin) {
        viewModel.updateCurCoin(initCoin)
    }

    val curCoin = viewModel.curCoinFlow.collectAsStateWithLifecycle().value
    val coinList = viewModel.coinListFlow.collectAsStateWithLifecycle().value
    // Shared with SingleChoiceBottomSheet, which reads it to decide whether to show; only this
    // screen's callbacks write it.
    val showCoinsDialog = remember {
        mutableStateOf(false)
    }
    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(id = R.string.payment_settings_comparison_table_title),
                onBackClick = {
                    (context as Activity).finish()
                }
            )
        },
    ) {
        // The 16dp horizontal padding is applied before the Scaffold's inner padding, so both
        // insets add up around the coin selector and the list.
        Column(
            Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.gray09)
                .padding(horizontal = 16.dp)
                .padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            CoinSelector(coin = curCoin) { showCoinsDialog.value = true }

            // refreshing is also true when a refresh runs over items already loaded, so the pull
            // indicator spins without hiding the list.
            val refreshing = compareListPager.loadState.refresh is LoadState.Loading
            // Only a refresh with nothing loaded yet counts as initial loading; for example a
            // reload with 5 cached items gives refreshing true but isInitialLoading false, so the
            // list stays visible.
            val isInitialLoading = refreshing && compareListPager.itemCount == 0
            val pullToRefreshState = rememberPullToRefreshState()
            val lazyListState = rememberLazyListState()

            // Runs on first composition and on every coin change; when the pager still has items,
            // it scrolls back to the top so the new coin's results are not shown mid-list.
            LaunchedEffect(curCoin) {
                if (compareListPager.itemCount > 0) {
                    lazyListState.animateScrollToItem(0)
                }
            }

            PullToRefreshBox(
                isRefreshing = refreshing,
                onRefresh = { compareListPager.refresh() },
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshDefaults.Indicator(
                        state = pullToRefreshState,
                        isRefreshing = refreshing,
                        modifier = Modifier.align(Alignment.TopCenter),
                        containerColor = MaterialTheme.colorScheme.gray09,
                        color = MaterialTheme.colorScheme.primaryBlue
                    )
                },
            ) {
                // Branch order matters: a refresh error wins even when items exist, then the
                // centered spinner, then the empty page only once the refresh finished with zero
                // items; everything else falls to the list.
                when {
                    compareListPager.loadState.refresh is LoadState.Error -> {
                        ViaErrorPage(
                            onRetry = { compareListPager.refresh() }
                        )
                    }

                    isInitialLoading -> {
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(20.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    }

                    compareListPager.loadState.refresh is LoadState.NotLoading && compareListPager.itemCount == 0 -> {
                        ViaEmptyPage()
                    }

                    else -> {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = lazyListState,
                        ) {
                            // Indexing the pager both reads the item and lets Paging load further
                            // pages as the user scrolls; null entries, such as placeholders, draw
                            // nothing.
                            items(compareListPager.itemCount) { index ->
                                compareListPager[index]?.let { bean ->
                                    Column(modifier = Modifier.fillMaxWidth()) {
                                        AccountComparisonItem(bean, curCoin)
                                        ViaDivider()
                                    }
                                }
                            }
                            // A footer spinner is added only while the next page is loading, so it
                            // disappears once the append finishes or fails.
                            if (compareListPager.loadState.append is LoadState.Loading) {
                                item {
                                    Loading()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Picking a coin both switches the view model's coin and closes the sheet; the trailing lambda
    // closes it on dismiss without changing the coin.
    SingleChoiceBottomSheet(
        showCoinsDialog,
        curCoin,
        coinList,
        { coin ->
            viewModel.updateCurCoin(coin)
            showCoinsDialog.value = false
        }) { showCoinsDialog.value = false }
}

@Composable
private fun CoinSelector(coin: String, onCoinClick: () -> Unit) {
    val shape = RoundedCornerShape(30.dp)
    // clip comes before clickable so the touch ripple stays inside the rounded pill, and the
    // border is drawn over it with the same shape.
    Row(
        Modifier
            .height(30.dp)
            .clip(shape)
            .clickable { onCoinClick() }
            .border(1.dp, MaterialTheme.colorScheme.gray05, shape)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {

        ViaCoinText(
            coinName = coin,
            iconEndPadding = 4.dp,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            coinTextColor = MaterialTheme.colorScheme.gray02,
            iconSize = 16.dp
        )
        Image(
            painter = painterResource(R.drawable.ic_arrow_down),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp)
                .size(14.dp)
        )
    }
}

@Composable
private fun AccountComparisonItem(bean: PaymentSettingCompareBean, curCoin: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the name column take the width the chip leaves, so a long account
            // name wraps instead of pushing the chip off screen.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = bean.account,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W600,
                    lineHeight = 22.sp,
                )
                val remark = bean.remark
                // The remark and its 4dp spacer are skipped together when the remark is null or
                // empty, so no blank gap remains.
                if (!remark.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = remark,
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                    )
                }
            }
            StatusChip(
                curCoin = curCoin,
                autoPay = bean.isAutoPay,
                autoPaySystemClose = bean.isAutoPaySystemClose
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
        // This value is the row's label, taken from the address type; a null or empty type skips
        // the lookup and uses the default label, and an unrecognised type gets the same default
        // through addressTypeToLabelRes.
        val valueAddress = bean.addressType.takeIf { !it.isNullOrEmpty() }?.let { type ->
            stringResource(addressTypeToLabelRes(type))
        } ?: stringResource(R.string.payment_settings_comparison_table_address_type_default)
        // This value is the address itself, shown as the row's value, with "--" when it is null or
        // empty.
        val valueAddressType = bean.address.takeIf { !it.isNullOrEmpty() } ?: "--"
        AccountDetailRow(
            label = valueAddress,
            value = valueAddressType
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Appends the coin as a unit, so "100" with USDT becomes "100 USDT"; null or empty shows
        // "--" without a unit.
        val minimalPayment = bean.minimalPayment.takeIf { !it.isNullOrEmpty() }
            ?.let { "$it $curCoin" } ?: "--"
        AccountDetailRow(
            label = stringResource(R.string.creating_order_minimum_payment),
            value = minimalPayment
        )
    }
}

@Composable
private fun AccountDetailRow(
    label: String,
    value: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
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
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            lineHeight = 20.sp,
        )
    }
}

/**
 * Matches ignoring case against the two known AddressType values; any other string maps to the
 * default label. Callers filter out null and empty types before calling.
 */
private fun addressTypeToLabelRes(addressType: String): Int = when {
    addressType.equals(AddressType.COIN_EX.type, ignoreCase = true) ->
        R.string.input_address_type_cex
    addressType.equals(AddressType.Inner.type, ignoreCase = true) ->
        R.string.payment_settings_comparison_table_address_type_inner
    else -> R.string.payment_settings_comparison_table_address_type_default
}

@Composable
private fun StatusChip(
    modifier: Modifier = Modifier,
    curCoin: String,
    autoPay: Boolean,
    autoPaySystemClose: Boolean = false,
) {
    // Held per chip, so each list row opens its own dialog independently of the others.
    val showWarningExplainDialog = remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The warning icon appears only for system-closed auto-pay, and it is the only way to set
        // the dialog state to true.
        if (autoPaySystemClose) {
            Image(
                painter = painterResource(R.drawable.ic_update_warning),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .size(12.dp)
                    .clickableNoRipple { showWarningExplainDialog.value = true },
            )
        }

        // Enabled uses the primary blue text on a 10% alpha tint of the same blue; disabled uses
        // neutral grays.
        val (backgroundColor, textColor) = if (autoPay) {
            MaterialTheme.colorScheme.primaryBlue.copy(alpha = 0.1f) to MaterialTheme.colorScheme.primaryBlue
        } else {
            MaterialTheme.colorScheme.gray08 to MaterialTheme.colorScheme.gray02
        }
        val statusText = if (autoPay) {
            stringResource(R.string.payment_settings_comparison_table_status_enabled)
        } else {
            stringResource(R.string.payment_settings_comparison_table_status_disabled)
        }
        Text(
            text = statusText,
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(20.dp))
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .align(Alignment.CenterVertically),
            color = textColor,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp,
        )
    }
    // Always composed; it shows only while the shared state is true, and the trailing lambda
    // resets it on dismiss. The title string is formatted with curCoin.
    ViaBottomExplainDialog(
        showWarningExplainDialog,
        stringResource(R.string.payment_settings_comparison_table_tip_content),
        stringResource(R.string.payment_settings_comparison_table_tip_title, curCoin),
    ) {
        showWarningExplainDialog.value = false
    }
}

@Preview(name = "AccountComparisonItem - Light", showBackground = true)
@Preview(name = "AccountComparisonItem - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AccountComparisonItemPreview() {
    // Uses the system-closed flag and a CEX address type, so the preview shows the warning icon,
    // the remark line and a mapped address label together.
    PoolTheme {
        AccountComparisonItem(
            PaymentSettingCompareBean(
                id = "1",
                uid = 1001L,
                account = "alice@example.com",
                isAutoPay = true,
                isAutoPaySystemClose = true,
                addressType = "CEX",
                address = "0x1234...abcd",
                minimalPayment = "100",
                remark = "VIP account"
            ),
            curCoin = "USDT",
        )
    }
}

@Preview(name = "StatusChip - Dark", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "StatusChip - Light", showBackground = true)
@Composable
private fun StatusChipPreview() {
    PoolTheme {
        // Leaves autoPaySystemClose at its default, so only the enabled chip shows, without the
        // warning icon.
        StatusChip(curCoin = "USDT", autoPay = true)
    }
}

@Preview(name = "MultiAccountComparisonScreen Preview", showBackground = true)
@Composable
private fun MultiAccountComparisonScreenPreview() {
    // Builds the full screen, including viewModel() and the Activity back action, so it depends on
    // what the preview environment can supply.
    MultiAccountComparisonScreen(initCoin = "USDT")
}
