/*
 * Shows, for one selected coin, a pull-to-refresh list that compares payment settings across
 * several accounts. MultiAccountComparisonViewModel supplies a paged compare list, the current
 * coin and the list of coins; the screen seeds the coin from initCoin, then feeds each later
 * choice from the bottom sheet back through updateCurCoin. The current coin flows back through
 * curCoinFlow into the selector, the sheet, the list scroll effect and ComparisonContent. Each row
 * is an AccountComparisonItem, which combines a StatusChip, AccountDetailRow lines and
 * addressTypeToLabelRes.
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
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.viewmodel.MultiAccountComparisonViewModel
import com.dallavan.pool.modules.wallet.withdraw.address.AddressType
import com.dallavan.pool.ui.composable.SingleChoiceBottomSheet
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.ui.composable.ViaTopBar

/**
 * 账户设置对比界面 - Compose版本
 * 
 * 展示多个账户的支付设置信息。
 * 
 * 功能：
 * - 顶部导航栏（返回按钮 + 标题）
 * - 币种选择
 * - 列表展示账户信息
 * - 加载状态与下拉刷新处理
 */
@Composable
fun MultiAccountComparisonScreen(initCoin: String) {
    // The back icon in the top bar casts this context to Activity and finishes it.
    val context = LocalContext.current
    // viewModel() scopes the instance to the nearest ViewModelStoreOwner, so the same view model
    // and pager survive recomposition.
    val viewModel = viewModel<MultiAccountComparisonViewModel>()
    val pagingItems = viewModel.compareListPager.collectAsLazyPagingItems()
    // Keyed on initCoin, this runs on first composition and again only if initCoin changes. A coin
    // picked later in the sheet is therefore not overwritten on recomposition.
    LaunchedEffect(initCoin) {
        viewModel.updateCurCoin(initCoin)
    }
    // curCoin drives the selector label, the sheet's checked option, the scroll effect below and
    // the content. Collection pauses while the lifecycle is below STARTED.
    val curCoin by viewModel.curCoinFlow.collectAsStateWithLifecycle()
    val coins by viewModel.coinListFlow.collectAsStateWithLifecycle()
    // This state is shared with SingleChoiceBottomSheet as its visibility. CoinSelector sets it to
    // true, and both item click and cancel set it back to false.
    val showSelectCurrency = remember { mutableStateOf(false) }
    // In the Column, background is applied before both paddings, so gray09 fills the whole area.
    // The scaffold insets are then added inside the 16dp horizontal padding.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.multi_account_compare),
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
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The selector sits outside PullToRefreshBox, so it stays fixed while the list is
            // pulled or refreshed.
            CoinSelector(
                coin = curCoin,
                onClick = { showSelectCurrency.value = true }
            )

            // 加载状态处理
            val loadState = pagingItems.loadState
            // Only refresh loads count here; append and prepend loads never show the refresh
            // indicator. On a first load with 0 items, isEmpty is true. On a pull refresh over 20
            // loaded items, isLoading is true but isEmpty is false.
            val isLoading = loadState.refresh is LoadState.Loading
            // 正在刷新且列表中没有数据项
            val isEmpty = isLoading && pagingItems.itemCount == 0

            // The same state object goes to both the box and the custom indicator, so the
            // indicator can follow the drag progress.
            val pullToRefreshState = rememberPullToRefreshState()
            // The list state is hoisted here, not created inside the content, so the effect below
            // can act on the same list.
            val listState = rememberLazyListState()
            // Keyed on curCoin, this runs once on first composition and again on each coin change.
            // A new coin cancels a run that is still in progress.
            LaunchedEffect(curCoin) {
                scrollToFirstItemIfAny(pagingItems, listState)
            }
            // 内容区域
            PullToRefreshBox(
                isRefreshing = isLoading,
                onRefresh = { pagingItems.refresh() },
                state = pullToRefreshState,
                indicator = {
                    PullToRefreshIndicatorContent(
                        pullToRefreshState = pullToRefreshState,
                        isRefreshing = isLoading
                    )
                }
            ) {
                // The content gets the raw load state and the list state, plus isEmpty renamed as
                // isInitialLoading.
                ComparisonContent(
                    loadState = loadState,
                    compareList = pagingItems,
                    isInitialLoading = isEmpty,
                    scrollState = listState,
                    curCoin = curCoin
                )
            }
        }
    }
    // The sheet is composed outside the Scaffold. Picking an option calls updateCurCoin even when
    // it equals the current coin, then hides the sheet.
    SingleChoiceBottomSheet(
        visibleState = showSelectCurrency,
        curSelected = curCoin,
        optionList = coins,
        onItemClick = { value ->
            viewModel.updateCurCoin(value)
            showSelectCurrency.value = false
        },
        onCancelClick = { showSelectCurrency.value = false }
    )
}

/**
 * Draws a pill-shaped coin button. RoundedCornerShape clamps 30dp corners to half the 30dp height,
 * so both ends are fully round. clip comes before clickable so the ripple stays inside that shape,
 * and the border uses the same radius to match.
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
            .clickable { onClick() }
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.gray05,
                shape = RoundedCornerShape(30.dp)
            )
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViaCoinText(
            coin = coin,
            spacing = 4.dp,
            textSize = 14.sp,
            weight = FontWeight.W400,
            color = MaterialTheme.colorScheme.gray02,
            iconSize = 16.dp
        )
        // The arrow is decorative, with a null content description, and sits 12dp after the coin
        // text.
        Image(
            painter = painterResource(id = R.drawable.ic_dropdown_arrow_gray),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp)
                .size(14.dp)
        )
    }
}

@Preview(
    name = "MultiAccountComparisonScreen Preview",
    showBackground = true
)
@Composable
private fun MultiAccountComparisonScreenPreview() {
    MultiAccountComparisonScreen("USDT")
}

/**
 * 账户条目展示组件，保持 UI 简洁并按照状态调整样式。
 */
@Composable
internal fun AccountComparisonItem(
    bean: PaymentSettingCompareBean,
    coin: String
) {
    // Lays out one account: a header with name, optional remark and status chip, then address and
    // minimum-payment rows, separated by 16dp gaps.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp, horizontal = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the name column only the width the chip leaves, so long names wrap
            // instead of pushing the chip off screen. The 12dp end padding keeps a gap.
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
                    lineHeight = 22.sp
                )
                // The remark and its 4dp spacer appear only for a non-null, non-empty remark. A
                // remark of only spaces still shows.
                if (!bean.remark.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = bean.remark,
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 12.sp,
                        lineHeight = 17.sp
                    )
                }
            }

            // The auto-pay flag sets the chip's style. The system-close flag only adds the warning
            // icon.
            StatusChip(
                isEnabled = bean.isAutoPay,
                coin = coin,
                isSystemClose = bean.isAutoPaySystemClose
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // A null or empty address type shows the payment_wallet label. Unrecognised types also
        // fall back to that label inside addressTypeToLabelRes.
        val addressTypeLabel = if (bean.addressType.isNullOrEmpty()) stringResource(id = R.string.payment_wallet)//钱包地址
        else stringResource(
            id = addressTypeToLabelRes(bean.addressType)
        )
        val walletValue = if (bean.address.isNullOrEmpty()) "--" else bean.address
        AccountDetailRow(label = addressTypeLabel, value = walletValue)

        Spacer(modifier = Modifier.height(16.dp))
        // A minimum of "10" with coin "USDT" shows "10 USDT". A null or empty minimum shows "--"
        // without the coin.
        AccountDetailRow(
            label = stringResource(id = R.string.payment_quantity),//起付价
            value = if (bean.minimalPayment.isNullOrEmpty()) "--" else "${bean.minimalPayment} $coin"
        )
    }
}

/** 账号条目预览，覆盖明暗主题的基础样式。 */
@Preview(name = "AccountComparisonItem - Light", showBackground = true)
@Preview(name = "AccountComparisonItem - Dark", showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AccountComparisonItemPreview() {
    PoolTheme {
    }
}

/** Account 与 Wallet 信息行，保持左右对齐。 */
@Composable
private fun AccountDetailRow(label: String, value: String) {
    // The label is measured first at its natural width, and the weighted value takes the rest,
    // end-aligned. Top alignment keeps the label level with the first line of a wrapped value.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Text(
            text = value,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            lineHeight = 20.sp
        )
    }
}

/**
 * Each chip remembers its own dialog state, so in a list each warning icon opens only its own
 * dialog.
 */
@Composable
private fun StatusChip(
    modifier: Modifier = Modifier,
    coin: String,
    isEnabled: Boolean,
    isSystemClose: Boolean = false
) {
    val isDialogShow = remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The warning icon depends only on isSystemClose, so it can appear beside either the on or
        // the off label.
        if (isSystemClose) {
            Image(
                painter = painterResource(R.drawable.ic_circle_warning_red),
                contentDescription = null,
                modifier = Modifier
                    .padding(4.dp)
                    .size(12.dp).clickableNoRipple {
                        isDialogShow.value = true
                    }
            )
        }
        // Enabled uses primaryBlue at 10% alpha behind primaryBlue text. Disabled uses gray08
        // behind gray02 text.
        val backgroundColor = if (isEnabled) {
            MaterialTheme.colorScheme.primaryBlue.copy(alpha = 0.1f)
        } else {
            MaterialTheme.colorScheme.gray08
        }

        // background comes before padding, so the rounded 20dp fill covers the 12dp by 5dp padded
        // area.
        Text(
            text = if (isEnabled) stringResource(R.string.payment_open_auto_payment_setting) else stringResource(
                R.string.payment_close_auto_payment_setting
            ),
            modifier = Modifier
                .background(color = backgroundColor, shape = RoundedCornerShape(20.dp))
                .padding(horizontal = 12.dp, vertical = 5.dp)
                .align(alignment = Alignment.CenterVertically),
            color = if (isEnabled) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray02,
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 17.sp
        )
    }
    // The dialog is always composed, and isDialogShow controls whether it is visible. Its text
    // formats auto_pay_tips with this chip's coin.
    ViaBottomExplainDialog(
        visibleState = isDialogShow,
        title = stringResource(R.string.auto_pay),
        content = stringResource(R.string.auto_pay_tips, coin),
        onCloseClick = { isDialogShow.value = false }
    )
}

@Preview(name = "StatusChip - Dark", showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Preview(name = "StatusChip - Light", showBackground = true)
@Composable
private fun StatusChipPreview() {
    PoolTheme {
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.gray09)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
        }
    }
}

/**
 * Types are compared ignoring case, and the first matching branch wins. Any casing of COIN_EX's
 * type maps to the CoinEx withdrawal label, and Inner maps to external_account_address. Every
 * other value gets payment_wallet, the same label the call site uses for an empty type.
 */
private fun addressTypeToLabelRes(addressType: String): Int = when {
    addressType.equals(AddressType.COIN_EX.type, ignoreCase = true) -> R.string.withdrawal_address_coinex
    addressType.equals(AddressType.Inner.type, ignoreCase = true) -> R.string.external_account_address
    else -> R.string.payment_wallet
}
