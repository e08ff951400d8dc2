/*
 * Builds the loan screen, where a user picks a coin, types an amount to borrow and confirms it. It
 * also builds the section that lists pledged collateral and borrow limits. LoanScreen reads its
 * data from LoanViewModel flows and keeps the input, the error and the visibility of each sheet in
 * local states, which it passes to LoanScreenContent. Each change of the amount or the limit
 * reruns a delayed check that sets the error, marks the amount as checked and asks the view model
 * for an estimated pledge rate. Confirming opens LoanVerifyActivity for a result, and a true
 * "success" extra in that result shows the success dialog.
 */
package com.dallavan.pool.modules.home.pledge.loan

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.AutoResizedText
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.composable.ViaThinDivider
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.extensions.ObserveLifecycleEvent
import com.dallavan.pool.core.ui.extensions.dashedBorder
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.model.bean.ZendeskArticles
import com.dallavan.pool.model.serializer.zendeskArticlesDataStore
import com.dallavan.pool.modules.home.pledge.common.SelectCoinBottomSheet
import com.dallavan.pool.modules.home.pledge.model.BorrowLimitBean
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.ViaCoinText
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.delay

/**
 * Previews the whole screen with a fresh NavController; LocalInspectionMode is true here, and
 * LoanScreen forwards it to the view model factory.
 */
@Composable
@Preview
private fun LoanContentPreview() {
    LoanScreen(navController = rememberNavController(), curCoin = "USDT")
}

/**
 * Hosts the loan flow. curCoin sets the starting coin and falls back to "USDT" when null, while
 * loanSuccess only seeds the auto-add switch. The dialogs and sheets after the Scaffold draw over
 * it, and each one shows from its own Boolean state.
 */
@Composable
fun LoanScreen(navController: NavHostController, curCoin: String? = "USDT", loanSuccess: Boolean = false) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val inspectionMode = LocalInspectionMode.current
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    // viewModel() returns the instance already stored for this owner, so the factory and its coin
    // are used only on first creation; later coin changes go through updateCurCoin.
    val vm = viewModel<LoanViewModel>(factory = LoanViewModelFactory(curCoin ?: "USDT", inspectionMode))
    vm.ObserveLifecycleEvent(lifecycleOwner.lifecycle)
    val list = vm.coinWithInterestListFlow.collectAsStateWithLifecycle().value
    // Kept as a State rather than unwrapped, because LoanScreenContent takes the State object
    // while the confirm sheet reads the delegated value.
    val coinInterestRateState = vm.curCoinInterestRateFlow.collectAsStateWithLifecycle()
    val coinInterestRate by coinInterestRateState
    val accountName = vm.mainAccountNameFlow.collectAsStateWithLifecycle().value
    val curSelectCoin = vm.curCoinFlow.collectAsStateWithLifecycle().value
    val loadingState = vm.loadingStatusFlow.collectAsStateWithLifecycle()

    val failure = remember { mutableStateOf(false) }
    val errorTitleState = remember { mutableStateOf("") }
    var errorTitle by errorTitleState
    val errorContentState = remember { mutableStateOf("") }
    var errorContent by errorContentState
    val selectCoin = remember { mutableStateOf(false) }
    val showConfirmSheet = remember { mutableStateOf(false) }
    val showSuccessDialog = remember { mutableStateOf(false) }
    val loanConfig = vm.loanConfigFlow.collectAsStateWithLifecycle().value
    // Remembered, so the switch starts at the loanSuccess argument and a later change of that
    // argument does not reset it.
    val autoAddPledge = remember { mutableStateOf(loanSuccess) } // 自动追保开关
    val borrowLimitBean = vm.borrowLimitFlow.collectAsStateWithLifecycle().value // 借币限额
    val loanAmountState = remember { mutableStateOf("") }
    var loanAmountStr by loanAmountState // 用户输入的借币数量
    val borrowAmountErrorState = remember { mutableStateOf("") }
    var borrowAmountError by borrowAmountErrorState // 借币数量错误
    val estimateLoanPledgeRate = vm.estimateLoanPledgeRate.collectAsStateWithLifecycle().value // 预估质押率
    val liquidationRate = vm.liquidationPledgeRateFlow.collectAsStateWithLifecycle().value // 清算质押率
    val pledgeAssetList = vm.pledgeAssetListFlow.collectAsStateWithLifecycle().value // 已质押资产
    // The amount that the last completed check ran on; null while a check is pending.
    var validatedAmount by remember { mutableStateOf<String?>(null) }
    // borrowAmountError is set only after the 300 ms wait, so this also requires that the check
    // has finished for the current amount.
    val canLoan = remember {
        derivedStateOf {
            // Example: with "100" typed and no error, this becomes true only once validatedAmount
            // is also "100". Typing one more digit makes it false at once, because validatedAmount
            // no longer matches.
            loanAmountStr.isNotEmpty() && validatedAmount == loanAmountStr && borrowAmountError.isEmpty() && BigDecimalUtil.compareWithZero(loanAmountStr) > 0
        }
    }

    // Validate the entered amount after a short pause in typing
    LaunchedEffect(loanAmountStr, borrowLimitBean) {
        // A new amount or limit cancels the running effect and starts this one, so the delay drops
        // every check except the one after the last keystroke. Clearing validatedAmount first
        // keeps canLoan false during the wait.
        validatedAmount = null
        delay(300)
        if (loanAmountStr.isNotEmpty()) {
            // Example with minBorrowAmount "10", canBorrowAmount "1200" and coin USDT: "5" gives
            // the minimum message followed by "10 USDT", "1500" gives the maximum message, and
            // "100" clears the error. The minimum is tested first, so an amount that fails both
            // tests reports only the minimum.
            borrowAmountError = if (BigDecimalUtil.compareWith(loanAmountStr, borrowLimitBean.minBorrowAmount) < 0) {
                context.getString(R.string.loan_type_mini_amount) + " " + borrowLimitBean.minBorrowAmount + " " + borrowLimitBean.coin
            } else if (BigDecimalUtil.compareWith(loanAmountStr, borrowLimitBean.canBorrowAmount) > 0) {
                context.getString(R.string.loan_type_max_amount)
            } else ""
        } else {
            // An empty field shows no error, and canLoan stays false through its isNotEmpty test.
            borrowAmountError = ""
        }
        // Written only after the error is set, so canLoan never pairs a matching amount with an
        // error left over from the previous input.
        validatedAmount = loanAmountStr
        // An estimate is requested for any positive amount, even one that failed a limit test;
        // zero or an empty field resets it instead.
        if (loanAmountStr.isNotEmpty() && BigDecimalUtil.compareWithZero(loanAmountStr) > 0) {
            vm.calculateEstimatedPledgeRate(loanAmountStr)
        } else {
            vm.resetEstimatePledgeRate()
        }
    }

    // Receives the result of LoanVerifyActivity. Any other result code, a missing intent or a
    // false "success" extra leaves the screen unchanged.
    val startForResult = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            val success = it.data?.getBooleanExtra("success", false) ?: false
            if (success) {
                showSuccessDialog.value = true
            }
        }
    }

    // LoanScreenContent is called with the states and returns a content function, which is then
    // applied to the Scaffold padding. The top bar's back arrow leaves through navigateUp.
    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.deposit_product_loan),
                onBack = { navController.navigateUp() }
            )
        }
    ) { padding ->
        // The content reads and writes the screen's states itself: the amount, its error, the
        // coin sheet, the auto-add switch, the explanation sheet and the confirm sheet.
        LoanScreenContent(
            loadingState, vm, focusManager, curSelectCoin, list, borrowLimitBean, pledgeAssetList,
            estimateLoanPledgeRate, loanConfig, coinInterestRateState, loanAmountState,
            borrowAmountErrorState, keyboard, selectCoin, autoAddPledge, context, failure,
            errorTitleState, errorContentState, navController, canLoan, showConfirmSheet
        )(padding)
    }
    // Shows the error title and text written by the content. Dismissing only hides the sheet and
    // keeps the last title and text.
    ViaBottomExplainDialog(
        visibleState = failure,
        title = errorTitle,
        content = errorContent
    ) { failure.value = false }
    // The picker offers the same coin list the view model exposes with interest rates.
    SelectCoinBottomSheet(
        visibleState = selectCoin,
        coins = list,
        onDismiss = { selectCoin.value = false }
    ) {
        // Picking a different coin switches to it, refetches its limits and clears the amount; the
        // cleared amount restarts the check above, which resets the estimate. Picking the current
        // coin only closes the sheet and keeps the input.
        if (it != curSelectCoin) {
            vm.updateCurCoin(it)
            vm.getLoanPositionBorrowLimit()
            loanAmountStr = ""
        }
        selectCoin.value = false
    }
    // The data store is looked up once per composition. Until it emits, an empty ZendeskArticles()
    // is used, so the agreement link comes from that initial object.
    val dataStore = remember { context.zendeskArticlesDataStore }
    val zendeskArticles by dataStore.data.collectAsStateWithLifecycle(initialValue = ZendeskArticles())

    // Shows the figures the user is about to accept: the initial and add-pledge rates come from
    // loanConfig as percentages, and the rest come from view model flows. On confirm, the sheet
    // hides itself and starts LoanVerifyActivity for a result. The amount, coin and switch value
    // are read at the moment of the tap and sent under the keys borrowAmount, coin and autoAdd.
    ConfirmLoanBottomSheet(
        visibleState = showConfirmSheet,
        coin = curSelectCoin,
        borrowAmount = loanAmountStr,
        curAnnualInterestRate = coinInterestRate,
        estimatePledgeRate = estimateLoanPledgeRate,
        initStakingRate = loanConfig.initialPledgeRate.toPercent(),
        addPledgeRate = loanConfig.addPledgeRate.toPercent(),
        liquidationPledgeRate = liquidationRate,
        autoAddPledge = autoAddPledge.value,
        onClickAgreement = { WebActivity.forward2Web(context, zendeskArticles.loanAgreement) },
        onCancelClick = { showConfirmSheet.value = false },
        onConfirmClick = {
            showConfirmSheet.value = false
            val intent = Intent(context, LoanVerifyActivity::class.java)
            intent.putExtra("borrowAmount", loanAmountStr)
            intent.putExtra("coin", curSelectCoin)
            intent.putExtra("autoAdd", autoAddPledge.value)
            startForResult.launch(intent)
        }
    )

    // The amount shown is the entered text plus the coin, and nothing clears that text after a
    // successful result. Close jumps to the wallet tab of the main screen, while the other button
    // goes back one step in this navigation graph.
    BorrowSuccessDialog(
        visibleState = showSuccessDialog,
        amount = loanAmountStr + " " + curSelectCoin,
        accountName = accountName,
        onCloseClick = {
            showSuccessDialog.value = false
            MainActivity.forward2Main(context, MainTabLayout.POSITION_WALLET)
        },
        onGoCheckClick = {
            showSuccessDialog.value = false
            navController.navigateUp()
        }
    )
}

/**
 * Previews the section with three collateral rows and fixed limits.
 */
@Preview(showBackground = true)
@Composable
private fun PledgedAssetsSectionPreview() {
    val assets = listOf("BTC" to "0.001", "BCH" to "0.01", "LTC" to "0.1")
    PledgedAssetsSection(
        borrowLimitBean = BorrowLimitBean("USDT", "1500", "1200"),
        collateralAssets = assets
    )
}

/**
 * Draws the pledged-assets block: a card of collateral rows, a dashed add button and two limit
 * rows. Each pair is a coin and its amount. With an empty list the card is left out, but the
 * button and the limit rows still show. addCollateralClick does nothing by default.
 */
@Composable
internal fun PledgedAssetsSection(
    borrowLimitBean: BorrowLimitBean = BorrowLimitBean(),
    collateralAssets: List<Pair<String, String>> = emptyList(),
    addCollateralClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.background(MaterialTheme.colorScheme.gray09),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(id = R.string.loan_type_pledged_assets),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500
        )
        if (collateralAssets.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
                    .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                collateralAssets.forEachIndexed { index, pair ->
                    BetweenRow(modifier = Modifier.padding(vertical = 12.dp)) {
                        ViaCoinText(
                            coin = pair.first,
                            spacing = 4.dp,
                            textSize = 14.sp,
                            weight = FontWeight.W500,
                            iconSize = 16.dp
                        )
                        // weight(1f) gives the amount the rest of the row after the coin label,
                        // and the amount is right-aligned in that space.
                        AutoResizedText(
                            modifier = Modifier
                                .weight(1f)
                                .padding(start = 8.dp),
                            text = pair.second,
                            style = TextStyle(
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W700,
                                fontFamily = dallaVanAmountFamily,
                            ),
                            align = TextAlign.End
                        )
                    }
                    // Dividers go only between rows, so three assets get two dividers and a single
                    // asset gets none.
                    if (index < collateralAssets.size - 1) {
                        ViaThinDivider()
                    }
                }
            }
        }
        // clickable comes last in the chain, so the whole row, at least 36 dp tall and inside the
        // dashed border, reacts to taps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .heightIn(min = 36.dp)
                .dashedBorder(color = MaterialTheme.colorScheme.gray04, cornerRadius = 8.dp)
                .clickable { addCollateralClick.invoke() },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(id = R.drawable.ic_plus_icon), contentDescription = null)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = stringResource(id = R.string.add_margin),
                color = MaterialTheme.colorScheme.primaryBlue,
                fontSize = 14.sp,
                lineHeight = 16.sp
            )
        }
        // Shows minBorrowAmount and the coin joined by a space, as plain strings from the bean.
        BetweenRow(modifier = Modifier.padding(top = 12.dp)) {
            Text(
                text = stringResource(id = R.string.loan_type_mini_amount),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 14.sp
            )
            Text(
                text = borrowLimitBean.minBorrowAmount + " " + borrowLimitBean.coin,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 14.sp
            )
        }
        BetweenRow(modifier = Modifier.padding(top = 8.dp)) {
            // The label takes weight 1 without filling and wraps to at most two lines, while the
            // amount takes weight 1.3. Both align by baseline, so the amount lines up with the
            // label's first line.
            Text(
                modifier = Modifier
                    .alignByBaseline()
                    .weight(1f, false),
                text = stringResource(id = R.string.loan_pledge_asset_can_loan),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 14.sp,
                lineHeight = largeFontLineHeight(TextUnit.Unspecified),
                maxLines = 2
            )
            AutoResizedText(
                modifier = Modifier
                    .alignByBaseline()
                    .weight(1.3f)
                    .padding(start = 8.dp),
                text = borrowLimitBean.canBorrowAmount + " " + borrowLimitBean.coin,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    fontFamily = dallaVanAmountFamily,
                    lineHeight = largeFontLineHeight(TextUnit.Unspecified),
                ),
                color = MaterialTheme.colorScheme.gray01,
                align = TextAlign.End
            )
        }
    }
}
