/*
 * Builds the Compose screen for adding collateral to a pledge (isAdd true) or extracting it (isAdd
 * false), backed by PledgeAssetViewModel. The view model's flows supply the load state, accounts,
 * coins, current coin and the maximum extract amount. The screen itself holds the typed quantity,
 * the pledge-rate pair and the input error. A keyed, delayed effect turns the typed quantity into
 * an estimated pledge rate and an error message. Confirming opens ConfirmInfoDialog; its confirm
 * either calls the view model directly (add) or starts ExtractVerifyActivity and leaves the screen
 * only when that activity reports success (extract).
 */
package com.dallavan.pool.modules.home.pledge.operation

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.common.InputQuantityRow
import com.dallavan.pool.modules.home.pledge.common.PledgeRateSection
import com.dallavan.pool.modules.home.pledge.common.SelectCoinBottomSheet
import com.dallavan.pool.modules.home.pledge.common.SwitchAccountBottomSheet
import com.dallavan.pool.modules.home.pledge.common.TransferCard
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPositionUtil
import com.dallavan.pool.modules.home.pledge.util.LoanPriceUtil
import com.dallavan.pool.modules.home.pledge.util.PledgeCalculateUtil
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
@Preview
private fun ExtractScreenPreview() {
    // Preview of the extract variant; inside the preview LocalInspectionMode is true, so isPreview
    // below passes true to the view model factory.
    PledgeAssetScreen(rememberNavController(), "USDT", isAdd = false)
}

/**
 * isAdd defaults to true and chooses between the two flows everywhere below: titles, which limit
 * the input is checked against, the retry call, the confirm action and the coin sheet title.
 */
@Composable
fun PledgeAssetScreen(
    navController: NavHostController,
    coin: String,
    isAdd: Boolean = true
) {
    val context = LocalContext.current
    val isPreview = LocalInspectionMode.current
    // viewModel() returns the instance already stored for this owner, so coin, isAdd and isPreview
    // only reach the factory when the view model is first created.
    val viewModel: PledgeAssetViewModel = viewModel(
        factory = ReplenishViewModelFactory(coin, isAdd, isPreview)
    )

    val pageStatus by viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val operateLoading by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    val accountSwitchBottomSheetVisible = remember { mutableStateOf(false) }

    val curAccount by viewModel.curAccount.collectAsStateWithLifecycle()
    val accountList by viewModel.accountOfRemarkListFlow.collectAsStateWithLifecycle()
    val coinList by viewModel.coinsBodyListFlow.collectAsStateWithLifecycle()
    val curCoin by viewModel.curCoinFlow.collectAsStateWithLifecycle()

    // Balance of the current coin taken from coinList, recomputed only when coinList or curCoin
    // changes; e.g. coinList holding BTC with amount "0.5" and curCoin "BTC" gives "0.5", while a
    // coin missing from the list or an empty list gives "0".
    val amount = remember(coinList, curCoin) {
        val item = coinList.find {
            it.coin == curCoin
        }

        item?.amount ?: "0"
    }

    // Raw quantity text; plain remember keeps it across recompositions but not across activity
    // recreation.
    val inputValue = remember {
        mutableStateOf("")
    }

    val isShowSelectCoinBottomSheet = remember {
        mutableStateOf(false)
    }

    val isShowConfirm = remember {
        mutableStateOf(false)
    }

    val confirmDataList = remember {
        mutableStateOf<List<String>>(emptyList())
    }
    val curMax by viewModel.curMaxExtractAmountFlow.collectAsStateWithLifecycle()
    // An empty string means no error; the confirm button is enabled only while it stays empty.
    val inputError = remember {
        mutableStateOf("")
    }
    // 当前质押率与预估质押率
    val curPledgeRate = remember {
        // "--" is shown until the one-time effect below reads the real rate.
        mutableStateOf("--")
    }
    val estimatePledgeRate = remember {
        mutableStateOf("--")
    }
    val showExplainDialog = remember {
        mutableStateOf(false)
    }

    val keyboardMgr = LocalFocusManager.current
    // Extract limit from BigDecimalUtil.min over the view model's maximum and the coin amount; it
    // is recomputed when either changes and feeds the limit row, the Max button, the extract error
    // text and the validation effect's keys.
    val maxAmount = remember(curMax, amount) {
        BigDecimalUtil.min(curMax, amount)
    }

    // In extract mode the message embeds maxAmount and curCoin, so it changes with them; it is
    // also a key of the validation effect, so such a change re-runs validation.
    val errorStr = if (isAdd) {
        stringResource(id = R.string.error_balance)
    } else {
        stringResource(id = R.string.extract_max_amount, maxAmount, curCoin)
    }

    // Receives the result of ExtractVerifyActivity; the screen navigates up only for RESULT_OK
    // with a "success" extra of true, and a missing intent or a false extra leaves the user here.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = {
            if (it.resultCode == Activity.RESULT_OK) {
                val bool = it.data?.getBooleanExtra("success", false) ?: false
                if (bool) {
                    navController.navigateUp()
                }
            }
        }
    )

    // Scope tied to this composition; the sheet-opening and confirm coroutines launched from click
    // handlers are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    val title = stringResource(id = R.string.replenish_title)
    val subTitle = stringResource(id = R.string.replenish_title_content)
    val topTitle = if (isAdd) {
        stringResource(id = R.string.pledge_title_action)
    } else {
        stringResource(id = R.string.pledge_action_extract)
    }

    // Runs once when the screen enters composition: the current rate from LoanPositionUtil is
    // formatted with toPercent(2) and copied into the estimate, so both columns match before
    // anything is typed.
    LaunchedEffect(Unit) {
        curPledgeRate.value = LoanPositionUtil.getPledgeRate().toPercent(2)
        estimatePledgeRate.value = curPledgeRate.value
    }

    // Keyed on the input and the limits, so every keystroke or limit change restarts this effect
    // and cancels the pending delay. The estimate and error are computed only after 300 ms without
    // typing, which also means they lag the text by that long.
    LaunchedEffect(inputValue.value, amount, maxAmount, errorStr) {
        delay(300)
        // Blank, zero or negative input, e.g. "0" or "0.000", counts as empty: the estimate falls
        // back to the current rate and the error is cleared.
        val isEmpty = inputValue.value.isEmpty() || BigDecimalUtil.compareWithZero(inputValue.value) <= 0
        if (isEmpty) {
            estimatePledgeRate.value = curPledgeRate.value
            inputError.value = ""
        } else {
            // Discount and price are looked up for curCoin, with the price key built by appending
            // "USDT", e.g. "BTC" becomes "BTCUSDT". Both go to the add or extract estimate
            // function together with the typed amount.
            val discount = LoanConfigUtil.getDiscountRateByCoin(curCoin)
            val mktPriceThirdToUsdc = LoanPriceUtil.getPriceByKey(curCoin + "USDT")
            estimatePledgeRate.value = if (isAdd) {
                PledgeCalculateUtil.estimateAddPledgeRate(inputValue.value, discount, mktPriceThirdToUsdc)
            } else {
                PledgeCalculateUtil.estimateExtractPledgeRate(inputValue.value, discount, mktPriceThirdToUsdc)
            }
            // Add mode checks the input against the coin amount and extract mode against
            // maxAmount; e.g. extract with maxAmount "0.8" and input "1" compares greater than
            // zero, so errorStr is shown and the confirm button turns off.
            inputError.value = if (BigDecimalUtil.compareWith(inputValue.value, if (isAdd) amount else maxAmount) > 0) {
                errorStr
            } else {
                ""
            }
        }
    }

    Scaffold(
        topBar = {
            ViaTopBar(
                title = topTitle,
                onBack = {
                    navController.navigateUp()
                }
            )
        },
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.gray09)
                .clickableNoRipple {
                    // Tapping anywhere on the background clears focus, which also dismisses the
                    // keyboard.
                    keyboardMgr.clearFocus()
                }
                .padding(contentPadding)
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // Main content is drawn only in Success; Error shows a retry page and Loading a small
            // spinner centred by the Box.
            when (pageStatus) {
                ViaLoadState.Success -> {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {

                        Spacer(modifier = Modifier.height(20.dp))
                        // The account card is selectable only when more than one account exists,
                        // and uses a plain label in extract mode; tapping it runs
                        // showSwitchAccountSheet in a coroutine.
                        TransferCard(
                            currentAccount = curAccount,
                            selectable = accountList.size > 1,
                            plainLabel = !isAdd,
                            onClick = {
                                scope.launch {
                                    showSwitchAccountSheet(keyboardMgr, accountSwitchBottomSheetVisible)
                                }
                            },
                        )
                        // With a font scale above 1.3, e.g. 1.5, the label and limit are stacked
                        // in a column so they do not crowd one row; at 1.0 they share a
                        // BetweenRow.
                        val scale = LocalDensity.current.fontScale > 1.3f
                        if (scale) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 32.dp, bottom = 8.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                                horizontalAlignment = Alignment.Start,
                            ) {
                                QuantityLabel(isAdd = isAdd)
                                QuantityLimit(
                                    isAdd = isAdd,
                                    curCoinBalance = amount,
                                    curMaxExtractAmountShow = maxAmount,
                                    showExplainDialog = showExplainDialog
                                )
                            }

                        } else {
                            BetweenRow(
                                modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
                            ) {
                                QuantityLabel(isAdd = isAdd)
                                QuantityLimit(
                                    isAdd = isAdd,
                                    curCoinBalance = amount,
                                    curMaxExtractAmountShow = maxAmount,
                                    showExplainDialog = showExplainDialog
                                )
                            }
                        }
                        // Every edit goes through filterDecimalInput with a limit of 8 before it
                        // is stored. The coin picker is clickable only when there are several
                        // coins. The deposit link appears only in add mode and opens
                        // DepositActivity for the current coin.
                        InputQuantityRow(
                            quantity = inputValue.value,
                            onValueChange = {
                                inputValue.value = filterDecimalInput(it, 8)
                            },
                            coin = curCoin,
                            coinCanClick = coinList.size > 1,
                            error = inputError.value,
                            errorLink = if (isAdd) stringResource(id = R.string.pledge_input_hint) else "",
                            onErrorLinkClick = {
                                DepositActivity.jump(curCoin)
                            },
                            onMaxClick = {
                                inputValue.value = if (isAdd) {
                                    // 最大可用为当前钱包中对应币的余额
                                    amount
                                } else {
                                    // 最大可用为最大转出额
                                    maxAmount
                                }
                            },
                            onCoinClick = {
                                scope.launch {
                                    showCoinSheet(keyboardMgr, isShowSelectCoinBottomSheet)
                                }
                            }
                        )

                        Spacer(modifier = Modifier.height(32.dp))
                        PledgeRateSection(
                            leftLabel = stringResource(id = R.string.pledge_rate),
                            rightLabel = stringResource(id = R.string.pledge_rate_more_explain),
                            leftPledgeRate = curPledgeRate.value,
                            rightPledgeRate = estimatePledgeRate.value
                        )

                        // Enabled only for a non-empty, positive amount with no error; inputError
                        // reflects the text as of the last delayed validation run.
                        ViaTextButton(
                            text = stringResource(id = R.string.pledge_btn_confirm),
                            enabled = inputValue.value.isNotEmpty()
                                    && inputError.value.isEmpty()
                                    && BigDecimalUtil.compareWithZero(inputValue.value) > 0,
                            height = 40.dp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 40.dp)
                        ) {
                            // requestConfirmData receives the MutableState holders themselves
                            // rather than their values, together with the view model and the
                            // keyboard manager.
                            scope.launch {
                                requestConfirmData(
                                    keyboardMgr,
                                    viewModel,
                                    isAdd,
                                    inputValue,
                                    estimatePledgeRate,
                                    confirmDataList,
                                    isShowConfirm
                                )
                            }
                        }
                    }
                }

                // Retry reloads the data for the current mode, replenish or extract.
                ViaLoadState.Error -> {
                    ViaErrorPage {
                        if (isAdd) {
                            viewModel.refreshReplenishData()
                        } else {
                            viewModel.refreshExtractData()
                        }

                    }
                }

                ViaLoadState.Loading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp
                    )
                }
            }

            // Drawn after the state branch inside the same Box, so the operation overlay sits on
            // top of whichever page is showing.
            if (operateLoading) {
                ViaLoading()
            }
        }
    }

    // The account sheet lives outside the Scaffold so it can cover the whole screen. Picking a
    // different account clears the typed quantity only in add mode and then tells the view model.
    // Picking the same account just closes the sheet.
    SwitchAccountBottomSheet(
        visibleState = accountSwitchBottomSheetVisible,
        title = stringResource(id = R.string.replenish_account),
        accounts = accountList,
        onClose = {
            accountSwitchBottomSheetVisible.value = false
        }
    ) { account ->
        accountSwitchBottomSheetVisible.value = false
        if (account != curAccount) {
            if (isAdd) {
                inputValue.value = ""
            }
            viewModel.updateAccount(isAdd, account)
        }
    }

    // The dialog shows whatever requestConfirmData put into confirmDataList. It is hidden right
    // after its action starts, without waiting for the view model call or the verification
    // activity to finish.
    ConfirmInfoDialog(
        visibleState = isShowConfirm,
        isAdd = isAdd,
        datas = confirmDataList.value,
        onCloseClick = {
            isShowConfirm.value = false
        }
    ) {
        if (isAdd) {
            // Add mode submits the typed amount through the view model and navigates up from its
            // callback.
            viewModel.onClickConfirm(isAdd, inputValue.value) {
                navController.navigateUp()
            }
        } else {
            // Extract mode hands account, amount and coin to ExtractVerifyActivity as extras; its
            // result is handled by the launcher above.
            val intent = Intent(context, ExtractVerifyActivity::class.java)
            intent.putExtra("account", curAccount)
            intent.putExtra("amount", inputValue.value)
            intent.putExtra("coin", curCoin)
            launcher.launch(intent)
        }

        isShowConfirm.value = false
    }

    // The coin sheet's title differs between the add and extract flows.
    val selectCoinTitle = if (isAdd) {
        stringResource(id = R.string.pledge_asset)
    } else {
        stringResource(id = R.string.pair_coin_title)
    }
    SelectCoinBottomSheet(
        visibleState = isShowSelectCoinBottomSheet,
        rightTitle = selectCoinTitle,
        coins = remember(coinList) {
            // Each coin is shown with its amount as a (coin, amount) pair, rebuilt only when
            // coinList changes.
            coinList.map {
                Pair(it.coin, it.amount)
            }
        },
        onDismiss = {
            isShowSelectCoinBottomSheet.value = false
        }
    ) { result ->
        // 更换质押资产时,清空输入框
        if (result != curCoin) {
            // isAdd is passed so the view model can update the coin for the right flow.
            viewModel.updateCoin(isAdd = isAdd, newCoin = result)
            inputValue.value = ""
        }
        // The sheet closes even when the same coin is picked again.
        isShowSelectCoinBottomSheet.value = false
    }

    // The explanation dialog opens through showExplainDialog, which the quantity-limit row
    // receives as its trigger.
    ViaBottomExplainDialog(
        visibleState = showExplainDialog,
        title = title,
        content = subTitle,
        onCloseClick = {
            showExplainDialog.value = false
        }
    )
}

@Composable
@Preview
private fun ReplenishScreenPreview() {
    // Preview of the add variant with BTC as the starting coin.
    PledgeAssetScreen(rememberNavController(), "BTC", isAdd = true)
}
