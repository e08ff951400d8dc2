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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.dallavan.pool.core.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.maskBrand
import com.dallavan.pool.core.ui.theme.maskRed
import com.dallavan.pool.core.ui.theme.maskWarning
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.pureBlack
import com.dallavan.pool.core.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.formatDecimalTruncate
import com.dallavan.pool.modules.home.pledge.util.removeTrailingZeros
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil

// Summary card of the pledge screen: debt and pledge amounts, the pledge rate with its
// risk-level badge, the add-pledge and liquidation rates and the auto-add switch.
// The liquidation rate is loaded in a launched effect keyed on the position.
@Composable
private fun PledgeSummaryCard(
    explainText: String = "",
    loanPosition: LoanPositionBean,
    loanConfig: LoanConfig,
    onExplainTextClick: (String, String) -> Unit,
    autoSwitch: Boolean,
    riskLevel: PledgeRiskLevel = PledgeRiskLevel.SAFE,
    onSwitchClick: () -> Unit = {}
) {
    val pledgeRateTitle = stringResource(id = R.string.pledge_rate)
    val pledgeRateExplain = stringResource(id = R.string.rate_explain)
    val liquidationTitle = stringResource(id = R.string.liquidation_size_title)
    val liquidationExplain = stringResource(id = R.string.liquidation_size_explain)
    val addPledgeTitle = stringResource(id = R.string.add_pledge_title)
    val addPledgeExplain = stringResource(id = R.string.add_pledge_explain)
    val liquidationRateLabel = stringResource(id = R.string.loan_liquidation_rate)
    val autoAddPledgeTitle = stringResource(id = R.string.auto_add_pledge)
    val autoAddPledgeExplain = stringResource(id = R.string.auto_add_pledge_explain)

    // Each of these three when expressions must cover every PledgeRiskLevel. A new level needs a
    // background, a color and a label, or these expressions will not compile.
    val riskLevelBackground = when (riskLevel) {
        PledgeRiskLevel.SAFE -> MaterialTheme.colorScheme.maskBrand
        PledgeRiskLevel.NORMAL -> MaterialTheme.colorScheme.maskWarning
        PledgeRiskLevel.DANGEROUS -> MaterialTheme.colorScheme.maskRed
    }
    val riskLevelColor = when (riskLevel) {
        PledgeRiskLevel.SAFE -> MaterialTheme.colorScheme.primaryBlue
        PledgeRiskLevel.NORMAL -> MaterialTheme.colorScheme.colorWarning
        PledgeRiskLevel.DANGEROUS -> MaterialTheme.colorScheme.colorRed
    }
    val riskLevelText = when (riskLevel) {
        PledgeRiskLevel.SAFE -> stringResource(id = R.string.pledge_rate_safe)
        PledgeRiskLevel.NORMAL -> stringResource(id = R.string.pledge_rate_warning)
        PledgeRiskLevel.DANGEROUS -> stringResource(id = R.string.liquidating)
    }
    // Held in remembered state because the effect writes the value after composition. This
    // recomposes the liquidation-rate row without recomputing it on every pass.
    var liquidationPledgeRateValue by remember {
        mutableStateOf("--")
    }
    // Re-runs whenever a non-equal position is passed in. Until the first run finishes, the row
    // shows the initial "--". A debt of zero or below also keeps "--", so the liquidation rate is
    // only looked up for a positive debt.
    LaunchedEffect(loanPosition) {
        val liquidationRateValueStr = if (BigDecimalUtil.compareWithZero(loanPosition.debtValueAmount) <= 0) {
            "--"
        } else {
            LoanConfigUtil.getLiquidatePledgeRateByDebtValueAmount(loanPosition.debtValueAmount)
        }
        liquidationPledgeRateValue = liquidationRateValueStr
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(id = R.string.debt_amount),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
            // The 30dp start padding matches the spacer between the amounts below, so this
            // right-aligned title lines up over the pledge amount column. It may wrap to two
            // lines.
            ViaDashedUnderlineText(
                text = liquidationTitle,
                modifier = Modifier.padding(start = 30.dp),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 12.sp,
                maxLines = 2,
                textAlign = TextAlign.End,
                onTextClick = {
                    onExplainTextClick(liquidationTitle, liquidationExplain)
                }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Both amounts take weight 1f, so each gets half the width left after the 30dp spacer.
            // AutoResizedText shrinks long values to fit instead of wrapping.
            AutoResizedText(
                modifier = Modifier.weight(1f),
                text = loanPosition.debtValueAmount,
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.pureBlack
            )
            Spacer(modifier = Modifier.width(30.dp))
            AutoResizedText(
                modifier = Modifier.weight(1f),
                text = removeTrailingZeros(formatDecimalTruncate(loanPosition.pledgeValueAmount)),
                textStyle = TextStyle(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                ),
                color = MaterialTheme.colorScheme.pureBlack,
                alignment = TextAlign.End
            )
        }
        ViaThinDivider(Modifier.padding(vertical = 16.dp))
        BetweenRow {
            ViaDashedUnderlineText(
                text = pledgeRateTitle,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                onTextClick = {
                    onExplainTextClick(pledgeRateTitle, pledgeRateExplain)
                }
            )
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null or empty positionId means there is no open position. The badge and its
                // spacer are hidden, the rate shows "--", and the auto-add switch row below is
                // hidden too.
                if (!loanPosition.positionId.isNullOrEmpty()) {
                    Box(
                        modifier = Modifier
                            .heightIn(min = 16.dp)
                            .background(
                                color = riskLevelBackground,
                                shape = RoundedCornerShape(20.dp)
                            )
                            .padding(start = 8.dp, end = 8.dp, top = 1.dp, bottom = 1.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = riskLevelText,
                            color = riskLevelColor,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center,
                            lineHeight = 14.sp
                        )
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // Rates above the threshold are shown as infinity
                val curPledgeRate = if (loanPosition.positionId.isNullOrEmpty()) {
                    "--"
                } else if (BigDecimalUtil.compareWith(loanPosition.pledgeRate, "9.9999") > 0) {
                    "∞"
                } else {
                    // Only reached when the rate is at or below the threshold. A pledge rate of
                    // exactly "9.9999" is still formatted here, because the comparison above is
                    // strictly greater-than.
                    loanPosition.pledgeRate.toPercent(2)
                }
                Text(
                    text = curPledgeRate,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily
                )
            }
        }
        // Uses toPercent's default precision. The current pledge rate above passes 2 explicitly.
        val addPledgeRateStr = loanConfig.addPledgeRate.toPercent()
        PledgeRateInfo(
            modifier = Modifier.padding(top = 12.dp),
            label = addPledgeTitle,
            value = addPledgeRateStr,
            onClick = {
                onExplainTextClick(addPledgeTitle, addPledgeExplain)
            }
        )
        val liquidationRateValue = liquidationPledgeRateValue
        PledgeRateInfo(
            modifier = Modifier.padding(top = 12.dp),
            label = liquidationRateLabel,
            value = liquidationRateValue,
            onClick = {
                onExplainTextClick(liquidationRateLabel, explainText)
            }
        )
        // The auto-add switch applies to an existing position, so it uses the same positionId
        // check as the risk badge.
        if (!loanPosition.positionId.isNullOrEmpty()) {
            BetweenRow(modifier = Modifier.padding(top = 12.dp)) {
                ViaDashedUnderlineText(
                    text = autoAddPledgeTitle,
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp,
                    onTextClick = {
                        onExplainTextClick(autoAddPledgeTitle, autoAddPledgeExplain)
                    }
                )
                ViaSwitch(
                    isChecked = autoSwitch,
                    onCheckedChange = {
                        if (loanPosition.isLiquidating) {
                            toast(R.string.position_liquidating_tips)
                        } else {
                            onSwitchClick()
                        }
                    },
                    widthDp = 36.dp,
                    heightDp = 20.dp
                )
            }
        }
    }
}
