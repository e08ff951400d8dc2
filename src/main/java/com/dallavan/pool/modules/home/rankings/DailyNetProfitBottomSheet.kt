package com.dallavan.pool.modules.home.rankings

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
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

import com.dallavan.pool.R as AppR
import com.dallavan.pool.model.home.PoolMinerInfo.MinersBean
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

import kotlinx.coroutines.launch

/**
 * The lint suppression covers the coroutine launched inside the close callback. Opening and
 * closing are driven entirely by visibleState, which the caller owns and this sheet also writes.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DailyNetProfitBottomSheet(
    visibleState: MutableState<Boolean>,
    currencySymbol: String,
    bean: MinersBean?,
    onCloseClick: () -> Unit = {},
) {
    // With partial expansion skipped, the sheet opens straight to full height and hide() animates
    // directly from there to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This scope is tied to this composable's lifetime. If the sheet leaves composition
    // mid-animation, the hide coroutine is cancelled, but its completion handler below still runs.
    val coroutineScope = rememberCoroutineScope()
    // Both conditions must hold. A null bean keeps the sheet absent even while the flag is true,
    // and the flag is left true in that case.
    if (visibleState.value && bean != null) {
        // A scrim tap, back press or swipe-down ends here. That path clears the flag at once, with
        // no extra hide animation, unlike the close icon path below.
        ModalBottomSheet(
            onDismissRequest = {
                visibleState.value = false
                onCloseClick()
            },
            sheetState = sheetState,
            shape = RoundedCornerShape(
                topStart = 20.dp, topEnd = 20.dp,
                bottomEnd = 0.dp, bottomStart = 0.dp
            ),
            containerColor = MaterialTheme.colorScheme.gray09,
            scrimColor = MaterialTheme.colorScheme.scrim,
            dragHandle = null,
        ) {
            PhoneDensity {
                // This trailing lambda becomes the content's onCloseClick, so the close icon goes
                // through the animated hide instead of onDismissRequest.
                DailyNetProfitContent(currencySymbol, bean) {
                    // Animate the sheet away first, then remove it once it is no longer visible
                    coroutineScope.launch {
                        sheetState.hide()
                    }.invokeOnCompletion {
                        // The completion handler also runs on cancellation. If the sheet is still
                        // visible at that point, the flag stays true so the sheet is not torn down
                        // mid-screen, yet onCloseClick is still reported.
                        if (!sheetState.isVisible) {
                            visibleState.value = false
                        }
                        onCloseClick()
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun DailyNetProfitContent(
    currencySymbol: String,
    bean: MinersBean,
    onCloseClick: () -> Unit = {},
) {
    // A Box is used so the close icon drawn after the Column can overlay its top-end corner.
    Box(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.gray09)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(horizontal = 16.dp)
                .padding(top = 24.dp)
                .padding(bottom = 36.dp)
        ) {
            Text(
                stringResource(AppR.string.mining_daily_net_profit),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 18.sp,
                color = MaterialTheme.colorScheme.gray01
            )
            // An empty rewardCoins list selects coin-unit mode, for example "1.03488 BTC".
            // Otherwise every amount is shown in fiat with the symbol prefixed, for example "$
            // 28456.277133". The same test is repeated for each of the three rows.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 24.dp),
                    label = stringResource(id = AppR.string.reward_dailyoutput,),
                    value = "${bean.unitOutput} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 24.dp),
                    label = stringResource(id = AppR.string.reward_dailyoutput,),
                    value = "$currencySymbol ${bean.dailyOutPutShow}"
                )
            }
            // Only the multi-coin mode adds this breakdown under the output row. The bean's own
            // coin comes first without a sign, then one "+"-prefixed item for each reward coin, in
            // list order.
            if (bean.rewardCoins.isNotEmpty()) {
                // The 100dp start padding keeps the wrapped items out from under the label.
                // End-aligned spacing packs each line against the right edge when the items wrap.
                FlowRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.End)
                        .padding(start = 100.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.End),
                ) {
                    DailyOutputItem(bean.unitOutput, bean.coin, true)
                    bean.rewardCoins.forEach {
                        DailyOutputItem(it.unitOutput, it.giftCoin)
                    }
                }
            }
            // Earnings use payout in coin mode and payoutCurrency in fiat mode. The raw payout
            // string is never read once reward coins exist.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(id = AppR.string.reward_earning),
                    value = "${bean.payout} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(id = AppR.string.reward_earning),
                    value = "$currencySymbol ${bean.payoutCurrency}"
                )
            }
            // Net income follows the same split: profit with the coin name, or profitCurrencyShow
            // with the currency symbol.
            if (bean.rewardCoins.isEmpty()) {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(id = AppR.string.mining_daily_net_income),
                    value = "${bean.profit} ${bean.coin}"
                )
            } else {
                ProfitRow(
                    modifier = Modifier.padding(top = 20.dp),
                    label = stringResource(id = AppR.string.mining_daily_net_income),
                    value = "$currencySymbol ${bean.profitCurrencyShow}"
                )
            }
        }
        // Remembering the source keeps one instance across recompositions. Together with the null
        // indication, taps give no ripple feedback.
        val source = remember { MutableInteractionSource() }
        // Placed after the Column in the Box, the icon is drawn on top and receives taps in that
        // corner.
        Image(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 20.dp, end = 16.dp)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = onCloseClick
                ),
            painter = painterResource(id = AppR.drawable.ic_pl_close),
            contentDescription = "close",
            contentScale = ContentScale.Fit
        )
    }
}

/**
 * This preview fills the fields that the coin-unit branch reads, including a negative profit
 * string, and sets no reward coins.
 */
@Preview(name = "单币种预览", showBackground = true)
@Composable
private fun DailyNetProfitContentPreview() {
    PoolTheme {
        DailyNetProfitContent(
            "$", MinersBean(200, 3, 64, true).apply {
                coin = "BTC"
                unitOutput = "1.03488"
                dailyOutPutShow = "58787.249433"
                payout = "0.00054400"
                profit = "-0.00005580"
            }
        )
    }
}

/**
 * This preview sets two reward coins, so every row takes the fiat branch and the breakdown lists
 * BTC plus two "+" items.
 */
@Preview(name = "多币种预览", showBackground = true)
@Composable
private fun DailyNetProfitContentWithMultipleCoinsPreview() {
    PoolTheme {
        DailyNetProfitContent(
            "$", MinersBean(1, 0, 0, false).apply {
                coin = "BTC"
                rewardCoins = listOf(
                    MinersBean.RewardCoin("BTC", "0.45133123"),
                    MinersBean.RewardCoin("ALPH", "114.32666666"),
                )
                dailyOutPutShow = "28456.277133"
                // The payout string is ignored in this mode. Only payoutCurrency appears on
                // screen.
                payout = "0.16681300 BTC + 49.74047098 ALPH"
                payoutCurrency = "10529.107734"
                profitCurrencyShow = "10861.954707"
            }
        )
    }
}

/**
 * The plain flag drops the "+ " prefix. The caller passes true only for the first item, so the
 * base coin reads as the starting amount and the reward coins read as additions.
 */
@Composable
private fun DailyOutputItem(num: String, coin: String, plain: Boolean = false) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The amount is drawn larger and bolder in the amount font family, while the coin name
        // beside it is smaller and lighter. Vertical centring lines the two up despite the
        // different sizes.
        Text(
            if (plain) num else "+ $num",
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            lineHeight = 16.sp,
            fontFamily = dallaVanAmountFamily,
            color = MaterialTheme.colorScheme.gray01
        )
        Text(
            coin, Modifier.padding(start = 4.dp),
            fontSize = 12.sp,
            lineHeight = 16.sp,
            color = MaterialTheme.colorScheme.gray03
        )
    }
}

/**
 * This preview shows the plain variant, so it renders "1000" with no "+" before the coin name.
 */
@Preview(showBackground = true)
@Composable
private fun DailyOutputItemPreview() {
    Box(modifier = Modifier.padding(10.dp)) {
        DailyOutputItem("1000", "BTC", true)
    }
}

/**
 * Each call passes its own top padding through the modifier. This is how the first row gets 24dp
 * below the title and later rows get 20dp.
 */
@Composable
private fun ProfitRow(modifier: Modifier = Modifier, label: String, value: String) {
    // The label and the value are handed to BetweenRow as its two children, in that order.
    BetweenRow(modifier) {
        Text(
            label,
            fontSize = 14.sp,
            lineHeight = 14.sp,
            color = MaterialTheme.colorScheme.gray02
        )
        // Unlike the label, the value sets no line height, so its height follows the 18sp amount
        // font.
        Text(
            value,
            fontSize = 18.sp,
            fontWeight = FontWeight.W700,
            fontFamily = dallaVanAmountFamily,
            color = MaterialTheme.colorScheme.gray01
        )
    }
}
