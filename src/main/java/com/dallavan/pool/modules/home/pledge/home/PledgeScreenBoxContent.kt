/*
 * Lays out the pledge screen by filling its box with PledgeContent and wiring each of that
 * composable's callbacks to an action. Callbacks either write caller-owned MutableState values
 * that show an explanation dialog, history dialog, auto-add dialog or debt bottom sheet, call the
 * view model, or navigate by building a route string. The view model's check methods gate the
 * repayment, borrow and add-pledge routes.
 */
package com.dallavan.pool.modules.home.pledge.home

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.dallavan.pool.Screen
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel

@Composable
internal fun BoxScope.PledgeScreenBoxContent(
    liquidationPledgeRateExplain: String, loanPosition: LoanPositionBean,
    loanConfig: LoanConfig,
    pledgeRiskLevel: PledgeRiskLevel,
    autoSwitch: Boolean,
    viewModel: PledgeViewModel,
    myLoanList: List<LoanPositionOrderBean>,
    myPledgeList: List<LoanPositionPledgeBean>,
    hintZeroAsset: Boolean,
    navController: NavHostController,
    context: Context,
    explainTitle: MutableState<String>,
    explainContent: MutableState<String>,
    showExplainDialog: MutableState<Boolean>,
    showHistoryDialog: MutableState<Boolean>,
    showAutoAddPledgeDialog: MutableState<Boolean>,
    dialogDebtAmount: MutableState<String>,
    dialogPrincipal: MutableState<String>,
    dialogInterest: MutableState<String>,
    showDebtAmountBottomSheet: MutableState<Boolean>
) {
    // Only the modifier is named, so the remaining arguments are positional and must stay in
    // PledgeContent's parameter order.
    PledgeContent(
        modifier = Modifier
            .fillMaxSize(), liquidationPledgeRateExplain, loanPosition, loanConfig, { title, content ->
            explainTitle.value = title
            explainContent.value = content
            showExplainDialog.value = true
        }, {
            showHistoryDialog.value = true
        }, pledgeRiskLevel, autoSwitch, {
            // The status update comes first, then the dialog is shown.
            viewModel.updateAutoSwitchStatus()
            showAutoAddPledgeDialog.value = true
        }, myLoanList, myPledgeList, hintZeroAsset, {
            viewModel.updateHintZeroAsset()
        }, { amount, principal, interest ->
            dialogDebtAmount.value = amount
            dialogPrincipal.value = principal
            dialogInterest.value = interest
            showDebtAmountBottomSheet.value = true
        }, {
            // The route takes the order id and then the coin as path segments, for example orderId
            // 42 and coin "BTC" give "/42/BTC" after the base route.
            navController.navigate(
                Screen.Home.Pledge.LoanDetails.route + "/" + it.orderId + "/" + it.coin
            )
        }, {
            // The context must be a FragmentActivity, or the cast throws. Navigation happens only
            // if the check invokes its callback, which supplies the route segment.
            viewModel.checkRepaymentOrExtract(context as FragmentActivity) {
                navController.navigate(Screen.Home.Pledge.Repayment.route + "/" + it)
            }
        }, { coin, isInternal ->

            MetricsReporter.counter(11301)
            viewModel.checkBorrow(
                context as FragmentActivity,
                isInternal
            ) {
                // The autoSwitch value from this composition is appended as "true" or "false".
                navController.navigate(Screen.Home.Pledge.Loan.route + "/" + coin + "/$autoSwitch")
            }
        }, {
            //加仓
            viewModel.checkRepaymentOrExtract(context as FragmentActivity) {
                // The final "false" segment marks this entry as adding to a position. The
                // asset-details callback uses the same route with "true" and navigates without any
                // view-model check.
                navController.navigate(
                    Screen.Home.Pledge.PledgeAsset.route + "/" + it.coin + "/false"
                )
            }
        }, {
            //资产详情
            navController.navigate(
                Screen.Home.Pledge.PledgeAsset.route + "/" + it.coin + "/true"
            )
        }
    )
}
