/*
 * Shows a miner's daily net profit in a modal bottom sheet. DailyNetProfitBottomSheet shows the
 * sheet only while a caller-owned MutableState flag is true and a bean is present. It writes that
 * flag back to false on close, then calls the caller's onCloseClick. DailyNetProfitContent builds
 * the sheet body from ProfitRow lines and, when the bean has reward coins, a wrapped list of
 * DailyOutputItem entries. Whether rewardCoins is empty decides every amount shown: with no reward
 * coins, amounts are given in the bean's coin, otherwise in the given currency symbol.
 */
package com.dallavan.pool.modules.home.ranking

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo

import kotlinx.coroutines.launch

/**
 * 每日净收益弹框
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyNetProfitBottomSheet(
    visibleState: MutableState<Boolean>,
    currencySymbol: String,
    minersBean: PoolMinerInfo.MinersBean?,
    onCloseClick: () -> Unit = {},
) {
    // skipPartiallyExpanded = true makes the sheet open fully, so hide() goes straight to hidden
    // with no half-open step.
    val skipPartiallyExpandedState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Both conditions must hold. If the flag is true but minersBean is null, nothing is shown and
    // the flag is left true.
    if (visibleState.value && minersBean != null) {
        // A swipe down or a tap on the scrim goes through onDismissRequest. Here the flag is
        // cleared at once without calling hide(), and then the caller is notified.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCloseClick()
            },
            sheetState = skipPartiallyExpandedState,
            shape = RoundedCornerShape(
                topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp
            ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
        ) {
            PhoneDensity {
                DailyNetProfitContent(
                    currencySymbol,
                    bean = minersBean,
                    onCloseClick = {
                        scope.launch {
                            // hide() is a suspend call that animates the sheet out, so it runs in
                            // the remembered coroutine scope.
                            skipPartiallyExpandedState.hide()
                        }.invokeOnCompletion {
                            // invokeOnCompletion runs whether hide() finished or was cancelled.
                            // The flag is cleared only if the sheet really ended up hidden, so a
                            // cancelled hide leaves it shown.
                            if (!skipPartiallyExpandedState.isVisible) {
                                visibleState.value = false
                            }
                            // Called after either outcome of hide(), even when the sheet is still
                            // visible.
                            onCloseClick()
                        }
                    },
                )
            }
        }
    }
}

/**
 * 每日净收益详情
 */
@Composable
internal fun DailyNetProfitContent(
    currencySymbol: String,
    bean: PoolMinerInfo.MinersBean,
    onCloseClick: () -> Unit = {},
) {
    // The Box lets the close icon, drawn after the Column, sit over the Column's top-end corner.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(MaterialTheme.colorScheme.gray09)) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp))
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp)
                .padding(bottom = 36.dp),
        ) {
            Text(
                text = stringResource(id = R.string.text_daily_net_profit),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp,
            )

            // If there are no reward coins, the output row joins the bean's own output and coin,
            // for example "0.5" and "ABC" give "0.5 ABC". Otherwise it shows the currency symbol
            // and dailyOutPutShow, with the per-coin split shown below it.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 24.dp),
                    label = stringResource(R.string.text_daily_output),
                    value = "${bean.unitOutput} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 24.dp),
                    label = stringResource(R.string.text_daily_output),
                    value = "$currencySymbol ${bean.dailyOutPutShow}"
                )
            }
            // With reward coins, the split under the total lists the bean's own output first,
            // without a plus sign, then one "+ amount coin" item per reward coin. The 100dp start
            // padding keeps the items clear of the label side. End alignment keeps wrapped lines
            // right-aligned under the value.
            if (bean.rewardCoins.isNotEmpty()) {
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.End)
                        .padding(start = 100.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, alignment = Alignment.End),
                ) {
                    DailyOutputItem(
                        bean.unitOutput,
                        bean.coin,
                        isTotal = true
                    )
                    bean.rewardCoins.forEach {
                        DailyOutputItem(it.unitOutput, it.giftCoin, isTotal = false)
                    }
                }
            }
            // Same switch for the profit row: payout in the bean's coin when there are no reward
            // coins, otherwise payoutCurrency after the currency symbol.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(R.string.text_profit),
                    value = "${bean.payout} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(R.string.text_profit),
                    value = "$currencySymbol ${bean.payoutCurrency}",
                )
            }

            // Same switch for the extra profit row: profit in the bean's coin, or
            // profitCurrencyShow after the currency symbol.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(R.string.text_extra_profit),
                    value = "${bean.profit} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(R.string.text_extra_profit),
                    value = "$currencySymbol ${bean.profitCurrencyShow}",
                )
            }
        }
        // The interaction source is remembered across recompositions. Together with the null
        // indication passed to clickable, it gives the close icon no ripple when tapped.
        val interactionSource = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "close",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 16.dp, top = 20.dp)
                .clickable(interactionSource = interactionSource, null) {
                    // Calls the lambda passed in, which in the bottom sheet hides the sheet first
                    // and then clears the flag.
                    onCloseClick()
                },
            contentScale = ContentScale.Fit
        )
    }
}

@Preview(showBackground = true, name = "单币种预览")
@Composable
private fun DailyNetProfitContentPreview() = PoolTheme {
    // The sample data stands in ComposableSingletonsDailyNetProfitBottomSheet.kt.
    lambda_186236106()
}

@Preview(showBackground = true, name = "多币种预览")
@Composable
private fun DailyNetProfitContentWithMultipleCoinsPreview() = PoolTheme {
    // The sample data stands in ComposableSingletonsDailyNetProfitBottomSheet.kt.
    lambda_1480493754()
}

/**
 * Draws one amount-and-coin pair. The amount is in the amount font and the coin name is smaller
 * and in a lighter gray.
 */
@Composable
private fun DailyOutputItem(
    amount: String,
    coin: String,
    isTotal: Boolean = false
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only non-total items get a plus prefix. For example, amount "3" with isTotal false shows
        // "+ 3", while the total shows just "3".
        Text(
            text = if (isTotal) amount else "+ $amount",
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = dallaVanAmountFamily,
            lineHeight = 16.sp
        )
        Text(
            text = coin,
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
    }
}

/**
 * Preview of the total form, so the amount appears with no plus prefix.
 */
@Preview(showBackground = true)
@Composable
private fun DailyOutputItemPreview() {
    Box(modifier = Modifier.padding(10.dp)) {
        DailyOutputItem(
            amount = "1000",
            coin = "BTC",
            isTotal = true
        )
    }
}

/**
 * One line of the sheet, with a label and a value. Callers pass the top padding in through
 * modifier, so the spacing between rows is set where ProfitRow is called.
 */
@Composable
private fun ProfitRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String
) {
    // The label is small gray02 text. The value is bold gray01 text in the amount font, so figures
    // match DailyOutputItem.
    BetweenRow(modifier = modifier) {
        Text(
            text = label, color = MaterialTheme.colorScheme.gray02, fontSize = 14.sp, lineHeight = 14.sp
        )
        Text(
            text = value, color = MaterialTheme.colorScheme.gray01, fontSize = 18.sp, fontWeight = FontWeight.W700, fontFamily = dallaVanAmountFamily
        )
    }
}
