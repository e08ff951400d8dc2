/*
 * Builds the body of the pledge loan screen as a composable lambda that draws a full-screen
 * background image and then whatever the page load state calls for. The caller owns all screen
 * data and dialog flags and passes them in. This code reads the data and writes the MutableState
 * flags so that dialogs and the chosen coin live outside it. On loading it shows a spinner, and on
 * error a retry page. On success it shows the position view or the intro view, topped by a loading
 * overlay while an action runs.
 */
package com.dallavan.pool.modules.home.pledge.home

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavHostController
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.LoanPositionBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionPledgeBean
import com.dallavan.pool.modules.home.pledge.model.PledgeRiskLevel
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaPullToRefreshBox
import com.dallavan.pool.ui.composable.page.ViaLoadState
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.metrics.MetricsReporter
import com.dallavan.pool.account.UserInfoManager

/**
 * Returns a lambda that takes PaddingValues instead of emitting UI directly. The background is
 * painted before the padding is applied, so the image covers the full area while the children sit
 * inside the insets.
 */
@Composable
internal fun PledgeScreenPageContent(
    pageLoadingStatus: State<ViaLoadState>,
    showIntroPledgePage: Boolean,
    dropDownRefreshing: Boolean,
    loanConfig: LoanConfig?,
    loadingStatus: State<Boolean>,
    viewModel: PledgeViewModel,
    liquidationPledgeRateExplain: String?,
    loanPosition: LoanPositionBean?,
    pledgeRiskLevel: PledgeRiskLevel,
    autoSwitch: Boolean,
    myLoanList: List<LoanPositionOrderBean>?,
    myPledgeList: List<LoanPositionPledgeBean>?,
    hintZeroAsset: Boolean,
    explainTitle: MutableState<String>,
    explainContent: MutableState<String>,
    showExplainDialog: MutableState<Boolean>,
    showHistoryDialog: MutableState<Boolean>,
    showAutoAddPledgeDialog: MutableState<Boolean>,
    dialogDebtAmount: MutableState<String>,
    dialogPrincipal: MutableState<String>,
    dialogInterest: MutableState<String>,
    showDebtAmountBottomSheet: MutableState<Boolean>,
    navController: NavHostController,
    context: Context,
    zendeskArticles: State<ZendeskArticles>,
    clickIntroLoanCoin: MutableState<String?>,
    loginLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) = @Composable { innerPadding: PaddingValues ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(
                painterResource(id = R.drawable.pledge_bg),
                contentScale = ContentScale.FillBounds
            )
            .padding(innerPadding),
        contentAlignment = Alignment.Center,
    ) {
        // Reading pageLoadingStatus.value here makes the Box recompose whenever the caller changes
        // the load state.
        when (pageLoadingStatus.value) {
            ViaLoadState.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(22.dp),
                    color = MaterialTheme.colorScheme.primaryBlue,
                    strokeWidth = 2.dp
                )
            }

            // The retry callback runs when the user taps the error page, not during composition.
            ViaLoadState.Error -> {
                ViaErrorPage {
                    // The retry picks which load to repeat from the login state. Logged-in users
                    // reload the whole pledge home, while logged-out users reload only the loan
                    // config, the data the intro view receives.
                    if (UserInfoManager.isLogin) {
                        viewModel.firstGetPledgeHomeData()
                    } else {
                        viewModel.getLoanConfig()
                    }
                }
            }

            ViaLoadState.Success -> {
                // When the intro flag is false, the position view is wrapped in pull-to-refresh.
                // The refreshing indicator follows the caller's dropDownRefreshing, not any state
                // kept here.
                if (!showIntroPledgePage) {
                    ViaPullToRefreshBox(
                        refreshing = dropDownRefreshing,
                        onRefresh = { viewModel.refreshCurPageData(true) }) {
                        // The dialog MutableStates are passed down as they are, so the pull
                        // content opens the caller's dialogs by setting these flags.
                        PledgeScreenPullContent(
                            liquidationPledgeRateExplain = liquidationPledgeRateExplain,
                            loanPosition = loanPosition,
                            loanConfig = loanConfig,
                            pledgeRiskLevel = pledgeRiskLevel,
                            autoSwitch = autoSwitch,
                            myLoanList = myLoanList,
                            myPledgeList = myPledgeList,
                            hintZeroAsset = hintZeroAsset,
                            explainTitle = explainTitle,
                            explainContent = explainContent,
                            showExplainDialog = showExplainDialog,
                            showHistoryDialog = showHistoryDialog,
                            viewModel = viewModel,
                            showAutoAddPledgeDialog = showAutoAddPledgeDialog,
                            dialogDebtAmount = dialogDebtAmount,
                            dialogPrincipal = dialogPrincipal,
                            dialogInterest = dialogInterest,
                            showDebtAmountBottomSheet = showDebtAmountBottomSheet,
                            navController = navController,
                            context = context,
                        )
                    }
                } else {
                    // Both coin actions in the intro view send logged-out users to login and
                    // logged-in users through checkBorrow. Navigation happens only if checkBorrow
                    // invokes its callback.
                    PledgeIntroContent(
                        Modifier.fillMaxSize(), loanConfig = loanConfig,
                        checkMoreHelp = {
                            WebActivity.forward2Web(
                                context,
                                zendeskArticles.value.loanHelp
                            )
                        },
                        loanCoinClick = {
                            MetricsReporter.counter(11301)
                            if (!UserInfoManager.isLogin) {
                                // The tapped coin is stored in caller-owned state before login
                                // launches. Login finishes in another activity, and its result is
                                // handled through the caller's launcher, not here.
                                clickIntroLoanCoin.value = it
                                loginLauncher.launch(LoginActivity.getLoginIntent(context))
                            } else {
                                // The cast throws ClassCastException if the context is not a
                                // FragmentActivity.
                                viewModel.checkBorrow(context as FragmentActivity, false) {
                                    // Builds the loan route from the tapped coin and the auto
                                    // switch. For example, coin "BTC" with autoSwitch true gives
                                    // route + "/BTC/true".
                                    navController.navigate(Screen.Home.Pledge.Loan.route + "/" + it + "/" + autoSwitch)
                                }
                            }
                        }, explain = {
                            explainTitle.value = context.getString(R.string.lever_introduce_title)
                            explainContent.value =
                                context.getString(R.string.lever_introduce_content)
                            showExplainDialog.value = true
                        }, moreAssetsLoad = {
                            MetricsReporter.counter(11301)
                            clickIntroLoanCoin.value = "USDT"
                            if (!UserInfoManager.isLogin) {
                                // Unlike loanCoinClick, USDT was stored before the login check, so
                                // it is recorded for logged-in users as well.
                                loginLauncher.launch(LoginActivity.getLoginIntent(context))
                            } else {
                                viewModel.checkBorrow(context as FragmentActivity, false) {
                                    // The coin segment is fixed here. With autoSwitch false this
                                    // yields route + "/USDT/false".
                                    navController.navigate(Screen.Home.Pledge.Loan.route + "/USDT" + "/" + autoSwitch)
                                }
                            }
                        })
                }
                // This check sits inside the Success branch only. It is drawn after the page
                // content, so the overlay stacks on top of whichever view is shown.
                if (loadingStatus.value) {
                    ViaLoading()
                }
            }
        }
    }
}
