package com.dallavan.pool.modules.home.pledge.repayment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTabItem
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the repayment page from state owned by the caller: a spinner, an error page or the
 * tabbed content, depending on pageLoadingStatus. All dialog and confirm state is passed in as
 * MutableState, so this function never creates or resets it.
 */
@Composable
internal fun RepaymentScreen3(
    paddingValues: PaddingValues,
    focusManager: FocusManager,
    pageLoadingStatus: State<ViaLoadState>,
    viewModel: RepaymentViewModel,
    isOperateLoading: State<Boolean>,
    loanCoin: String,
    repaymentLimitBean: RepaymentLimitBean,
    pagerState: PagerState,
    selectedTabIndex: State<Int>,
    coroutineScope: CoroutineScope,
    curAccount: String,
    curPledgeRate: String,
    accountOfBalancesList: List<LoanBalanceBean>,
    context: Context,
    warningColor: Color,
    loanConfig: LoanConfig?,
    selectRepaymentAccountVisible: MutableState<Boolean>,
    repaymentSuccessContent: MutableState<AnnotatedString>,
    repaymentSuccessDialogVisible: MutableState<Boolean>,
    pledgeCoinRepaymentConfirmVisible: MutableState<Boolean>,
    confirmLiquidationRate: MutableState<String>,
    pledgeCoins: MutableState<List<CoinsBody>>,
    confirmRepayableAmount: MutableState<String>,
    estimatedPledgeRateAfterRepayment: MutableState<String>,
) {
    // The background is applied before the padding, so gray fills the whole screen. The tap
    // handler comes after the padding, so only the padded content area clears focus when tapped
    // outside an input.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .padding(paddingValues)
                .padding(top = 20.dp)
                .clickableNoRipple { focusManager.clearFocus() },
        contentAlignment = Alignment.Center,
    ) {
        // Only these three states are handled. Any other ViaLoadState value leaves the box empty
        // apart from the operation overlay.
        when (pageLoadingStatus.value) {
            ViaLoadState.Loading ->
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = MaterialTheme.colorScheme.primaryBlue,
                    strokeWidth = 2.dp,
                )
            ViaLoadState.Error -> {
                // Retry goes back through the view model, which is expected to move
                // pageLoadingStatus back through Loading.
                ViaErrorPage(onRetry = { viewModel.refreshData() })
            }
            ViaLoadState.Success -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    PrincipalAndInterestSection(loanCoin, repaymentLimitBean.debtAmount)
                    Spacer(modifier = Modifier.height(28.dp))
                    // The gradients are declared after the Row inside the same Box, so they draw
                    // on top of the tabs.
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                        val scrollState = rememberScrollState()
                        // These flags are read during composition, so the fades appear and
                        // disappear as the row scrolls. If both tabs fit the width, neither fade
                        // is shown.
                        val showStartGradient = scrollState.canScrollBackward
                        val showEndGradient = scrollState.canScrollForward
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .horizontalScroll(scrollState),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The tab highlight follows selectedTabIndex rather than pagerState. A
                            // tap only starts the page animation, and the highlight changes when
                            // the caller updates the index. Tab indices must match the page
                            // numbers handled in the pager below.
                            ViaTabItem(
                                selected = selectedTabIndex.value == 0,
                                text = stringResource(id = R.string.c_00162),
                                width = 70.dp,
                                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(0) } },
                            )
                            ViaTabItem(
                                modifier = Modifier.padding(start = 20.dp),
                                selected = selectedTabIndex.value == 1,
                                text = stringResource(id = R.string.c_00330),
                                width = 70.dp,
                                onClick = { coroutineScope.launch { pagerState.animateScrollToPage(1) } },
                            )
                        }
                        // Fade the tab row edges while more tabs can be scrolled into view
                        if (showStartGradient) {
                            // startX and endX are pixel offsets, not dp, so how far the fade
                            // reaches inside the 48.dp box depends on screen density. This one
                            // runs from opaque at the left edge to transparent inward.
                            Box(
                                modifier =
                                    Modifier
                                        .align(Alignment.CenterStart)
                                        .width(48.dp)
                                        .height(33.dp)
                                        .background(
                                            brush = Brush.horizontalGradient(
                                                colors = listOf(
                                                    Color.Transparent,
                                                    MaterialTheme.colorScheme.gray09,
                                                ),
                                                startX = 100f,
                                                endX = 0f,
                                            )
                                        ),
                            )
                        }
                        if (showEndGradient) {
                            // This is the mirror of the start fade: transparent at x = 0 and
                            // opaque toward the right edge.
                            Box(
                                modifier =
                                    Modifier
                                        .align(Alignment.CenterEnd)
                                        .width(48.dp)
                                        .height(33.dp)
                                        .background(
                                            brush = Brush.horizontalGradient(
                                                listOf(
                                                    Color.Transparent,
                                                    MaterialTheme.colorScheme.gray09,
                                                ),
                                                startX = 0f,
                                                endX = 100f,
                                            ),
                                        ),
                            )
                        }
                    }
                    ViaDivider()

                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The page count comes from pagerState, which is created by the caller.
                        // Only pages 0 and 1 have content, and any further page renders blank.
                        when (it) {
                            // Both pages receive the same MutableState instances. A confirm
                            // dialog, success dialog or account selector opened from either tab
                            // writes the same shared values.
                            0 ->
                                CoinRepayment(
                                    loanCoin = loanCoin,
                                    curAccount = curAccount,
                                    repaymentLimitBean = repaymentLimitBean,
                                    curPledgeRate = curPledgeRate,
                                    accountOfBalancesList = accountOfBalancesList,
                                    viewModel = viewModel,
                                    context = context,
                                    warningColor = warningColor,
                                    loanConfig = loanConfig,
                                    operateScope = coroutineScope,
                                    selectRepaymentAccountVisible = selectRepaymentAccountVisible,
                                    repaymentSuccessContent = repaymentSuccessContent,
                                    repaymentSuccessDialogVisible = repaymentSuccessDialogVisible,
                                    pledgeCoinRepaymentConfirmVisible = pledgeCoinRepaymentConfirmVisible,
                                    confirmLiquidationRate = confirmLiquidationRate,
                                    pledgeCoins = pledgeCoins,
                                    confirmRepayableAmount = confirmRepayableAmount,
                                    estimatedPledgeRateAfterRepayment = estimatedPledgeRateAfterRepayment,
                                )
                            1 ->
                                PledgeCoinRepayment(
                                    loanCoin = loanCoin,
                                    curAccount = curAccount,
                                    repaymentLimitBean = repaymentLimitBean,
                                    curPledgeRate = curPledgeRate,
                                    accountOfBalancesList = accountOfBalancesList,
                                    viewModel = viewModel,
                                    context = context,
                                    warningColor = warningColor,
                                    loanConfig = loanConfig,
                                    operateScope = coroutineScope,
                                    selectRepaymentAccountVisible = selectRepaymentAccountVisible,
                                    repaymentSuccessContent = repaymentSuccessContent,
                                    repaymentSuccessDialogVisible = repaymentSuccessDialogVisible,
                                    pledgeCoinRepaymentConfirmVisible = pledgeCoinRepaymentConfirmVisible,
                                    confirmLiquidationRate = confirmLiquidationRate,
                                    pledgeCoins = pledgeCoins,
                                    confirmRepayableAmount = confirmRepayableAmount,
                                    estimatedPledgeRateAfterRepayment = estimatedPledgeRateAfterRepayment,
                                )
                            else -> {}
                        }
                    }
                }
            }
        }
        // The overlay is drawn after the when block inside the same Box, so it sits over whichever
        // state is showing. It is driven only by isOperateLoading, independently of
        // pageLoadingStatus.
        if (isOperateLoading.value) {
            ViaLoading()
        }
    }
}
