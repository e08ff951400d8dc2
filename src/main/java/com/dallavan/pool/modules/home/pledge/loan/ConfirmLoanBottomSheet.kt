/*
 * Renders a bottom sheet that asks the user to confirm a loan before it is submitted. The public
 * sheet passes every value and callback straight through to a private content composable. That
 * composable shows the borrowed amount, five rate rows and the auto-add setting, followed by an
 * agreement checkbox and Cancel/Confirm buttons. The checkbox state lives only inside the content,
 * and Confirm calls onConfirmClick only after the box is ticked. A small row helper lays out each
 * label/value pair.
 */
package com.dallavan.pool.modules.home.pledge.loan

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
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaAnnotatedStrCheckbox
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.ui.composable.InfoBottomSheet
import com.dallavan.pool.ui.composable.ViaCoinImage
import com.dallavan.pool.utils.BigDecimalUtil

/**
 * Confirm loan parameter information popup
 */
@Composable
fun ConfirmLoanBottomSheet(
    visibleState: MutableState<Boolean>,
    coin: String? = "USDT",
    borrowAmount: String? = "",
    curAnnualInterestRate: String,
    estimatePledgeRate: String,
    initStakingRate: String,
    addPledgeRate: String,
    liquidationPledgeRate: String,
    autoAddPledge: Boolean,
    onClickAgreement: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    // onCancelClick is also passed as the sheet's close handler, so closing the sheet and pressing
    // Cancel run the same callback; visibleState is handed over as is and is never changed here.
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.loan_confirm_loan),
        onCloseClick = onCancelClick,
        false,
    ) {
        ConfirmLoanContent(
            coin = coin,
            borrowAmount = borrowAmount,
            curAnnualInterestRate = curAnnualInterestRate,
            estimatePledgeRate = estimatePledgeRate,
            initStakingRate = initStakingRate,
            addPledgeRate = addPledgeRate,
            liquidationPledgeRate = liquidationPledgeRate,
            autoAddPledge = autoAddPledge,
            onClickAgreement = onClickAgreement,
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick,
        )
    }
}

/**
 * Holds the only local state in the file, the agreement flag. It turns the raw strings it receives
 * into rows, and a rate above the 999.99% threshold is shown as an infinity sign. The caller
 * supplies all values already formatted, for example "10%" or "1000.00".
 */
@Composable
private fun ConfirmLoanContent(
    coin: String? = "USDT",
    borrowAmount: String? = "",
    curAnnualInterestRate: String,
    estimatePledgeRate: String,
    initStakingRate: String,
    addPledgeRate: String,
    liquidationPledgeRate: String,
    autoAddPledge: Boolean,
    onClickAgreement: () -> Unit = {},
    onCancelClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {},
) {
    // The tip is resolved here during composition because stringResource is composable and cannot
    // be called from inside the Confirm onClick lambda below.
    val agreeTip = stringResource(id = R.string.loan_agree_tip)

    // remember has no key, so the ticked state survives recompositions but starts unchecked again
    // whenever this content re-enters composition.
    val isAgree = remember {
        mutableStateOf(false)
    }

    // Builds the agreement label from two spans: gray plain text, then a blue clickable span that
    // calls onClickAgreement when tapped.
    val agreeStr = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.gray02)) {
            append(stringResource(id = R.string.common_agree))
        }
        // The "agreement" tag is only a name for this link; clicks go through the listener, not
        // through a tag lookup.
        withLink(
            LinkAnnotation.Clickable(
                tag = "agreement",
                styles = TextLinkStyles(SpanStyle(color = MaterialTheme.colorScheme.primaryBlue)),
                linkInteractionListener = LinkInteractionListener { onClickAgreement() },
            )
        ) {
            append(stringResource(id = R.string.ult_lbl_agr_cnt))
        }
    }

    // Indicates infinity if the pledge collateral rate is greater than 999.99%
    val estimatePledgeRateState = remember(estimatePledgeRate) {
        // An empty string or "--" is treated as "no value" and passed through untouched, so no
        // number parsing is attempted on it.
        mutableStateOf(if (estimatePledgeRate.isEmpty() || estimatePledgeRate == "--") {
            estimatePledgeRate
        } else {
            // The percent sign is stripped before comparing, for example "1200.5%" becomes
            // "1200.5"; a positive compareWith result then shows the infinity sign, while "45.38%"
            // is shown as is.
            val reRate = estimatePledgeRate.replace("%", "")
            // The check uses the strict threshold 999.99, so a value of exactly 999.99% is still
            // shown as a number.
            if (BigDecimalUtil.compareWith(reRate, "999.99") > 0) {
                "\u221e"
            } else {
                estimatePledgeRate
            }
        })
    }

    // The outer column sets the vertical order: amount card, five detail rows, auto-add row,
    // agreement, then buttons; each row supplies its own 16dp top gap.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 20.dp,
                bottom = 24.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The card on the gray08 background centers its children, so the label and the coin/amount
        // row sit in the middle even though the outer column aligns to start.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(8.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.loan_borrow_coin),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray03,
            )
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                ViaCoinImage(
                    coin = coin.orEmpty(),
                    size = 20.dp,
                )
                Spacer(
                    modifier = Modifier.width(4.dp)
                )
                // Both values go into a string template, so the amount and coin code appear as
                // text such as "1000.00 USDT".
                Text(
                    text = "$borrowAmount $coin",
                    fontSize = 24.sp,
                    fontFamily = dallaVanAmountFamily,
                    fontWeight = FontWeight.W700,
                    color = MaterialTheme.colorScheme.gray01,
                )
            }
        }
        // current_annual_interest_rate
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.loan_info_2),
            value = curAnnualInterestRate
        )
        // estimate_pledge_rate
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.loan_info_3),
            value = estimatePledgeRateState.value
        )
        // init_staking_rate
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.loan_info_9),
            value = initStakingRate
        )
        // add_pledge_rate
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.loan_info_7),
            value = addPledgeRate
        )
        // liquidation_pledge_rate
        DetailRow(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.loan_info_8),
            value = liquidationPledgeRate
        )
        // automatic_addition
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp)
        )  {
            Text(
                text = stringResource(id = R.string.loan_after_info_2),
                fontSize = 14.sp,
                lineHeight = 14.sp,
                color = MaterialTheme.colorScheme.gray02,
            )
            // Picks one of two fixed strings from autoAddPledge; this row uses no value from the
            // rate parameters.
            Text(
                text = if (autoAddPledge) {
                    stringResource(id = R.string.loan_after_info_6)
                } else {
                    stringResource(id = R.string.loan_after_info_5)
                },
                fontSize = 15.sp,
                lineHeight = 15.sp,
                fontWeight = FontWeight.W500,
                color = MaterialTheme.colorScheme.gray01,
            )
        }

        // The 32dp gap separates the information section from the agreement and action area.
        Spacer(modifier = Modifier.height(32.dp))
        // Agreement
        ViaAnnotatedStrCheckbox(
            label = agreeStr,
            checked = isAgree.value,
            onCheckedChange = {
                isAgree.value = !isAgree.value
            },
            onClick = {
                onClickAgreement()
            }
        )
        // Both buttons use weight(1f), so they split the width left over after the 8dp spacer
        // evenly.
        BetweenRow(
            modifier = Modifier.padding(top = 16.dp),
        ) {
            ViaOutlineButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.cancel),
                style = OutlineButtonStyle.Gray,
                onClick = {
                    onCancelClick()
                }
            )

            Spacer(modifier = Modifier.width(8.dp))

            ViaFillButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.ult_lbl_confirm),
                onClick = {
                    if (!isAgree.value) {
                        // Confirm does not change the checkbox; while unchecked, each tap only
                        // shows the tip.
                        toast(agreeTip)
                    } else {
                        onConfirmClick()
                    }
                }
            )
        }
    }
}

/**
 * Preview of the content alone, without the sheet. coin is left at its default, so the amount line
 * reads "1000.00 USDT".
 */
@Composable
@Preview(showBackground = true)
private fun ConfirmLoanDialogPreview() {
    Box(
        modifier = Modifier.background(MaterialTheme.colorScheme.gray09)
    ) {
        ConfirmLoanContent(
            borrowAmount = "1000.00",
            curAnnualInterestRate = "10%",
            estimatePledgeRate = "45.38%",
            initStakingRate = "60%",
            addPledgeRate = "75%",
            liquidationPledgeRate = "85%",
            autoAddPledge = true,
            onClickAgreement = {},
            onCancelClick = {},
            onConfirmClick = {},
        )
    }
}

/**
 * Shows a label/value pair with the label on the left and a bold amount-font value on the right,
 * aligned by first baseline.
 */
@Composable
private fun DetailRow(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
) {
    // SpaceBetween places the value at the far end, but the weighted label fills all free space,
    // so the label's end padding is what keeps the two apart.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Weighted children are measured after unweighted ones, so the value takes its one-line
        // width first and the label wraps to at most two lines in what remains.
        Text(
            text = label,
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp)
                .alignByBaseline(),
            fontSize = 14.sp,
            lineHeight = largeFontLineHeight(14.sp),
            color = MaterialTheme.colorScheme.gray02,
            textAlign = TextAlign.Start,
            maxLines = 2,
        )
        // alignByBaseline on both texts lines the value up with the label's first line, even when
        // the label wraps onto a second line.
        Text(
            text = value,
            modifier = Modifier.alignByBaseline(),
            fontSize = 15.sp,
            fontWeight = FontWeight.W700,
            lineHeight = largeFontLineHeight(15.sp),
            fontFamily = dallaVanAmountFamily,
            color = MaterialTheme.colorScheme.gray01,
            textAlign = TextAlign.End,
            maxLines = 1,
        )
    }
}
