/*
 * Supplies the pages of a two-page Compose pager on a loan repayment screen: page 0 repays with
 * the loan coin and page 1 repays with pledged coins. The class holds the screen's data and a set
 * of MutableState values owned by the caller, and writes to them from child callbacks; the screen
 * reads those states to show the account picker, the result dialog or the pledge-coin
 * confirmation. Loan-coin repayment is submitted through the view model, while the pledge-coin
 * confirmation values are computed locally before its dialog is opened.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import android.content.Context
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import com.dallavan.pool.R
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Its supertype matches a pager's page-content lambda, so an instance can stand where that lambda
 * is expected. All mutable state comes in through the constructor and is only written here, never
 * created.
 */
class RepaymentPagerContent(
    private val loanCoin: String,
    private val curAccount: String,
    private val repaymentLimitBean: RepaymentLimitBean,
    private val curPledgeRate: String,
    private val accountOfBalancesList: List<LoanBalanceBean>,
    private val loanConfig: LoanConfig,
    private val selectRepaymentAccountVisible: MutableState<Boolean>,
    private val viewModel: RepaymentViewModel,
    private val context: Context,
    private val repaymentSuccessContent: MutableState<AnnotatedString>,
    private val repaymentSuccessDialogVisible: MutableState<Boolean>,
    private val warningColor: Color,
    private val scope: CoroutineScope,
    private val pledgeCoinRepaymentConfirmVisible: MutableState<Boolean>,
    private val confirmLiquidationRate: MutableState<String>,
    private val pledgeCoins: MutableState<List<CoinsBody>>,
    private val confirmRepayableAmount: MutableState<String>,
    private val estimatedPledgeRateAfterRepayment: MutableState<String>,
) : @Composable PagerScope.(page: Int) -> Unit {

    @Composable
    override fun invoke(horizontalPager: PagerScope, page: Int) {
        // Pages other than 0 and 1 render nothing, so the pager's page count must stay at two.
        when (page) {
            0 -> LoanCoinRepaymentContent(
                loanCoin = loanCoin,
                curAccount = curAccount,
                repaymentLimitBean = repaymentLimitBean,
                curPledgeRate = curPledgeRate,
                accountOfBalancesList = accountOfBalancesList,
                selectRepaymentAccount = { selectRepaymentAccountVisible.value = true },
                clickRepayment = { amount ->
                    viewModel.postLoanPositionRepayment(
                        amount = amount,
                        onCallback = {
                            if (it) {
                                // The plain repayment word is both inserted into the success
                                // message and used to find the span to colour, so both strings
                                // must come from the same resources.
                                val repayment = context.getString(R.string.pledge_repayment)
                                val successMsg =
                                    context.getString(R.string.pledge_repayment_success, repayment)
                                val result = AnnotatedString.Builder().run {
                                    // Only the first occurrence of the word is styled. For
                                    // example, with word "Repay" and message "Repay succeeded",
                                    // start is 0 and end is 5.
                                    val start = successMsg.indexOf(repayment)
                                    val end = start + repayment.length
                                    append(successMsg)
                                    addStyle(SpanStyle(color = warningColor), start, end)
                                    toAnnotatedString()
                                }
                                repaymentSuccessContent.value = result
                            } else {
                                val successMsg =
                                    context.getString(R.string.pledge_repayment_failed)
                                // A failure shows the failure text unstyled. The dialog below
                                // opens in both cases, with whichever content was just set.
                                repaymentSuccessContent.value = AnnotatedString(successMsg)
                            }
                            repaymentSuccessDialogVisible.value = true
                        }
                    )
                }
            )
            1 -> PledgeCoinRepaymentContent(
                loanCoin = loanCoin,
                curPledgeRate = curPledgeRate,
                repaymentLimitBean = repaymentLimitBean,
                loanConfig = loanConfig,
                onPledgeCoinAdjustment = { coins, amount, pledgeRate ->
                    scope.launch {
                        // The liquidation rate is based on the debt left after this repayment. For
                        // example, a debt of 100 and an amount of 30 passes 70 together with the
                        // configured liquidation pledge rate.
                        confirmLiquidationRate.value =
                            PledgeCalculateUtil.calculateLiquidationPledgeRate(
                                BigDecimalUtil.sub(repaymentLimitBean.debtAmount, amount),
                                loanConfig.liquidatePledgeRate
                            )
                        pledgeCoins.value = coins
                        // The amount and the loan coin are joined with a single space, so 30
                        // becomes "30 " followed by the coin.
                        confirmRepayableAmount.value = "$amount $loanCoin"
                        estimatedPledgeRateAfterRepayment.value = pledgeRate
                        // The visibility flag is set last, so the confirmation reads values that
                        // have already been updated.
                        pledgeCoinRepaymentConfirmVisible.value = true
                    }
                },
            )
        }
    }
}
