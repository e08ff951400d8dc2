package com.dallavan.pool.modules.home.pledge.home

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.AutoResizedText
import com.dallavan.pool.core.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.composable.ViaDashedUnderlineTextWithImage
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.util.formatDecimalTruncate
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import com.dallavan.pool.ui.composable.ViaCoinText

// One pledge card with its amounts, frozen assets and action buttons.
@Composable
private fun PledgeItem(
    loanPosition: LoanPositionBean = LoanPositionBean(),
    pledge: LoanPositionPledgeBean = LoanPositionPledgeBean(),
    onPledgeValueClick: () -> Unit = {},
    onDiscountRateClick: () -> Unit = {},
    onFrozenClick: () -> Unit = {},
    onExtractClick: (LoanPositionPledgeBean) -> Unit = {},
    onReplenishClick: (LoanPositionPledgeBean) -> Unit = {},
) {
    // Modifier order matters: the first paddings sit outside the background and act as card
    // margins, and the last padding insets the content inside the rounded background.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(bottom = 12.dp)
            .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(12.dp))
            .padding(vertical = 20.dp, horizontal = 16.dp)
    ) {
        // 抵押的币种
        ViaCoinText(
            coin = pledge.coin,
            fontSize = 16.sp,
            iconSize = 24.dp
        )
        // 当前质押数量
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            Text(
                text = stringResource(R.string.coin_amount_of_pledge),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray02,
                maxLines = 2
            )
            // The weight lets the amount take whatever width the label leaves and resize to fit
            // it, so a long number doesn't push the label out of the row.
            AutoResizedText(
                text = pledge.pledgeAmount.removeTrailingZeros(),
                style = TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.gray01,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 8.dp)
            )
        }
        // This row is added only when there are frozen assets. It is end-aligned so it sits under
        // the pledged amount.
        if (pledge.hasFrozenAssets()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
            ) {
                // 冻结数量
                ViaDashedUnderlineTextWithImage(pledge.frozen, onClick = onFrozenClick)
            }
        }
        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            // The weighted Box holds the label, so a long label wraps to its two lines while the
            // one-line value keeps its full width.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp)
            ) {
                ViaDashedUnderlineText(
                    text = stringResource(id = R.string.total_value_of_pledges),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    lineNumber = 2,
                    textAlign = TextAlign.Start,
                    onClick = onPledgeValueClick
                )
            }
            // The value is formatted first and then loses trailing zeros, so any zeros added by
            // formatting are not shown.
            Text(
                // 抵押品价值总和
                text = pledge.pledgeValueAmount.formatDecimalTruncate().removeTrailingZeros(),
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01,
                maxLines = 1
            )
        }
        BetweenRow(
            modifier = Modifier.padding(top = 12.dp)
        ) {
            // 质押折扣率
            ViaDashedUnderlineText(
                text = stringResource(id = R.string.haircut_rate),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                onClick = onDiscountRateClick
            )
            // This rate is shown as given, with no formatting here.
            Text(
                text = pledge.discountRatePercent,
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                color = MaterialTheme.colorScheme.gray01
            )
        }
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp)
        ) {
            // Redeem is offered only while something is pledged. Without it, the supplement button
            // fills the row alone.
            if (pledge.hasPledgeAmount()) {
                ViaOutlinedTextButton(
                    text = stringResource(R.string.redeem),
                    height = 33.dp,
                    fontWeight = FontWeight.W400,
                    style = OutlineButtonStyle.Gray,
                    modifier = Modifier
                        .heightIn(min = 33.dp)
                        .weight(1f)
                ) {
                    // 赎回
                    if (pledge.isConflict) {
                        // A conflicting pledge blocks redeem with a toast instead of calling back.
                        toast(R.string.coin_cannot_extract_down)
                    } else {
                        onExtractClick(pledge)
                    }
                }
                // The gap sits inside the condition, so a lone supplement button gets no leading
                // space.
                Spacer(Modifier.width(8.dp))
            }
            ViaTextButton(
                text = stringResource(R.string.supplement),
                // 补充
                height = 32.dp,
                fontWeight = FontWeight.W400,
                modifier = Modifier
                    .heightIn(min = 32.dp)
                    .weight(1f)
            ) {
                // Liquidation is checked first and blocks supplementing whatever the conflict
                // state is. Redeem does not check liquidation.
                if (loanPosition.isLiquidating) {
                    toast(R.string.can_not_deposit)
                } else if (pledge.isConflict) {
                    // Conflict shows the same message as on the redeem button.
                    toast(R.string.coin_cannot_extract_down)
                } else {
                    // The callback runs only when the position is not liquidating and the pledge
                    // is not in conflict.
                    onReplenishClick(pledge)
                }
            }
        }
    }
}
