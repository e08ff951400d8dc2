/*
 * Shows a confirm-order bottom sheet for a repayment. The public RepaymentConfirmBottomSheet wraps
 * the private ConfirmOrderContent inside InfoBottomSheet and passes every display string and both
 * callbacks through unchanged. ConfirmOrderContent lists the coin amounts, the estimated repayable
 * amount, the pledge rate after repayment (turned into "∞" above a threshold), three more rates, a
 * warning tip and Cancel/Confirm buttons, using DetailRow for each label/value pair. The caller
 * owns visibleState: the composables shown here only pass it on and never write it.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.maskWarning
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.ui.composable.InfoBottomSheet
import com.dallavan.pool.utils.BigDecimalUtil

/**
 * Draws the sheet body from preformatted strings; its only derived value is the displayed pledge
 * rate, and every other argument is shown exactly as received.
 */
@Composable
private fun ConfirmOrderContent(
    coins: List<CoinsBody>,
    estimatedRepayable: String,
    estimatedPledgeRateAfterRepayment: String,
    initRate: String,
    addRate: String,
    liquidationRate: String,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // Rates above 999.99% are shown as infinity
    val estimatedPledgeRateAfterRepaymentState = remember(estimatedPledgeRateAfterRepayment) {
        // The cached value is recomputed only when the input string changes. It starts as the raw
        // input, so an empty string or "--" is shown as given.
        var displayRate = estimatedPledgeRateAfterRepayment
        if (estimatedPledgeRateAfterRepayment.isNotEmpty()
            && estimatedPledgeRateAfterRepayment != "--"
        ) {
            // The percent sign is stripped before the numeric comparison. For example, "2000%"
            // becomes "2000", which is greater than "999.99", so "∞" is shown, while "150%" stays
            // "150%".
            val estimatedPledgeRateAfterRepaymentValue =
                estimatedPledgeRateAfterRepayment.replace("%", "")
            // The comparison is strict, so exactly "999.99%" is still shown as a number.
            if (BigDecimalUtil.compareWith(estimatedPledgeRateAfterRepaymentValue, "999.99") > 0) {
                displayRate = "∞"
            }
        }
        // Nothing writes this state afterwards, so it acts only as a cached value keyed on the
        // input.
        mutableStateOf(displayRate)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(20.dp))

        // The first coin gets the labelled repay-amount row, and each later coin gets a bare
        // right-aligned line under it. An empty list produces no amount row at all.
        coins.forEachIndexed { index, item ->
            if (index == 0) {
                DetailRow(
                    label = stringResource(id = R.string.repayAmount),
                    value = "${item.amount} ${item.coin}"
                )
            } else {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // This uses the same size, colour, weight and font as DetailRow's value, so
                    // the extra coin amounts line up visually with the first one.
                    Text(
                        text = "${item.amount} ${item.coin}",
                        fontSize = 15.sp,
                        color = MaterialTheme.colorScheme.gray01,
                        fontWeight = FontWeight.Bold,
                        fontFamily = dallaVanAmountFamily
                    )
                }
            }
        }

        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.estimatedRepayable),
            value = estimatedRepayable
        )

        // This shows the remembered display value, not the raw argument, so rates over the
        // threshold appear as "∞".
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.estimatedPledgeRateAfterRepayment),
            value = estimatedPledgeRateAfterRepaymentState.value
        )

        DetailRow(modifier = Modifier.padding(top = 16.dp), label = stringResource(id = R.string.Contracts_Open_InitialRate), value = initRate)
        DetailRow(modifier = Modifier.padding(top = 16.dp), label = stringResource(id = R.string.addRate), value = addRate)
        DetailRow(modifier = Modifier.padding(top = 16.dp), label = stringResource(id = R.string.liquidationRate2), value = liquidationRate)

        Spacer(modifier = Modifier.height(16.dp))

        // Tips
        Box(
            modifier = Modifier
                .background(color = MaterialTheme.colorScheme.maskWarning, shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = stringResource(id = R.string.estimatedRepayableTips),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.colorWarning,
                lineHeight = 18.sp,
                textAlign = TextAlign.Start
            )
        }

        Spacer(modifier = Modifier.height(36.dp))

        // Both buttons take weight(1f), so they share the row equally apart from the 8dp spacer.
        BetweenRow(Modifier.padding(top = 16.dp)) {
            ViaOutlineButton(
                Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.cancel),
                style = OutlineButtonStyle.Gray
            ) {
                // This only forwards the click; nothing here hides the sheet, so dismissal depends
                // on the caller or InfoBottomSheet.
                onCancelClick()
            }
            Spacer(modifier = Modifier.width(8.dp))

            ViaFillButton(
                Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.confirm2)
            ) {
                // Like Cancel, this only forwards the click and does not write visibleState.
                onConfirmClick()
            }
        }

        Spacer(modifier = Modifier.height(8.dp))
    }
}

/**
 * Lays out one label/value pair. The label takes the remaining width through weight(1f) and wraps
 * if it is long, while the value keeps its own width at the end. Both texts align by baseline, so
 * the 14sp label and the 15sp bold value sit on one line.
 */
@Composable
private fun DetailRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    Row(
        modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
                .alignByBaseline(),
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray02,
            lineHeight = largeFontLineHeight(16.sp)
        )

        Text(
            modifier = Modifier.alignByBaseline(),
            text = value,
            fontSize = 15.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.Bold,
            fontFamily = dallaVanAmountFamily,
            lineHeight = largeFontLineHeight(15.sp),
            textAlign = TextAlign.End,
        )
    }
}

/**
 * Public entry point. Visibility is driven by visibleState, and both callbacks default to no-ops.
 */
@Composable
fun RepaymentConfirmBottomSheet(
    visibleState: MutableState<Boolean>,
    coins: List<CoinsBody>,
    estimatedRepayable: String,
    estimatedPledgeRateAfterRepayment: String,
    initRate: String,
    addRate: String,
    liquidationRate: String,
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    // The sheet's close action reuses onCancelClick, so closing the sheet and pressing Cancel
    // reach the caller the same way.
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.confirmOrder),
        onCloseClick = onCancelClick,
        false)  {
        ConfirmOrderContent(
            coins,
            estimatedRepayable,
            estimatedPledgeRateAfterRepayment,
            initRate,
            addRate,
            liquidationRate,
            onCancelClick,
            onConfirmClick
        )
    }
}

/**
 * The preview exercises both coin branches with two coins, and with "2000%" it exercises the "∞"
 * path.
 */
@Composable
@Preview(showBackground = true)
private fun RepaymentConfirmDialogPreview() {
    Box( Modifier.background(MaterialTheme.colorScheme.gray09), Alignment.TopStart) {
        ConfirmOrderContent(
            coins = listOf(
                CoinsBody("USDT", "0.12345678"),
                CoinsBody("BTC", "0.12345678")
            ),
            estimatedRepayable = "0.12345678 USDT",
            estimatedPledgeRateAfterRepayment = "2000%",
            initRate = "150%",
            addRate = "50%",
            liquidationRate = "120%",
            onCancelClick = { },
            onConfirmClick = { }
        )
    }
}
