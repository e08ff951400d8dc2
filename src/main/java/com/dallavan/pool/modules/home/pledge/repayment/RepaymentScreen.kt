/*
 * Builds the loan repayment screen, where the user repays a loan either with the loan coin from a
 * settlement account or by a buy-back of pledged coins. RepaymentScreen collects the view model's
 * flows and passes them to a two-page pager. Each page validates its own input and reports the
 * chosen coins, the estimated repayment and the estimated pledge rate upward through a callback.
 * Those values are kept in screen-level state and shown in RepaymentConfirmBottomSheet, whose
 * confirm step serialises the coins to JSON and starts PledgeCoinRepaymentVerifyActivity for a
 * result. A successful result opens a dialog that can navigate to the pledge record list.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.modules.home.pledge.common.InputNumRowWithCheck
import com.dallavan.pool.modules.home.pledge.common.InputQuantityRow
import com.dallavan.pool.modules.home.pledge.common.PledgeRateSection
import com.dallavan.pool.modules.home.pledge.common.SwitchAccountBottomSheet
import com.dallavan.pool.modules.home.pledge.loan.PledgeCoinInputState
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.home.pledge.model.LoanBalanceBean
import com.dallavan.pool.modules.home.pledge.model.LoanConfig
import com.dallavan.pool.modules.home.pledge.model.RepaymentLimitBean
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.ui.composable.DropDownSolidBox
import com.dallavan.pool.ui.composable.ViaCoinImage
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.BigDecimalUtil
import java.math.RoundingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Hosts both repayment modes and owns the state they share: the coin list, estimated amount,
 * estimated pledge rate and tip that the confirm sheet shows. Each tab's callback writes all four
 * values and then opens the sheet, so the sheet always shows the values of the tab that submitted
 * last. The account sheet, the two dialogs and the confirm sheet sit outside the Scaffold, and
 * their visibility states drive them.
 */
@Composable
fun RepaymentScreen(
    navController: NavHostController,
    loanCoin: String,
) {
    // Used to read strings for the fee dialog and to build the Intent for the verify activity.
    val context = LocalContext.current
    // LocalInspectionMode is true while the composable renders in a preview, and the flag is
    // passed to the view model factory together with the loan coin.
    val isInspectionMode = LocalInspectionMode.current
    val accountOfBalancesListShow = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Two pages starting at the first: index 0 is loan-coin repayment and any other index is
    // pledge-coin repayment.
    val pagerState = rememberPagerState(0) { 2 }
    // Index of the current page, used to highlight the matching tab title.
    val curPage by remember { derivedStateOf { pagerState.currentPage } }
    // viewModel() is called without a key, so it returns the instance already held by the current
    // ViewModelStoreOwner. The factory runs only when no instance exists yet, and a later change
    // to loanCoin does not rebuild it.
    val collateralViewModel: RepaymentViewModel = viewModel(
        factory = RepaymentViewModelFactory(loanCoin, isInspectionMode)
    )
    // The loan configuration supplies the initial, add and liquidation pledge rates for the
    // confirm sheet, and the discount and trading fee rates for the pledge-coin tab.
    val loanConfig = collateralViewModel.loanConfigFlow.collectAsStateWithLifecycle().value
    val loadingStatus by collateralViewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val operateLoadingStatus by collateralViewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    val curAccount = collateralViewModel.curAccountFlow.collectAsStateWithLifecycle().value
    val accountOfBalancesList = collateralViewModel.accountOfBalancesListFlow.collectAsStateWithLifecycle().value
    val curPledgeRate = collateralViewModel.curPledgeRateFlow.collectAsStateWithLifecycle().value
    val dialogState = remember { mutableStateOf(false) }
    val dialogContentString = remember { mutableStateOf(AnnotatedString("")) }
    // The repayment limits supply the debt shown at the top, the minimum that must stay owed after
    // a partial repayment, and the pledged coins listed in the second tab.
    val repaymentLimitBeanFlow = collateralViewModel.repaymentLimitBeanFlow.collectAsStateWithLifecycle().value
    val showRepaymentBottomSheet = remember { mutableStateOf(false) }
    // Set to true only by a successful result from the verify activity, and it opens the second
    // dialog.
    val showFeeWarmDialog = remember { mutableStateOf(false) }
    val pledgeCoins = remember { mutableStateOf<List<CoinsBody>>(emptyList()) }
    // These start as placeholders, and each tab's callback overwrites them. estimatedRepaymentTip
    // holds the bare amount without the coin suffix because the debt minus this amount gives the
    // liquidation rate further down.
    val estimatedRepaymentAmount = remember { mutableStateOf<String>("-- $loanCoin") }
    val estimatedPledgeRate = remember { mutableStateOf<String>("--") }
    val estimatedRepaymentTip = remember { mutableStateOf<String>("--") }

    // Activity Result Launcher for PledgeCoinRepaymentVerifyActivity
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // Missing result data or a missing extra counts as failure. Only RESULT_OK together
            // with success set to true opens the fee dialog.
            val success = result.data?.getBooleanExtra("success", false) ?: false
            if (success) {
                showFeeWarmDialog.value = true
            }
        }
    }
    // Focus is cleared on every page change and before the loan-coin tab submits.
    val keyboardManager = LocalFocusManager.current

    // Keyed on the page index, so each page change drops focus from the other tab's input field.
    LaunchedEffect(pagerState.currentPage) {
        keyboardManager.clearFocus()
    }
    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(id = R.string.Loan_Repayment),
                onBack = {
                    navController.navigateUp()
                }
            )
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            Spacer(modifier = Modifier.height(16.dp))
            // Shows the repayment limits' debtAmount under the principal-and-interest label.
            PrincipalAndInterestSection(loanCoin, repaymentLimitBeanFlow.debtAmount)
            val tabList: List<String> = listOf(
                stringResource(R.string.CloudMining_Coin_Mode),
                stringResource(R.string.CloudMining_Usdt_Mode)
            )
            // The titles work as the pager's tabs. The current one is drawn in gray01 and the
            // others in gray04, tapping one animates the pager, and a swipe moves the highlight
            // through curPage.
            Row(modifier = Modifier.padding(horizontal = 16.dp)) {
                tabList.forEachIndexed { index, title ->
                    Text(
                        text = title,
                        color = if (curPage == index) MaterialTheme.colorScheme.gray01 else
                            MaterialTheme.colorScheme.gray04,
                        fontSize = 15.sp,
                        lineHeight = 20.sp,
                        fontWeight = FontWeight.W500,
                        modifier = Modifier
                            .padding(top = 12.dp, end = 24.dp, bottom = 12.dp)
                            .clickable {
                                // animateScrollToPage suspends, so the click handler launches it
                                // in the screen's coroutine scope.
                                scope.launch {
                                    pagerState.animateScrollToPage(index)
                                }
                            }
                    )
                }
            }
            HorizontalPager(state = pagerState) {
                when (it) {
                    // Loan-coin repayment pays the debt with the loan coin itself. The submitted
                    // list is a single entry of loanCoin with the typed amount, and that same
                    // amount is the estimated repayment.
                    0 -> LoanCoinRepaymentContent(
                        coin = loanCoin,
                        curAccount = curAccount,
                        limitBean = repaymentLimitBeanFlow,
                        curPledgeRate = curPledgeRate,
                        balances = accountOfBalancesList,
                        onAccountChange = {
                            accountOfBalancesListShow.value = true
                        },
                        onConfirm = { amount, pledgeRate ->
                            keyboardManager.clearFocus()
                            pledgeCoins.value = listOf(CoinsBody(loanCoin, amount))
                            estimatedRepaymentAmount.value = "$amount $loanCoin"
                            estimatedRepaymentTip.value = amount
                            estimatedPledgeRate.value = pledgeRate
                            showRepaymentBottomSheet.value = true
                        }
                    )

                    else -> PledgeCoinRepaymentContent(
                        loanCoin = loanCoin,
                        curPledgeRate = curPledgeRate,
                        limitBean = repaymentLimitBeanFlow,
                        loanConfig = loanConfig,
                        onSubmit = { coins, estimatedAmount, pledgeRate ->
                            pledgeCoins.value = coins
                            estimatedRepaymentAmount.value =
                                "$estimatedAmount $loanCoin"
                            estimatedRepaymentTip.value = estimatedAmount
                            estimatedPledgeRate.value = pledgeRate
                            showRepaymentBottomSheet.value = true
                        }
                    )
                }
            }
        }
    }
    // Lists each settlement account with its available balance in the loan coin. Picking one hides
    // the sheet and tells the view model, whose current-account flow then changes curAccount, and
    // that change clears the first tab's input.
    SwitchAccountBottomSheet(
        visibleState = accountOfBalancesListShow,
        title = stringResource(R.string.Service_Settlement_Account),
        accounts = accountOfBalancesList.map {
            it.account to "${stringResource(R.string.AbleMount)} ${it.formattedAvailableBalance} $loanCoin"
        },
        onClose = {
            accountOfBalancesListShow.value = false
        },
        onItemClick = {
            accountOfBalancesListShow.value = false
            collateralViewModel.updateCurAccount(it)
        }
    )
    RepaymentSuccessDialog(
        visibleState = dialogState,
        title = stringResource(R.string.repayment_success_title),
        content = dialogContentString.value,
        actionText = stringResource(R.string.repayment_success_confirm),
        onActionClick = {
            dialogState.value = false
            navController.navigateUp()
        },
        onCloseClick = {
            dialogState.value = false
            navController.navigateUp()
        }
    )

    // Opened after a successful verify result. The message embeds the loan records label, and that
    // same label is located in the formatted text so it can be drawn in bold.
    RepaymentSuccessDialog(
        visibleState = showFeeWarmDialog,
        title = stringResource(R.string.Estimate_Delegate_Title),
        content = run {
            val loanRecordText = context.getString(R.string.LoanRecords)
            val fullText = context.getString(R.string.Estimate_Delegate_Message, loanRecordText)
            buildAnnotatedString {
                // indexOf returns the first occurrence of the label, and the bold span covers
                // exactly its length from there.
                val startIndex = fullText.indexOf(loanRecordText)
                append(fullText)
                addStyle(
                    style = SpanStyle(fontWeight = FontWeight.W500),
                    start = startIndex,
                    end = startIndex + loanRecordText.length
                )
            }
        },
        actionText = stringResource(id = R.string.Check),
        onActionClick = {
            showFeeWarmDialog.value = false
            navController.navigate("${Screen.Home.Pledge.PledgeRecord.route}/delegate_transaction") {
                // Pops every entry up to and including the graph's start destination before the
                // record screen is pushed, which leaves the record screen as the only entry on the
                // back stack.
                popUpTo(navController.graph.startDestinationId) {
                    inclusive = true
                }
            }
        },
        onCloseClick = {
            showFeeWarmDialog.value = false
            navController.navigateUp()
        }
    )

    // The sheet shows the liquidation rate of the debt left after the estimated repayment.
    val confirmLiquidationRate = remember { mutableStateOf("--") }
    // Reruns when the submitted amount, the debt or the config changes. For example, a debt of 10
    // and an estimated repayment of 4 leave 6, which is passed with the configured liquidation
    // pledge rate to calculateLiquidationPledgeRate.
    LaunchedEffect(estimatedRepaymentTip.value, repaymentLimitBeanFlow.debtAmount, loanConfig) {
        confirmLiquidationRate.value = PledgeCalculateUtil.calculateLiquidationPledgeRate(
            BigDecimalUtil.sub(repaymentLimitBeanFlow.debtAmount, estimatedRepaymentTip.value),
            loanConfig.liquidatePledgeRate
        )
    }
    // The initial and add rates are converted from the loan config with toPercent, and the
    // remaining values come from the tab that submitted last.
    RepaymentConfirmBottomSheet(
        visibleState = showRepaymentBottomSheet,
        coins = pledgeCoins.value,
        estimatedRepayable = estimatedRepaymentAmount.value,
        estimatedPledgeRateAfterRepayment = estimatedPledgeRate.value,
        initRate = loanConfig.initialPledgeRate.toPercent(),
        addRate = loanConfig.addPledgeRate.toPercent(),
        liquidationRate = confirmLiquidationRate.value,
        onCancelClick = { showRepaymentBottomSheet.value = false },
        onConfirmClick = {
            showRepaymentBottomSheet.value = false
            val pledgeCoinsJson = Json.encodeToString(pledgeCoins.value)
            val intent = Intent(context, PledgeCoinRepaymentVerifyActivity::class.java)
            intent.putExtra("pledgeCoins", pledgeCoinsJson)
            intent.putExtra("coin", loanCoin)
            launcher.launch(intent)
        }
    )

}

/**
 * Shows a label on the left and the coin icon with the debt amount on the right, all inside one
 * rounded gray08 box.
 */
@Composable
private fun PrincipalAndInterestSection(
    coin: String,
    principalAndInterest: String,
) {
    // The outer padding insets the box from the screen edges. Because the background is applied
    // before the inner padding, it also fills the inner padding area.
    BetweenRow(
        Modifier
            .padding(horizontal = 16.dp)
            .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(8.dp))
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        Text(
            text = stringResource(R.string.repayment_hint),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            ViaCoinImage(coin, 16.dp)
            Spacer(modifier = Modifier.width(4.dp))
            // The weight with fill set to false caps the amount at the width left after the icon,
            // so a long amount cannot push the row wider than the screen.
            AutoResizedText(
                Modifier.weight(1f, fill = false),
                "$principalAndInterest $coin",
                TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily,
                    lineHeight = 20.sp
                ),
                align = TextAlign.End
            )
        }
    }
}

/**
 * Repays with the loan coin from the selected settlement account. The typed amount is checked
 * against that account's balance, the debt and the minimum remaining debt, and the estimated
 * pledge rate is recomputed from it. Confirm passes the amount and the estimated rate to
 * onConfirm.
 */
@Composable
private fun LoanCoinRepaymentContent(
    coin: String,
    curAccount: String,
    limitBean: RepaymentLimitBean,
    curPledgeRate: String,
    balances: List<LoanBalanceBean>,
    onAccountChange: (String) -> Unit,
    onConfirm: (String, String) -> Unit = { _, _ -> },
) {
    val debtAmount = limitBean.debtAmount
    val repaymentRemainLimit = limitBean.repaymentRemainLimit
    // Balance of the selected account. When no entry in balances matches curAccount, the balance
    // is "0", so any positive amount up to the debt shows insufficient balance.
    val curAccountBalance = try {
        balances.first { it.account == curAccount }.formattedAvailableBalance
    } catch (e: NoSuchElementException) {
        "0"
    }
    var inputAmount by remember { mutableStateOf("") }
    // The strings are resolved during composition because the LaunchedEffect below runs in a
    // coroutine, where the composable stringResource cannot be called.
    val insufficientBalance = stringResource(R.string.repayment_insufficient_balance)
    val goToRecharge = stringResource(R.string.repayment_go_to_recharge)
    val errorExceedPrincipalAndInterest = stringResource(R.string.repayment_exceeds_principal_interest)
    // The limit tip embeds the minimum remaining amount followed by the coin.
    val errorLimitTip = stringResource(
        R.string.ReaminRepayAmountAtLeastTip,
        "$repaymentRemainLimit $coin",
    )
    var errorText by remember { mutableStateOf("") }
    var errorActionText by remember { mutableStateOf("") }
    // Starts at the current rate and goes back to it whenever the input is empty or not positive.
    var estimatedPledgeRate by remember { mutableStateOf(curPledgeRate) }
    // Confirm needs a non-empty amount above zero and no error or action text.
    val confirmEnable = remember(inputAmount, errorText, errorActionText) {
        inputAmount.isNotEmpty() && errorText.isEmpty() && errorActionText.isEmpty() && BigDecimalUtil.compareWithZero(inputAmount) > 0
    }

    // 切换账户时清空输入
    LaunchedEffect(curAccount) {
        inputAmount = ""
    }

    // The first matching branch wins. With a debt of 20, a remaining limit of 5 and a balance of
    // 8: an input of 10 exceeds the balance but not the debt, so it shows insufficient balance
    // with the recharge action, and 25 exceeds the debt. With a balance of 50: 17 leaves 3 owed,
    // which is below 5, so it shows the limit tip; 15 leaves exactly 5 and passes, and 20 repays
    // in full. An amount that is above the balance and also leaves too little owed shows only
    // insufficient balance.
    LaunchedEffect(inputAmount) {
        when {
            inputAmount.isEmpty() || BigDecimalUtil.compareWithZero(inputAmount) == 0 -> {
                errorText = ""
                errorActionText = ""
            }

            BigDecimalUtil.compareWith(inputAmount, curAccountBalance) > 0 &&
                    BigDecimalUtil.compareWith(inputAmount, debtAmount) <= 0 -> {
                errorText = insufficientBalance
                errorActionText = goToRecharge
            }

            BigDecimalUtil.compareWith(inputAmount, debtAmount) > 0 -> {
                errorText = errorExceedPrincipalAndInterest
                errorActionText = ""
            }

            BigDecimalUtil.compareWith(inputAmount, debtAmount) < 0 &&
                    BigDecimalUtil.compareWith(
                        BigDecimalUtil.sub(debtAmount, inputAmount),
                        repaymentRemainLimit
                    ) < 0 -> {
                errorText = errorLimitTip
                errorActionText = ""
            }

            else -> {
                errorText = ""
                errorActionText = ""
            }
        }

        // The errors are already set at this point. An empty or non-positive amount keeps the
        // current rate instead of being estimated.
        if (inputAmount.isEmpty() || BigDecimalUtil.compareWithZero(inputAmount) <= 0) {
            estimatedPledgeRate = curPledgeRate
            return@LaunchedEffect
        }
        // The loan price in USDT is "1" for USDT itself. Other coins look up the price of the coin
        // plus "USDT" pair, for example "BTCUSDT".
        val loanPrice = if (coin == "USDT") "1" else LoanPriceUtil.getPriceByKey(coin + "USDT")
        // The estimate reruns on every input change. It is shown in PledgeRateSection and passed
        // on when the user confirms.
        estimatedPledgeRate = PledgeCalculateUtil.estimateRepaymentPledgeRate(inputAmount, loanPrice)
    }

    // The page scrolls vertically, so the whole form stays reachable when the keyboard is open.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        // The dropdown arrow appears only when there is more than one account, but the click
        // handler is passed either way.
        RepaymentAccountSection(curAccount, balances.size > 1, onAccountChange)
        Spacer(modifier = Modifier.height(24.dp))
        Column {
            BetweenRow(Modifier.padding(bottom = 8.dp)) {
                Text(
                    text = stringResource(R.string.AbleMount),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 14.sp
                )
                Text(
                    text = curAccountBalance,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 14.sp
                )
            }
            InputQuantityRow(
                inputAmount,
                { newValue ->
                    inputAmount = filterDecimalInput(newValue, 8)
                },
                coin,
                false,
                errorText,
                errorActionText,
                {
                    // The recharge action opens the deposit screen for this coin.
                    DepositActivity.jump(coin)
                },
                {
                    // Max fills the smaller of the debt and the available balance. Clearing the
                    // errors here is immediate, but the effect keyed on inputAmount still
                    // validates the new value. For example, with a balance of 17, a debt of 20 and
                    // a limit of 5, it then shows the limit tip.
                    inputAmount = BigDecimalUtil.min(debtAmount, curAccountBalance)
                    errorText = ""
                    errorActionText = ""
                }
            )
        }
        Spacer(modifier = Modifier.height(32.dp))
        PledgeRateSection(
            stringResource(R.string.CurrentPledgeRate),
            stringResource(R.string.EstimatedPledgeRateAfterRepayment),
            curPledgeRate,
            estimatedPledgeRate,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Sends the raw input and the estimated rate. The button is enabled only through
        // confirmEnable.
        ViaTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.ConfirmRepayment),
            onClick = {
                onConfirm(inputAmount, estimatedPledgeRate)
            },
            enabled = confirmEnable,
            height = 40.dp
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Repays through a buy-back of pledged coins. Each pledged coin has an input state at the same
 * index, holding its coin, amount, checked flag and error. A debounced effect validates the
 * checked inputs and converts them into a theoretical buy-back amount in the loan coin. That
 * amount, capped at the debt, drives the estimated repayment text, the shared error tip and the
 * estimated pledge rate. Confirm sends the valid inputs with those estimates to onSubmit.
 */
@Composable
private fun PledgeCoinRepaymentContent(
    loanCoin: String,
    curPledgeRate: String,
    limitBean: RepaymentLimitBean,
    loanConfig: LoanConfig,
    onSubmit: (coins: List<CoinsBody>, estimatedAmount: String, pledgeRate: String) -> Unit,
) {
    val pledgeCoinList = limitBean.pledgeCoins
    val cannotExceedPledgedAmount = stringResource(R.string.PledgeAmountCannotExceed)
    val errorMinAmount = stringResource(R.string.AmountNotLessThan)
    val buybackFeeTipRaw = stringResource(R.string.BuybackFeeTip, loanCoin)
    // Bolds the first occurrence of the loan coin's name inside the fee tip.
    val buybackFeeTip = buildAnnotatedString {
        val start = buybackFeeTipRaw.indexOf(loanCoin)
        append(buybackFeeTipRaw)
        addStyle(
            style = SpanStyle(fontWeight = FontWeight.W500),
            start = start,
            end = start + loanCoin.length
        )
    }

    val remainRepayAmountTipString = stringResource(
        R.string.ReaminRepayAmountAtLeastTip,
        "${limitBean.repaymentRemainLimit} $loanCoin",
    )

    val maxAllowedRepaymentTip = stringResource(
        R.string.MaxAllowedRepaymentTip,
        loanCoin,
    )

    // A snapshot list, so replacing one element recomposes the rows and is seen by the
    // derivedStateOf readers below.
    val inputStates = remember {
        mutableStateListOf<PledgeCoinInputState>()
    }
    val maxInputAmounts = remember { mutableStateOf<List<String>>(emptyList()) }

    // Whenever the pledged coin list changes, every input is reset to unchecked and empty, with
    // one state per pledged coin in the same order. The code below indexes both lists with the
    // same index.
    LaunchedEffect(pledgeCoinList) {
        inputStates.clear()
        inputStates.addAll(pledgeCoinList.map { PledgeCoinInputState(it.coin, "", false, "") })
        maxInputAmounts.value = pledgeCoinList.map { it.balance }
    }

    val theoreticalBuyBackAmount = remember { mutableStateOf("") }
    // Recomputed when theoreticalBuyBackAmount changes. The remember key rebuilds it when the debt
    // changes, because the debt is read as a plain value. For example, a buy-back of 12 with a
    // debt of 10 gives 10, while zero or an empty value gives "--".
    val estimatedRepayableAmount by remember(limitBean.debtAmount) {
        derivedStateOf {
            if (BigDecimalUtil.compareWithZero(theoreticalBuyBackAmount.value) != 0 &&
                theoreticalBuyBackAmount.value.isNotEmpty()
            ) {
                BigDecimalUtil.min(theoreticalBuyBackAmount.value, limitBean.debtAmount)
            } else {
                "--"
            }
        }
    }
    val estimatedRepayableText = "$estimatedRepayableAmount $loanCoin"
    val estimatedRepaymentTipString = stringResource(
        R.string.EstimatedRepaymentTip,
        estimatedRepayableText
    )
    // The theme colour is read here because remember's calculation lambda cannot read composition
    // locals such as MaterialTheme.
    val gray01 = MaterialTheme.colorScheme.gray01
    // Colours and bolds the estimated amount with its coin inside the tip. It is rebuilt only when
    // either string changes.
    val estimatedRepaymentTip = remember(estimatedRepaymentTipString, estimatedRepayableText) {
        buildAnnotatedString {
            val start = estimatedRepaymentTipString.indexOf(estimatedRepayableText)
            append(estimatedRepaymentTipString)
            addStyle(
                style = SpanStyle(
                    color = gray01,
                    fontWeight = FontWeight.W500
                ),
                start = start,
                end = start + estimatedRepayableText.length
            )
        }
    }
    // Rules for the buy-back: when more than one coin is borrowed it may not exceed
    // maxBuyBackAmount. A partial repayment must leave at least repaymentRemainLimit owed. For
    // example, with debt 10 and limit 3, a buy-back of 8 leaves 2 and shows the tip, 7 leaves 3
    // and passes, and 10 or more is full repayment and passes. It is recomputed only when the
    // buy-back amount or the limits change.
    val errorTip = remember(theoreticalBuyBackAmount.value, limitBean) {
        // The max buy-back rule is checked first, so when both rules fail only the max tip is
        // shown.
        when {
            limitBean.borrowCoinCount > 1 &&
                    BigDecimalUtil.compareWithZero(theoreticalBuyBackAmount.value) > 0 &&
                    theoreticalBuyBackAmount.value.isNotEmpty() &&
                    BigDecimalUtil.compareWith(theoreticalBuyBackAmount.value, limitBean.maxBuyBackAmount) > 0 ->
                maxAllowedRepaymentTip

            BigDecimalUtil.compareWith(
                theoreticalBuyBackAmount.value,
                limitBean.debtAmount
            ) < 0 && BigDecimalUtil.compareWith(
                BigDecimalUtil.sub(limitBean.debtAmount, theoreticalBuyBackAmount.value),
                limitBean.repaymentRemainLimit
            ) < 0 ->
                remainRepayAmountTipString

            else -> ""
        }
    }
    // Kept as state rather than derived, because the effect below writes it after summing the
    // collateral.
    val estimatedPledgeRate = remember {
        mutableStateOf(curPledgeRate)
    }

    // Restarts whenever the estimated amount text changes. "--" means there is nothing to
    // estimate, so the current rate is shown.
    LaunchedEffect(estimatedRepayableAmount) {
        if (estimatedRepayableAmount == "--") {
            estimatedPledgeRate.value = curPledgeRate
            return@LaunchedEffect
        }

        // Discounted collateral value in USDT. For example, 2 ETH at 2000 USDT with a discount
        // rate of 0.9 adds 3600, and a coin without a discount entry counts at full value.
        var sumNetIncome = "0"

        pledgeCoinList.forEachIndexed { i, coin ->
            val inputState = inputStates.getOrNull(i) ?: PledgeCoinInputState("", "", false, "")
            if (inputState.checked && inputState.inputAmount.isNotEmpty() &&
                BigDecimalUtil.compareWithZero(inputState.inputAmount) > 0
            ) {
                val inputAmount = inputState.inputAmount
                val pledgePrice = LoanPriceUtil.getPriceByKey(coin.coin + "USDT")

                val pledgeUsdt = BigDecimalUtil.mul(inputAmount, pledgePrice, 8)
                val rate = loanConfig.discountRate[coin.coin] ?: "1"
                val discountedPledgeUsdt = BigDecimalUtil.mul(pledgeUsdt, rate, 8)

                sumNetIncome = BigDecimalUtil.add(sumNetIncome, discountedPledgeUsdt)
            }
        }

        val estimatedRepayment = estimatedRepayableAmount
        // The loan price is "1" for USDT, and otherwise it is the price of the loan coin's USDT
        // pair.
        val loanPrice = if (loanCoin == "USDT") "1" else LoanPriceUtil.getPriceByKey(loanCoin + "USDT")

        // Receives the capped repayment in the loan coin, the loan price and the discounted
        // collateral total in USDT.
        estimatedPledgeRate.value = PledgeCalculateUtil.calculateEstimatedPledgeRate(
            estimatedRepayment,
            loanPrice,
            sumNetIncome
        )
    }

    // The key is a new list of the amount strings, and list equality restarts the effect only when
    // some amount text changes. A restart cancels a run that is still waiting in delay, so only
    // the last change within 300 ms is processed.
    LaunchedEffect(inputStates.map { it.inputAmount }) {
        delay(300)  // 防抖：300 毫秒后执行  防止频繁执行

        // 计算每个币种的错误提示
        inputStates.forEachIndexed { index, inputState ->
            if (inputState.checked) {
                // Indexing pledgeCoinList here relies on inputStates having been built in the same
                // order by the reset effect above.
                val coinBean = pledgeCoinList[index]
                val inputAmount = inputState.inputAmount
                // The minimum repayment goes through ceilToPrecision with the coin's precision
                // before it is compared and shown.
                val minRepayment = BigDecimalUtil.ceilToPrecision(
                    coinBean.minRepaymentAmount,
                    coinBean.precision
                )

                // An empty input has no error. An amount above the pledged balance is checked
                // first, and after that an amount below the minimum or exactly zero shows the
                // minimum with the coin. For example, with a balance of 2 and a minimum of 0.01: 3
                // exceeds the pledged amount, 0.005 and 0 show the minimum, and 1 passes.
                val errorText = when {
                    inputAmount.isEmpty() -> ""
                    BigDecimalUtil.compareWith(inputAmount, coinBean.balance) > 0 -> {
                        cannotExceedPledgedAmount
                    }
                    BigDecimalUtil.compareWith(inputAmount, minRepayment) < 0 ||
                            BigDecimalUtil.compareWithZero(inputAmount) == 0 -> {
                        "$errorMinAmount $minRepayment ${coinBean.coin}"
                    }
                    else -> ""
                }

                // 智能更新：只在错误文本不同时才更新
                if (inputState.errorText != errorText) {
                    // Only errorText changes here, so the amount list used as this effect's key
                    // stays equal and the write does not restart the effect.
                    inputStates[index] = inputState.copy(errorText = errorText)
                }
            }
        }

        // 计算理论回购数量
        val theoreticalInputs = mutableListOf<String>()

        // Unchecked, empty or non-positive inputs add nothing. Each included coin is converted
        // with the price of its coin plus loanCoin pair; for example, 0.1 BTC at a BTCUSDT price
        // of 30000 gives 3000.
        pledgeCoinList.forEachIndexed { i, coin ->
            val inputState = inputStates.getOrNull(i) ?: PledgeCoinInputState("", "", false, "")
            if (inputState.checked &&
                inputState.inputAmount.isNotEmpty() &&
                BigDecimalUtil.compareWithZero(inputState.inputAmount) > 0) {
                val inputAmount = inputState.inputAmount
                val curPrice = LoanPriceUtil.getPriceByKey(coin.coin + loanCoin)
                theoreticalInputs.add(BigDecimalUtil.mul(inputAmount, curPrice))
            }
        }

        // The per-coin values and the trading fee rate go to calculateTheoreticalBuyBackQuantity.
        // Its result feeds the estimated repayable amount, the error tip and, through the amount,
        // the estimated pledge rate.
        theoreticalBuyBackAmount.value = PledgeCalculateUtil.calculateTheoreticalBuyBackQuantity(
            theoreticalInputs,
            loanConfig.tradingFeeRate
        )
    }

    // Confirm is enabled when at least one input state reports isValid and the shared error tip is
    // empty. derivedStateOf tracks reads of the snapshot list, so edits re-evaluate it.
    // remember(errorTip) rebuilds it when the tip changes, because errorTip is captured as a plain
    // value.
    val isRepaymentValid = remember(errorTip) {
        derivedStateOf {
            var hasValidInput = false
            for (i in inputStates.indices) {
                if (inputStates[i].isValid) {
                    hasValidInput = true
                    break
                }
            }
            hasValidInput && errorTip.isEmpty()
        }
    }

    val uiScope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.height(12.dp))
        Row {
            Image(
                painter = painterResource(id = R.drawable.ic_loan_reminder_icon),
                contentDescription = null,
                modifier = Modifier.padding(top = 4.dp, end = 4.dp)
            )
            Text(
                text = buybackFeeTip,
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Column {
            Text(
                text = stringResource(R.string.AssetsToRepay),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(modifier = Modifier.height(16.dp))

            // Rows come from pledgeCoinList. getOrNull supplies an empty, unchecked state during
            // the first composition, before the reset effect has filled inputStates.
            pledgeCoinList.forEachIndexed { index, coinBean ->
                val inputState = inputStates.getOrNull(index) ?: PledgeCoinInputState("", "", false, "")
                if (index > 0) {
                    Spacer(modifier = Modifier.height(24.dp))
                }
                InputNumRowWithCheck(
                    inputNum = inputState.inputAmount,
                    onValueChange = { value ->
                        val precision = coinBean.precision ?: 8
                        inputStates[index] = inputState.copy(
                            inputAmount = filterDecimalInput(value, precision)
                        )
                    },
                    checked = inputState.checked,
                    onCheckedChange = {
                        inputStates[index] = if (inputState.checked) {
                            // Unchecking also clears the amount and the error, which changes the
                            // amount list, restarts the debounced effect and removes the coin from
                            // the buy-back.
                            inputState.copy(
                                inputAmount = "",
                                checked = false,
                                errorText = ""
                            )
                        } else {
                            // Checking only sets the flag and leaves the amount as it is.
                            inputState.copy(
                                checked = true
                            )
                        }
                    },
                    coin = inputState.coin,
                    bottomText = stringResource(R.string.UserAccountAbleAmount, coinBean.balance),
                    errorText = inputState.errorText,
                    onClickMax = {
                        if (limitBean.borrowCoinCount > 1) {
                            // 多个借贷币种：按价格换算可回购上限，填充不超过余额的数量
                            uiScope.launch {
                                val price = LoanPriceUtil.getPriceByKey(coinBean.coin + loanCoin).toBigDecimalOrNull()
                                val maxBuyBack = limitBean.maxBuyBackAmount.toBigDecimalOrNull()
                                // The max buy-back limit is converted into this coin at the coin
                                // plus loanCoin price, rounded down to the coin's precision, and
                                // capped at the balance. For example, a limit of 100 at a price of
                                // 30 with precision 2 gives 3.33, and with a balance of 2.5 the
                                // field gets 2.5. A limit or price that is missing, cannot be
                                // parsed or is not positive falls back to the balance.
                                val fillAmount = if (price != null && maxBuyBack != null && price.signum() > 0) {
                                    BigDecimalUtil.min(
                                        maxBuyBack.divide(price, coinBean.precision ?: 8, RoundingMode.DOWN)
                                            .toPlainString(),
                                        coinBean.balance
                                    )
                                } else {
                                    coinBean.balance
                                }
                                // The amount is passed through floorToPrecision with the coin's
                                // precision before it is written into the row's state.
                                inputStates[index] = inputState.copy(
                                    inputAmount = BigDecimalUtil.floorToPrecision(fillAmount, coinBean.precision)
                                )
                            }
                        } else {
                            // 直接填充当前抵押币全部数量
                            inputStates[index] = inputState.copy(
                                inputAmount = BigDecimalUtil.floorToPrecision(
                                    coinBean.balance,
                                    coinBean.precision
                                )
                            )
                        }
                    }
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
        ViaThinDivider()

        // The shared error row appears only when errorTip is non-empty, drawn in red next to a
        // tinted reminder icon.
        if (errorTip.isNotEmpty()) {
            Row(
                modifier = Modifier
                    .padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_loan_reminder_icon),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.colorRed)
                )
                Text(
                    text = errorTip,
                    color = MaterialTheme.colorScheme.colorRed,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }
        }
        // The estimated repayment sentence is always shown, reading "--" until the buy-back amount
        // is non-zero.
        Text(
            text = estimatedRepaymentTip,
            modifier = Modifier.padding(top = 12.dp),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
        Spacer(modifier = Modifier.height(34.dp))
        PledgeRateSection(
            stringResource(R.string.CurrentPledgeRate),
            stringResource(R.string.EstimatedPledgeRateAfterRepayment),
            curPledgeRate,
            estimatedPledgeRate.value,
        )
        Spacer(modifier = Modifier.height(40.dp))
        // Only inputs whose isValid is true are sent, as CoinsBody pairs of coin and amount,
        // together with the capped estimate and the estimated rate.
        ViaTextButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.ConfirmRepayment),
            onClick = {
                val pledgeCoinsList =
                    inputStates.filter { it.isValid }.map {
                        CoinsBody(
                            it.coin,
                            it.inputAmount
                        )
                    }
                onSubmit(
                    pledgeCoinsList,
                    estimatedRepayableAmount,
                    estimatedPledgeRate.value
                )
            },
            enabled = isRepaymentValid.value,
            height = 40.dp
        )
        Spacer(modifier = Modifier.height(20.dp))
    }
}

/**
 * Shows a title and a dropdown box with the current account. switchable only decides whether the
 * arrow is drawn.
 */
@Composable
private fun RepaymentAccountSection(
    account: String,
    switchable: Boolean,
    onAccountClick: (String) -> Unit = {},
) {
    Column {
        Text(
            text = stringResource(R.string.repayment_account_title),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        DropDownSolidBox(
            modifier = Modifier.fillMaxWidth(),
            content = account,
            showArrow = switchable,
            onClick = {
                onAccountClick(account)
            }
        )
    }
}

@Composable
@Preview
private fun RepaymentScreenPreview() {
    // Previews the full screen with USDT as the loan coin.
    RepaymentScreen(rememberNavController(), "USDT")
}

@Composable
@Preview(showBackground = true)
private fun PledgeCoinRepaymentContentPreview() {
    // Previews the pledge-coin tab with fixed sample limits, two pledged coin entries and a
    // trading fee rate of 0.0005.
    PledgeCoinRepaymentContent(
        loanCoin = "BTC",
        curPledgeRate = "65.89%",
        limitBean = RepaymentLimitBean(
            "0.5",
            "10",
            "3",
            1,
            listOf(
                RepaymentLimitBean.PledgeCoinBean("BTC", "0.12345678", "10"),
                RepaymentLimitBean.PledgeCoinBean("ETH", "2.56789012", "10")
            )
        ),
        loanConfig = LoanConfig(tradingFeeRate = "0.0005"),
        onSubmit = { _, _, _ -> }
    )
}
