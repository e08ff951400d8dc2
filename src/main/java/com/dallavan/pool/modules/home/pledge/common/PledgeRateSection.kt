/*
 * Renders a bordered card that shows two pledge ratios side by side, each with a coloured dot, a
 * label and a large value. Each raw rate string takes two paths. formatRatio turns it into the
 * displayed text, and a LaunchedEffect turns it into a dot colour through
 * PledgeCalculateUtil.calculatePledgeRiskLevel. Both results live in remembered state keyed or
 * driven by the incoming rate, so a new rate updates text and colour independently. Only the right
 * label can be tapped, and a thin divider is overlaid in the card's centre.
 */
package com.dallavan.pool.modules.home.pledge.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.ui.composable.ViaCircleDot
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.ui.theme.colorRed
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray06
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.utils.BigDecimalUtil

@Composable
fun PledgeRateSection(
    leftLabel: String = stringResource(R.string.home_crate_entry_pledge_ratio),
    rightLabel: String = stringResource(R.string.home_crate_warning_ratio),
    leftPledgeRate: String = "--",
    rightPledgeRate: String = "--",
    showDashedUnderline: Boolean = false,
    onClickRightLabel: () -> Unit = {},
) {
    // The three theme colours are read during composition so the effects below can assign them.
    // Risk levels map onto them as SAFE to primaryBlue, NORMAL to colorWarning and DANGEROUS to
    // colorRed.
    val safeColor = MaterialTheme.colorScheme.primaryBlue
    val warningColor = MaterialTheme.colorScheme.colorWarning
    val dangerousColor = MaterialTheme.colorScheme.colorRed

    // Dot colours are state written by the LaunchedEffects rather than computed inline. Because an
    // effect runs after composition, the first frame shows safeColor and the dot switches to the
    // risk colour right afterwards.
    val leftPointColor = remember {
        mutableStateOf(safeColor)
    }
    val rightPointColor = remember {
        mutableStateOf(safeColor)
    }

    // Values above 999.99% show as infinity, zero or negative values as "0%"
    fun formatRatio(ratio: String): String {
        // For "60.00%" the stripped value 60.00 is below 999.99 and above zero, so the original
        // string is returned with its percent sign kept. "1200%" becomes the infinity sign and
        // "-3%" becomes "0%". The placeholder "--" and the empty string skip the numeric checks
        // and come back unchanged.
        return if (ratio.isNotEmpty() && ratio != "--") {
            val value = ratio.replace("%", "")
            if (BigDecimalUtil.compareWith(value, "999.99") > 0) {
                "\u221e"
            } else if (BigDecimalUtil.compareWithZero(value) <= 0) {
                "0%"
            } else {
                ratio
            }
        } else {
            ratio
        }
    }

    // Keyed on the raw input, so the formatted text is recomputed only when the rate string itself
    // changes.
    val leftPledgeRateText = remember(leftPledgeRate) {
        mutableStateOf(formatRatio(leftPledgeRate))
    }
    val rightPledgeRateText = remember(rightPledgeRate) {
        mutableStateOf(formatRatio(rightPledgeRate))
    }

    // Restarts each time leftPledgeRate changes. A placeholder or empty rate resets the dot to
    // safeColor, so a warning or danger colour from an earlier real rate does not linger.
    LaunchedEffect(key1 = leftPledgeRate) {
        if (leftPledgeRate == "--" || leftPledgeRate.isEmpty()) {
            leftPointColor.value = safeColor
        } else {
            when (PledgeCalculateUtil.calculatePledgeRiskLevel(pledgeRate = leftPledgeRate)) {
                PledgeRiskLevel.SAFE -> {
                    leftPointColor.value = safeColor
                }

                PledgeRiskLevel.NORMAL -> {
                    leftPointColor.value = warningColor
                }

                PledgeRiskLevel.DANGEROUS -> {
                    leftPointColor.value = dangerousColor
                }
            }
        }
    }
    // Same mapping as the left side, kept as its own effect so each dot reacts only to its own
    // rate.
    LaunchedEffect(key1 = rightPledgeRate) {
        if (rightPledgeRate == "--" || rightPledgeRate.isEmpty()) {
            rightPointColor.value = safeColor
        } else {
            when (PledgeCalculateUtil.calculatePledgeRiskLevel(pledgeRate = rightPledgeRate)) {
                PledgeRiskLevel.SAFE -> {
                    rightPointColor.value = safeColor
                }

                PledgeRiskLevel.NORMAL -> {
                    rightPointColor.value = warningColor
                }

                PledgeRiskLevel.DANGEROUS -> {
                    rightPointColor.value = dangerousColor
                }
            }
        }
    }

    // Centred content alignment matters for the divider Box at the end: it is stacked over the
    // Column and so lands in the middle of the card.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                1.dp,
                MaterialTheme.colorScheme.gray06,
                RoundedCornerShape(8.dp)
            )
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This row holds the labels and the next row holds the values. Both are split into two
            // weight(1f) halves, so each label sits above its own value and both halves meet at
            // the centre divider.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top

            ) {
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 6dp top padding moves the 4dp dot down from the row's top edge so it
                    // sits beside the first line of the 12sp label.
                    ViaCircleDot(
                        modifier = Modifier.padding(top = 6.dp),
                        size = 4.dp,
                        color = leftPointColor.value
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = leftLabel,
                        color = MaterialTheme.colorScheme.gray03,
                        fontSize = 12.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 12.sp
                    )
                }

                Row(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp),
                    horizontalArrangement = Arrangement.End
                    , verticalAlignment = Alignment.Top
                ) {
                    ViaCircleDot(
                        modifier = Modifier.padding(top = 6.dp),
                        size = 4.dp,
                        color = rightPointColor.value
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // maxLines = 2 lets a long right label wrap onto a second line.
                    // onClickRightLabel is passed whether or not showDashedUnderline draws the
                    // underline.
                    ViaDashedUnderlineText(
                        text = rightLabel
                        ,underline=showDashedUnderline
                        ,maxLines = 2
                        ,fontSize = 12.sp,
                        textAlign = TextAlign.End,
                        onClick = onClickRightLabel)
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Bottom
            ) {
                // The left value keeps the default start alignment while the right value is
                // end-aligned, so the two numbers sit toward the card's outer edges.
                Text(
                    text = leftPledgeRateText.value,
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily,
                    lineHeight = 20.sp,
                )
                Text(
                    text = rightPledgeRateText.value,
                    modifier = Modifier.weight(1f).padding(start = 8.dp),
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily,
                    textAlign = TextAlign.End,
                    lineHeight = 20.sp,
                )
            }
        }

        // A 1dp by 32dp vertical divider in gray07, positioned purely by the outer Box's centre
        // alignment rather than by the rows' layout.
        Box(modifier = Modifier
            .width(1.dp)
            .height(32.dp)
            .background(MaterialTheme.colorScheme.gray07))
    }
}


@Composable
@Preview
private fun PledgeRateSectionPreview() {
    // Two variants on a gray09 background. The first uses the default labels with the dashed
    // underline; the second swaps in custom labels without it. Both pass "--" on the left, so that
    // dot stays safeColor and the text stays "--". The right side shows "60.00%" with whatever
    // colour its risk level gives.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PledgeRateSection(
            leftPledgeRate = "--",
            rightPledgeRate = "60.00%",
            showDashedUnderline = true,
        )

        Spacer(modifier = Modifier.height(20.dp))

        PledgeRateSection(
            leftLabel = stringResource(id = R.string.path),
            rightLabel = stringResource(id = R.string.home_crate_entry_pledge_ratio),
            leftPledgeRate = "--",
            rightPledgeRate = "60.00%",
        )
    }
}
