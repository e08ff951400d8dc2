/*
 * Renders the loan page body from state handed in by its caller, switching between an error page
 * with a retry, a loading spinner and the loan form according to the load state. The form reads
 * State values and writes user actions into shared MutableState holders: the amount text, the
 * auto-add switch, the coin-selection and confirm sheet flags, and the explain dialog's title,
 * content and visibility. Whoever owns those holders reacts to the changes, for example by showing
 * the sheets or the dialog. Retry goes to the view model, and adding collateral goes through the
 * NavHostController. The caller builds an instance with all this state, then calls it as a
 * composable with the scaffold's padding.
 */
package com.dallavan.pool.modules.home.pledge.loan

import android.content.Context
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.common.InputQuantityRow
import com.dallavan.pool.modules.home.pledge.common.PledgeRateSection
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * Keeps no state of its own. Plain values such as curCoin, borrowLimit and loanConfig are fixed
 * when the instance is built. Only the State and MutableState parameters read inside invoke can
 * change what is shown after that.
 */
class LoanScreenContent(
    private val pageLoadingStatus: State<ViaLoadState>,
    private val viewModel: LoanViewModel,
    private val focusManager: FocusManager,
    private val curCoin: String,
    private val coinWithInterestList: List<Pair<String, String>>,
    private val borrowLimit: BorrowLimitBean,
    private val pledgeAssetList: List<Pair<String, String>>,
    private val estimatedPledgeRate: String,
    private val loanConfig: LoanConfig,
    private val curCoinInterestRate: State<String>,
    private val inputAmount: MutableState<String>,
    private val errorTip: MutableState<String>,
    private val keyboardController: SoftwareKeyboardController?,
    private val selectCoinSheetVisible: MutableState<Boolean>,
    private val curAutoAdd: MutableState<Boolean>,
    private val context: Context,
    private val showExplainDialog: MutableState<Boolean>,
    private val explainTitle: MutableState<String>,
    private val explainContent: MutableState<String>,
    private val navController: NavHostController,
    private val isButtonEnabled: State<Boolean>,
    private val confirmLoanSheetVisible: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .padding(paddingValues)
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Reading the value here subscribes this composable to the load state, so each change
            // of status swaps the branch that is shown.
            when (pageLoadingStatus.value) {
                ViaLoadState.Error -> {
                    // Retrying only calls refreshData. The page leaves this branch only when
                    // pageLoadingStatus changes.
                    ViaErrorPage(
                        onClick = { viewModel.refreshData() }
                    )
                }

                ViaLoadState.Loading -> {
                    // The Box centers its content, so the spinner sits in the middle of the page
                    // while loading.
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp
                    )
                }

                ViaLoadState.Success -> {
                    // The no-ripple click is placed before verticalScroll. A tap on empty form
                    // space clears focus without showing a visual effect.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickableNoRipple {
                                // Clearing focus takes it away from the amount field when the user
                                // taps outside the field.
                                focusManager.clearFocus()
                            }
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The State object itself is passed rather than its current value, so the
                        // rate row reads the latest interest rate when it recomposes.
                        BetweenRow(
                            content = {
                                with(LoanScreenBetweenRowContent(curCoinInterestRate)) { invoke() }
                            }
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Each edit is passed through filterDecimalInput before it is stored, so
                        // inputAmount never holds the raw typed text. The coin selector is
                        // clickable only when more than one coin is offered: a list of size 1
                        // gives false. Tapping Max copies borrowLimit.canBorrowAmount directly
                        // into the field without that filter. Tapping the coin hides the keyboard
                        // and clears focus before it opens the selection sheet.
                        InputQuantityRow(
                            quantity = inputAmount.value,
                            onValueChange = {
                                inputAmount.value = filterDecimalInput(
                                    it,
                                    8
                                )
                            },
                            coin = curCoin,
                            coinCanClick = coinWithInterestList.size > 1,
                            error = errorTip.value,
                            onMaxClick = {
                                inputAmount.value = borrowLimit.canBorrowAmount
                            },
                            onCoinClick = {
                                keyboardController?.hide()
                                focusManager.clearFocus()
                                selectCoinSheetVisible.value = true
                            },
                        )
                        // 复投
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping the underlined label sets the title and content first, then
                            // raises showExplainDialog, so the dialog already has both texts when
                            // it appears.
                            ViaDashedUnderlineText(
                                text = stringResource(R.string.reinvestment),
                                modifier = Modifier.padding(end = 8.dp),
                                fontSize = 14.sp
                            ) {
                                explainTitle.value = context.getString(R.string.reinvestment)
                                explainContent.value = context.getString(R.string.str_loan_reinvestment_explain)
                                showExplainDialog.value = true
                            }
                            // The new value passed by the switch is ignored. The handler flips the
                            // current value instead, so each callback toggles curAutoAdd exactly
                            // once.
                            ViaSwitch(
                                checked = curAutoAdd.value,
                                onCheckedChange = { curAutoAdd.value = !curAutoAdd.value },
                                width = 36.dp,
                                height = 20.dp
                            )
                        }
                        Spacer(modifier = Modifier.height(32.dp))
                        // The route is the add-pledge-assets route followed by "/" and the current
                        // coin. For a coin "ETH" the route ends in "/ETH", so the target screen
                        // knows which coin the collateral is for. Focus is cleared before
                        // navigating.
                        PledgedAssetsSection(
                            borrowLimitBean = borrowLimit,
                            pledgeAssetList,
                            addCollateralClick = {
                                focusManager.clearFocus()
                                navController.navigate(Screen.Home.Pledge.AddPledgeAssets.route + "/" + curCoin)
                            }
                        )
                        Spacer(modifier = Modifier.height(32.dp))
                        // The left rate is shown as the caller formatted it. The right rate is
                        // loanConfig.initialPledgeRate converted with toPercent. Tapping the right
                        // label reuses the same explain dialog holders as the reinvestment label.
                        PledgeRateSection(
                            leftPledgeRate = estimatedPledgeRate,
                            rightPledgeRate = loanConfig.initialPledgeRate.toPercent(),
                            showDashedUnderline = true,
                            onClickRightLabel = {
                                explainTitle.value = context.getString(R.string.str_plege_rate)
                                explainContent.value = context.getString(R.string.str_pledge_rate_tip)
                                showExplainDialog.value = true
                            }
                        )
                        // The button only opens the confirmation sheet and submits nothing itself.
                        // Whether it can be pressed depends entirely on isButtonEnabled, which is
                        // computed outside this class.
                        ViaTextButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp),
                            text = stringResource(R.string.str_borrow),
                            enabled = isButtonEnabled.value,
                            height = 40.dp,
                            onClick = { confirmLoanSheetVisible.value = true }
                        )
                    }
                }
            }
        }
    }
}
