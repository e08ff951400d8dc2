/*
 * Draws the body of a loan repayment screen and picks one of three views from the page load
 * status: a spinner, an error page whose retry reloads data, or the loaded content. The loaded
 * content stacks a principal-and-interest header, a scrollable row of two tabs with fading edges,
 * a divider and a HorizontalPager whose pages are built by RepaymentPagerPage. The tab highlight
 * reads selectedTabIndex, while tapping a tab scrolls pagerState, so the two stay in step only if
 * whoever owns selectedTabIndex updates it from the pager. A blocking loading overlay sits above
 * all three views whenever an operation is running.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTabItem
import com.dallavan.pool.ui.composable.page.ViaLoadState
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The State fields are only read here, and reading them inside composition makes this content
 * recompose when they change. The MutableState fields are never written here; they are passed
 * unchanged to each pager page, which shares them with the dialogs and confirmations that the
 * caller owns.
 */
internal class RepaymentScreenContent(
    private val focusManager: FocusManager,
    private val pageLoadingStatus: State<ViaLoadState>,
    private val isOperateLoading: State<Boolean>,
    private val viewModel: RepaymentViewModel,
    private val loanCoin: String,
    private val repaymentLimitBean: RepaymentLimitBean,
    private val pagerState: PagerState,
    private val selectedTabIndex: State<Int>,
    private val scope: CoroutineScope,
    private val curAccount: String,
    private val curPledgeRate: String,
    private val accountOfBalancesList: List<LoanBalanceBean>,
    private val loanConfig: LoanConfig,
    private val selectRepaymentAccountVisible: MutableState<Boolean>,
    private val context: Context,
    private val repaymentSuccessContent: MutableState<AnnotatedString>,
    private val repaymentSuccessDialogVisible: MutableState<Boolean>,
    private val warningColor: Long,
    private val pledgeCoinRepaymentConfirmVisible: MutableState<Boolean>,
    private val confirmLiquidationRate: MutableState<String>,
    private val pledgeCoins: MutableState<List<CoinsBody>>,
    private val confirmRepayableAmount: MutableState<String>,
    private val estimatedPledgeRateAfterRepayment: MutableState<String>,
) {

    /**
     * Because invoke is an operator, the caller can call the instance like a composable function
     * and pass the scaffold's insets, which become the outer padding.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Centering the content puts the spinner and the error page in the middle of the screen. A
        // tap on any empty area calls clearFocus, which drops focus from any input field on the
        // pages below.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .padding(paddingValues = paddingValues)
                .padding(top = 20.dp)
                .clickableNoRipple { focusManager.clearFocus() },
            contentAlignment = Alignment.Center
        ) {
            // Reading .value here subscribes this Box to load status changes, so switching between
            // Loading, Error and Success swaps the whole view.
            when (pageLoadingStatus.value) {
                ViaLoadState.Loading -> CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = MaterialTheme.colorScheme.primaryBlue,
                    strokeWidth = 2.dp
                )
                // The retry callback only asks the view model to refresh; the status changes only
                // when the view model updates pageLoadingStatus.
                ViaLoadState.Error -> ViaErrorPage {
                    viewModel.refreshData()
                }
                ViaLoadState.Success -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The header shows the loan coin and the debt amount from
                        // repaymentLimitBean, which this screen takes as already loaded.
                        PrincipalAndInterestSection(loanCoin, repaymentLimitBean.debtAmount)
                        Spacer(modifier = Modifier.height(28.dp))
                        val barContentAlignment = Alignment.TopStart
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(),
                            contentAlignment = barContentAlignment
                        ) {
                            // The scroll state is created here so that the fade overlays below can
                            // read how far the tab row has scrolled.
                            val scrollState = rememberScrollState()
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp)
                                    .horizontalScroll(scrollState),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                // animateScrollToPage suspends, so each tab click starts it in the
                                // scope supplied by the caller. Tab index 0 maps to pager page 0.
                                ViaTabItem(
                                    selected = selectedTabIndex.value == 0,
                                    tabTitle = stringResource(id = R.string.pledge_coin),
                                    width = 70.dp,
                                    onClick = { scope.launch { pagerState.animateScrollToPage(0) } }
                                )
                                // The second tab maps to page 1, and a 20dp start padding
                                // separates it from the first tab.
                                ViaTabItem(
                                    modifier = Modifier.padding(start = 20.dp),
                                    selected = selectedTabIndex.value == 1,
                                    tabTitle = stringResource(id = R.string.pledge_loan_pledge_coin),
                                    width = 70.dp,
                                    onClick = { scope.launch { pagerState.animateScrollToPage(1) } }
                                )
                            }
                            // Fade overlays at the edges while the tab row can still scroll
                            if (scrollState.canScrollBackward) {
                                // The start fade appears only when content is hidden to the left.
                                // The colors run from startX = 100f (Transparent) to endX = 0f
                                // (gray09), so the left edge is solid background. Gradient
                                // coordinates are pixels, so a 48dp box at density 2 is 96px wide
                                // and ends at about 4% gray. At density 3 it is 144px wide, and
                                // the last 44px past x = 100 stay fully transparent.
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.CenterStart)
                                        .width(48.dp)
                                        .height(33.dp)
                                        .background(
                                            Brush.horizontalGradient(
                                                listOf(
                                                    Color.Transparent,
                                                    MaterialTheme.colorScheme.gray09
                                                ),
                                                startX = 100f,
                                                endX = 0f
                                            )
                                        )
                                )
                            }
                            // The end fade mirrors the start fade: it is transparent at x = 0 and
                            // solid gray09 at x = 100px. At density 2 the box's right edge (96px)
                            // is about 96% gray, so hidden tabs seem to fade into the background.
                            if (scrollState.canScrollForward) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .width(48.dp)
                                        .height(33.dp)
                                        .background(
                                            Brush.horizontalGradient(
                                                listOf(
                                                    Color.Transparent,
                                                    MaterialTheme.colorScheme.gray09
                                                ),
                                                startX = 0f,
                                                endX = 100f
                                            )
                                        )
                                )
                            }
                        }
                        // The divider separates the tab bar from the pager, which fills the rest
                        // of the column.
                        ViaDivider()
                        // pagerState sets the page count and the current page. Each page gets its
                        // index as page, and RepaymentPagerPage decides what that index shows.
                        // Every page receives the same shared states and the same scope.
                        HorizontalPager(
                            state = pagerState,
                            modifier = Modifier.fillMaxSize(),
                            verticalAlignment = Alignment.Top
                        ) { page ->
                            RepaymentPagerPage(
                                page = page,
                                loanCoin = loanCoin,
                                curAccount = curAccount,
                                repaymentLimitBean = repaymentLimitBean,
                                curPledgeRate = curPledgeRate,
                                accountOfBalancesList = accountOfBalancesList,
                                loanConfig = loanConfig,
                                selectRepaymentAccountVisible = selectRepaymentAccountVisible,
                                viewModel = viewModel,
                                context = context,
                                repaymentSuccessContent = repaymentSuccessContent,
                                repaymentSuccessDialogVisible = repaymentSuccessDialogVisible,
                                warningColor = warningColor,
                                scope = scope,
                                pledgeCoinRepaymentConfirmVisible = pledgeCoinRepaymentConfirmVisible,
                                confirmLiquidationRate = confirmLiquidationRate,
                                pledgeCoins = pledgeCoins,
                                confirmRepayableAmount = confirmRepayableAmount,
                                estimatedPledgeRateAfterRepayment = estimatedPledgeRateAfterRepayment
                            )
                        }
                    }
                }
            }

            // The overlay is the Box's last child, so it draws above whichever view the load
            // status chose, including the spinner.
            if (isOperateLoading.value) {
                ViaLoading()
            }
        }

    }

}
