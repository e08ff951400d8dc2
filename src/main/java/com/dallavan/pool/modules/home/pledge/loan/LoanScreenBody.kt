/*
 * Renders the body of the loan page in Jetpack Compose. Depending on the page load state it shows
 * a spinner, an error page with a retry action, or the loan form. The class is built with the
 * caller's data and state holders, and invoking it with scaffold padding draws the form: the
 * interest row, the amount input, the auto-add collateral switch, the pledged assets, the
 * estimated pledge rate and a calculate button. Callbacks here only write the caller's
 * MutableState flags and texts, so sheets and dialogs appear wherever the caller renders from
 * those flags. Tapping blank space or opening a sheet clears input focus first.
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
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.common.InputQuantityRow
import com.dallavan.pool.modules.home.pledge.common.PledgeRateSection
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.util.toPercent

/**
 * State fields are read through .value inside invoke, so changes made by the view model or by
 * these callbacks recompose the body. Plain fields such as curCoin, borrowLimit and the lists are
 * vals, so this instance keeps them fixed until a new one is built.
 */
internal class LoanScreenBody(
    private val pageLoadingStatus: State<ViaLoadState>,
    private val viewModel: LoanViewModel,
    private val focusManager: FocusManager,
    private val curCoin: String,
    private val coinWithInterestList: List<Pair<String, String>>,
    private val borrowLimit: BorrowLimitBean,
    private val keyboardController: SoftwareKeyboardController?,
    private val pledgeAssetList: List<Pair<String, String>>,
    private val navController: NavHostController,
    private val estimatedPledgeRate: String,
    private val loanConfig: LoanConfig,
    private val context: Context,
    private val curCoinInterestRate: State<String>,
    private val inputAmount: MutableState<String>,
    private val errorTip: MutableState<String>,
    private val selectCoinSheetVisible: MutableState<Boolean>,
    private val curAutoAdd: MutableState<Boolean>,
    private val showExplainDialog: MutableState<Boolean>,
    private val explainTitle: MutableState<String>,
    private val explainContent: MutableState<String>,
    private val isButtonEnabled: State<Boolean>,
    private val confirmLoanSheetVisible: MutableState<Boolean>,
) {
    /**
     * As an invoke operator, the caller draws this body by calling the instance with the
     * scaffold's padding. The gray background is set before any padding, so it also fills behind
     * the insets and margins.
     */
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
            when (pageLoadingStatus.value) {
                ViaLoadState.Loading -> {
                    // The Box uses contentAlignment Center, so the spinner sits in the middle of
                    // the page while loading.
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp,
                    )
                }

                ViaLoadState.Error -> {
                    // The retry action hands straight to the view model's refreshData, and no
                    // local state is reset here.
                    ViaErrorPage(onRefresh = viewModel::refreshData)
                }

                ViaLoadState.Success -> {
                    // The no-ripple click on the whole column clears focus when blank space is
                    // tapped, which drops focus from the amount input. verticalScroll lets the
                    // form scroll when it is taller than the screen.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickableNoRipple { focusManager.clearFocus() }
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        BetweenRow {
                            BetweenRowContent(curCoinInterestRate)
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        // Each typed value is stored only after passing through filterDecimalInput
                        // with 8. The max button instead stores borrowLimit.canBorrowAmount as is,
                        // without that filter. The coin picker shows only when
                        // coinWithInterestList holds more than one entry.
                        InputQuantityRow(
                            inputAmountValue = inputAmount.value,
                            onInputAmountChange = { newValue ->
                                inputAmount.value =
                                    filterDecimalInput(newValue, 8)
                            },
                            curCoin = curCoin,
                            isShowCoinSelect = coinWithInterestList.size > 1,
                            errorMsg = errorTip.value,
                            onMaxQuantityClick = {
                                inputAmount.value = borrowLimit.canBorrowAmount
                            }
                        ) {
                            // The keyboard is hidden and focus cleared before the coin sheet flag
                            // is set, so the sheet does not open with the keyboard still showing.
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            selectCoinSheetVisible.value = true
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Tapping the dashed label fills the shared explanation title and
                            // content, then raises the dialog flag. Setting the texts first means
                            // the dialog never shows stale text from a previous explanation.
                            // context.getString is used because stringResource cannot be called
                            // inside a click lambda.
                            ViaDashedUnderlineText(
                                text = stringResource(R.string.pledge_auto_add_collateral),
                                modifier = Modifier.padding(end = 8.dp),
                                fontSize = 14.sp,
                                onclick = {
                                    explainTitle.value =
                                        context.getString(R.string.pledge_auto_add_collateral)
                                    explainContent.value =
                                        context.getString(R.string.pledge_auto_add_collateral_desc)
                                    showExplainDialog.value = true
                                }
                            )
                            // The callback ignores the value the switch passes and flips the
                            // current state instead. The stored flag therefore toggles once per
                            // change event.
                            ViaSwitch(
                                checked = curAutoAdd.value,
                                onCheckedChange = {
                                    curAutoAdd.value = !curAutoAdd.value
                                },
                                width = 36.dp,
                                height = 20.dp
                            )
                        }
                        // The add action clears focus and navigates to the AddPledgeAssets route
                        // with curCoin appended as a path segment. For example, if curCoin is
                        // "BTC", the destination is that route followed by "/BTC".
                        Spacer(modifier = Modifier.height(32.dp))
                        // 抵押资产
                        PledgedAssetsSection(
                            borrowLimit = borrowLimit,
                            collateralInfoList = pledgeAssetList,
                            onClickAdd = {
                                focusManager.clearFocus()
                                navController.navigate("${Screen.Home.Pledge.AddPledgeAssets.route}/$curCoin")
                            }
                        )

                        // The right title shows the caller's estimated pledge rate, and the ending
                        // shows the initial pledge rate from loanConfig formatted by toPercent.
                        Spacer(modifier = Modifier.height(32.dp))
                        // 预估抵押率
                        PledgeRateSection(
                            rightTitle = estimatedPledgeRate,
                            ending = loanConfig.initialPledgeRate.toPercent(),
                            showExplainIcon = true,
                        ) {
                            // This uses the same explanation pattern as the auto-add label: title
                            // and content first, then the flag, with texts for the estimated
                            // pledge rate.
                            explainTitle.value =
                                context.getString(R.string.pledge_estimated_pledge_rate)
                            explainContent.value =
                                context.getString(R.string.pledge_estimated_pledge_rate_desc)
                            showExplainDialog.value = true
                        }

                        // Whether the button is enabled comes entirely from isButtonEnabled. This
                        // body does not check the amount itself.
                        ViaTextButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp),
                            title = stringResource(R.string.pledge_calculate),
                            enabled = isButtonEnabled.value,
                            radius = 40.dp,
                        ) {
                            // The click only makes the confirm sheet visible. Showing the sheet
                            // and submitting the loan are left to whoever observes this flag.
                            confirmLoanSheetVisible.value = true
                        }
                    }
                }
            }
        }
    }
}
