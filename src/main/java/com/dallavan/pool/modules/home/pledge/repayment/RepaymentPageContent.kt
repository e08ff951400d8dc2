/*
 * Renders one page of a two-page repayment pager and holds every value and shared state flag those
 * pages need. When called with a page index, it shows the matching repayment form and wires that
 * form's callbacks. Page 0 sends the typed amount to the view model and, from the boolean result,
 * builds the result text and shows the result dialog. Page 1 makes no request: inside a coroutine
 * it works out the remaining debt and a liquidation rate, stores them with the chosen coins in the
 * shared states, and then raises the confirm flag. The MutableState parameters are owned by the
 * caller, and this class only writes to them.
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

private class RepaymentPageContent(
    private val loanCoin: String,
    private val curAccount: String,
    private val repaymentLimitBean: RepaymentLimitBean,
    private val curPledgeRate: String,
    private val accountOfBalancesList: List<LoanBalanceBean>,
    private val viewModel: RepaymentViewModel,
    private val context: Context,
    private val warningColor: Color,
    private val loanConfig: LoanConfig,
    private val scope: CoroutineScope,
    private val selectRepaymentAccountVisible: MutableState<Boolean>,
    private val repaymentSuccessContent: MutableState<AnnotatedString>,
    private val repaymentSuccessDialogVisible: MutableState<Boolean>,
    private val pledgeCoinRepaymentConfirmVisible: MutableState<Boolean>,

    private val confirmLiquidationRate: MutableState<String>,
    private val pledgeCoins: MutableState<List<CoinsBody>>,
    private val confirmRepayableAmount: MutableState<String>,
    private val estimatedPledgeRateAfterRepayment: MutableState<String>,
) {
    /**
     * Being an operator invoke, an instance can be called like a composable with the pager scope
     * and page index. Any page other than 0 or 1 renders nothing.
     */
    @Composable
    operator fun invoke(child: PagerScope, page: Int) {
        // Page 0 repays with the loan coin, page 1 repays with pledged coins
        when (page) {
            0 -> {
                LoanCoinRepaymentContent(
                    loanCoin = loanCoin,
                    curAccount = curAccount,
                    repaymentLimitBean = repaymentLimitBean,
                    curPledgeRate = curPledgeRate,
                    accountOfBalancesList = accountOfBalancesList,
                    onSelectAccount = {
                        selectRepaymentAccountVisible.value = true
                    },
                    onRepayment = { inputAmount ->
                        viewModel.postLoanPositionRepayment(inputAmount) { successful ->
                            if (successful) {
                                // On success, the localized phrase is inserted into the message
                                // template and then found again with indexOf, so that only that
                                // phrase is coloured.
                                val orderSuccess = context.getString(R.string.order_success)
                                val contentText =
                                    context.getString(R.string.loan_money_repayment_success_info, orderSuccess)
                                val spanStyle = AnnotatedString.Builder().run {
                                    val startIndex = contentText.indexOf(orderSuccess)
                                    // The style range ends before endIndex. For example, a phrase
                                    // seven characters long that starts at index 10 is styled from
                                    // 10 up to 17.
                                    val endIndex = startIndex + orderSuccess.length
                                    append(contentText)
                                    addStyle(SpanStyle(color = warningColor), startIndex, endIndex)
                                    toAnnotatedString()
                                }
                                repaymentSuccessContent.value = spanStyle
                            } else {
                                // On failure, the message is plain, unstyled text.
                                val orderSuccess = context.getString(R.string.order_fail_try_lagter)
                                repaymentSuccessContent.value = AnnotatedString(orderSuccess)
                            }
                            // The dialog opens in both outcomes, and only after its content has
                            // been set.
                            repaymentSuccessDialogVisible.value = true
                        }
                    },
                )
            }

            1 -> {
                PledgeCoinRepaymentContent(
                    loanCoin = loanCoin,
                    curPledgeRate = curPledgeRate,
                    repaymentLimitBean = repaymentLimitBean,
                    loanConfig = loanConfig,
                    onRepayment = { repayableCoins, estimatedRepayableAmount, estimatedPledgeRate ->
                        scope.launch {
                            // The remaining debt is the current debt minus the estimated
                            // repayment. For example, 1000 minus 400 leaves 600, and that figure
                            // is passed on with the configured liquidation threshold.
                            val debtAmount = BigDecimalUtil.sub(
                                repaymentLimitBean.debtAmount, estimatedRepayableAmount
                            )
                            val liquidationRate = PledgeCalculateUtil.calculateLiquidationPledgeRate(
                                debtAmount, loanConfig.liquidatePledgeRate
                            )
                            confirmLiquidationRate.value = liquidationRate
                            pledgeCoins.value = repayableCoins
                            // The amount is shown with the loan coin appended after a space, for
                            // example "400" followed by the coin name.
                            confirmRepayableAmount.value = "$estimatedRepayableAmount $loanCoin"
                            estimatedPledgeRateAfterRepayment.value = estimatedPledgeRate
                            // This flag is set last, so the confirm view sees the rate, coins and
                            // amounts already filled in when it appears.
                            pledgeCoinRepaymentConfirmVisible.value = true
                        }
                    },
                )
            }
        }
    }
}
