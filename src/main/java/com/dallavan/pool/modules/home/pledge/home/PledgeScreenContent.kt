package com.dallavan.pool.modules.home.pledge.home

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.dallavan.pool.Screen
import com.dallavan.pool.modules.home.pledge.bean.LoanConfig
import com.dallavan.pool.modules.home.pledge.bean.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.bean.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.bean.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.bean.PledgeRiskLevel
import com.dallavan.pool.metrics.MetricsReporter

/**
 *desc：质押借币首页 页面的内容
 */



internal class PledgeScreenContent(
    private val liquidationPledgeRateExplain: String,
    private val loanPosition: LoanPositionBean,
    private val loanConfig: LoanConfig,
    private val pledgeRiskLevel: PledgeRiskLevel,
    private val autoSwitch: Boolean,
    private val myLoanList: List<LoanPositionOrderBean>,
    private val myPledgeList: List<LoanPositionPledgeBean>,
    private val hintZeroAsset: Boolean,
    private val explainTitle: MutableState<String>, private val explainContent: MutableState<String>,
    private val showExplainDialog: MutableState<Boolean>,
    private val showHistoryDialog: MutableState<Boolean>, private val viewModel: PledgeViewModel,
    private val showAutoAddPledgeDialog: MutableState<Boolean>,
    private val dialogDebtAmount: MutableState<String>, private val dialogPrincipal: MutableState<String>,
    private val dialogInterest: MutableState<String>, private val showDebtAmountBottomSheet: MutableState<Boolean>,
    private val navController: NavHostController, private val context: Context
) {

    /**
     * All values are fixed when the instance is built, so a new instance is needed to show changed
     * data.
     */
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // onRepay, onBorrow and onPledgeAsset cast context to FragmentActivity, so any other
        // Context throws ClassCastException when they run. onPledgeAsset runs
        // checkRepaymentOrExtract first and ends its route with "/false". onIncreasePledge
        // navigates at once and ends with "/true".
        PledgeContent(
            modifier = Modifier.fillMaxSize(),
            liquidationPledgeRateExplain = liquidationPledgeRateExplain,
            loanPositionInfo = loanPosition,
            loanConfig = loanConfig,
            onShowExplain = remember {
                { title: String, description: String ->
                    explainTitle.value = title
                    // The remember calls have no keys, so these lambdas keep writing into the
                    // state holders captured on the first composition.
                    explainContent.value = description
                    // Title and content are set before the flag, so the dialog reads filled values
                    // when it first appears.
                    showExplainDialog.value = true
                }
            },
            onShowHistory = remember {
                {
                    showHistoryDialog.value = true
                }
            },
            pledgeRiskLevel = pledgeRiskLevel,
            autoSwitch = autoSwitch,
            onAutoAdd = {
                viewModel.updateAutoSwitchStatus()
                showAutoAddPledgeDialog.value = true
            },
            myBorrowList = myLoanList,
            myPledgeList = myPledgeList,
            hintZeroAsset = hintZeroAsset,
            onHintZero = {
                viewModel.updateHintZeroAsset()
            },
            onDebtAmount = remember {
                { debtAmount: String, principal: String, interest: String ->
                    dialogDebtAmount.value = debtAmount
                    dialogPrincipal.value = principal
                    dialogInterest.value = interest
                    // The sheet flag is set last, so the sheet opens with all three amounts
                    // already in place.
                    showDebtAmountBottomSheet.value = true
                }
            },
            onOrderClick = { positionOrder ->
                navController.navigate(
                    Screen.Home.Pledge.LoanDetails.route + "/" + positionOrder.orderId + "/" + positionOrder.coin
                )
            },
            onRepay = { coin ->
                viewModel.checkRepaymentOrExtract(
                    context as FragmentActivity,
                    onJump = {
                        navController.navigate(Screen.Home.Pledge.Repayment.route + "/" + coin)
                    }
                )
            },
            onBorrow = { coin, isShowBindTip ->
                MetricsReporter.counter(11301)
                viewModel.checkBorrow(context as FragmentActivity, isShowBindTip) {
                    // Uses autoSwitch as captured at construction. For example, coin "BTC" with
                    // autoSwitch true gives the Loan route followed by "/BTC/true".
                    navController.navigate(Screen.Home.Pledge.Loan.route + "/" + coin + "/" + autoSwitch)
                }
            },
            onPledgeAsset = { pledgeBean ->
                viewModel.checkRepaymentOrExtract(
                    context as FragmentActivity,
                    onJump = {
                        navController.navigate(Screen.Home.Pledge.PledgeAsset.route + "/" + pledgeBean.coin + "/false")
                    }
                )
            },
            onIncreasePledge = { pledgeBean ->
                navController.navigate(Screen.Home.Pledge.PledgeAsset.route + "/" + pledgeBean.coin + "/true")
            }
        )
    }
}
