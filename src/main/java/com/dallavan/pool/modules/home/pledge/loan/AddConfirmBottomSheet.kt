/*
 * Shows a confirmation bottom sheet for adding collateral, listing each coin amount and an
 * estimated total locked value above Cancel and Confirm buttons. AddConfirmBottomSheet hands the
 * caller's visibility state to InfoBottomSheet and fills it with AddConfirmContent, which builds
 * its labelled lines with DetailRow. No code here writes visibleState, so whether the sheet hides
 * after a button press depends on the callbacks and InfoBottomSheet. The preview renders only the
 * inner content on a gray background.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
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
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.ui.composable.InfoBottomSheet

/**
 * Both callbacks default to empty lambdas, so a caller that passes neither gets buttons whose
 * clicks do nothing here.
 */
@Composable
fun AddConfirmBottomSheet(
    visibleState: MutableState<Boolean>,
    coins: List<CoinsBody>,
    estimatedTotalStakeValue: String,
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    // The sheet's close action and the Cancel button both invoke onCancelClick, so dismissing the
    // sheet and pressing Cancel are handled the same way.
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(R.string.LANG_ADD_COLLATERAL),
        onCloseClick = onCancelClick,
    ) {
        AddConfirmContent(
            coins = coins,
            estimatedTotalStakeValue = estimatedTotalStakeValue,
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick,
        )
    }
}

@Composable
private fun AddConfirmContent(
    coins: List<CoinsBody>,
    estimatedTotalStakeValue: String,
    onCancelClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 24.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first coin carries the label; the rest are listed right-aligned below it
        coins.forEachIndexed { index, coin ->
            if (index == 0) {
                // With an empty coins list no labelled token row is drawn, and the column starts
                // directly with the total row. With the preview data, USDT gets this labelled row
                // and BTC falls to the branch below.
                DetailRow(
                    label = stringResource(R.string.LANG_TOKEN_NUMBER),
                    value = "${coin.amount} ${coin.coin}",
                )
            } else {
                // fillMaxWidth with Arrangement.End pushes each extra amount to the right edge.
                // This places it under the value column of the first row, whose value Text has no
                // weight and so also sits at the right edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The colour, size, weight and font family match DetailRow's value text, so
                    // extra amounts look like continuations of the first one.
                    Text(
                        text = "${coin.amount} ${coin.coin}",
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W700,
                        fontFamily = dallaVanAmountFamily,
                    )
                }
            }
        }
        // The estimated total is shown exactly as passed in, so any unit or formatting must
        // already be part of the string.
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(R.string.LANG_PREDICT_TOTAL_LOCKED),
            value = estimatedTotalStakeValue,
        )
        // Each button has weight 1f, so the two buttons split the width left after the 8dp spacer
        // equally. heightIn sets only a 40dp minimum, so a taller label can grow a button.
        BetweenRow(modifier = Modifier.padding(top = 32.dp)) {
            ViaOutlineButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(R.string.LANG_BTN_CANCEL),
                style = OutlineButtonStyle.Gray,
                onClick = onCancelClick,
            )
            Spacer(modifier = Modifier.width(8.dp))
            ViaFillButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(R.string.LANG_BTN_CONFIRM),
                onClick = onConfirmClick,
            )
        }
    }
}

/**
 * Previews the content without the sheet, so no visibility state is needed. It uses two coins to
 * show both the labelled first row and a right-aligned extra row.
 */
@Preview(showBackground = true)
@Composable
private fun AddConfirmDialogPreview() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.gray09),
        contentAlignment = Alignment.TopStart,
    ) {
        AddConfirmContent(
            coins = listOf(
                CoinsBody("USDT", "0.12345678"),
                CoinsBody("BTC", "0.12345678"),
            ),
            estimatedTotalStakeValue = "1234.56 USDT",
            onCancelClick = {},
            onConfirmClick = {},
        )
    }
}

/**
 * The label takes all spare width via weight 1f and wraps inside it, with 20dp kept clear before
 * the value. The value keeps its natural width on a single line.
 */
@Composable
private fun DetailRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // alignByBaseline on both texts lines up their first baselines even though the label is
        // 14sp and the value 15sp.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 20.dp)
                .alignByBaseline(),
            text = label,
            lineHeight = largeFontLineHeight(16.sp),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )
        Text(
            modifier = Modifier.alignByBaseline(),
            text = value,
            lineHeight = largeFontLineHeight(16.sp),
            fontFamily = dallaVanAmountFamily,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 15.sp,
            fontWeight = FontWeight.W700,
            maxLines = 1,
        )
    }
}
