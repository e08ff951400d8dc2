/*
 * Shows a form for adding collateral coins from a chosen account, then confirms the choice in a
 * summary sheet before transferring. The view model, built from a factory keyed by the loan coin
 * and the preview flag, exposes flows for the load state, the current account, the account list
 * and the per-coin balances. The screen keeps its own list of per-coin input states, where index i
 * always pairs with balance i. Confirm sends the valid inputs to the view model, and its callback
 * fills the summary sheet; confirming that sheet posts the transfer. Picking another account in
 * the switch sheet asks the view model for that account's balances, which resets every input.
 */
package com.dallavan.pool.modules.home.pledge.loan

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.extensions.ObserveLifecycleEvent
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.home.pledge.common.InputNumRowWithCheck
import com.dallavan.pool.modules.home.pledge.common.SwitchAccountBottomSheet
import com.dallavan.pool.modules.home.pledge.common.TransferCard
import com.dallavan.pool.modules.home.pledge.model.CoinsBody
import com.dallavan.pool.modules.wallet.deposit.DepositActivity
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun AddPledgeAssetsScreen(navController: NavHostController, loanCoin: String) {

    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle
    val isPreview = LocalInspectionMode.current
    // The factory is rebuilt on each recomposition, but viewModel() returns the stored instance
    // after the first call, so the loan coin and preview flag only matter when the view model is
    // first created.
    val factory = AddPledgeAssetsViewModelFactory(loanCoin, isPreview)
    val viewModel: AddPledgeAssetsViewModel = viewModel(factory = factory)
    viewModel.ObserveLifecycleEvent(lifecycle)

    val focusManager = LocalFocusManager.current
    val loadingStatus by viewModel.loadingStatusFlow.collectAsStateWithLifecycle()
    val operateLoadingStatus by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    val isShowSwitchAccountBottomSheet = remember { mutableStateOf(false) }
    val isShowTotalPledgedBottomSheet = remember { mutableStateOf(false) }

    val curAccount = viewModel.curAccount.collectAsStateWithLifecycle().value
    val accountOfRemarkList = viewModel.accountOfRemarkListFlow.collectAsStateWithLifecycle().value
    val pledgeCoinBalance = viewModel.pledgeCoinBalanceFlow.collectAsStateWithLifecycle().value

    // Kept apart from the balances so that typing only recomposes locally. It is rebuilt from
    // scratch whenever the balance list changes, for example after an account switch or refresh,
    // so entered amounts and checks never carry over between accounts.
    val coinInputStates = remember { mutableStateListOf<PledgeCoinInputState>() }
    LaunchedEffect(pledgeCoinBalance) {
        coinInputStates.clear()
        coinInputStates.addAll(
            pledgeCoinBalance.map {
                // Each coin starts with blank strings and false, giving no amount, no check and no
                // error.
                PledgeCoinInputState(it.coin, "", false, "")
            }
        )
    }
    // derivedStateOf reads the snapshot list, so the flag recomputes on any element replacement
    // even though remember has no keys. The confirm button follows this flag.
    val isConfirmEnabled by remember {
        derivedStateOf {
            coinInputStates.any { it.isValid }
        }
    }

    // This holds the exact list sent for the summary, and confirming the sheet posts this same
    // list, so the amounts shown and the amounts transferred stay identical.
    val totalPledgedBottomSheetCoinInfoList = remember { mutableStateOf(emptyList<CoinsBody>()) }

    //金额格式化
    val totalPledgedAmountValue = remember { mutableStateOf("-- USDT") }

    val coroutineScope = rememberCoroutineScope()
    // It is resolved here because stringResource is composable and cannot be called inside the
    // LaunchedEffect below.
    val balanceInsufficientError = stringResource(id = R.string.balance_insufficient)
    // Re-check every checked coin's input against its available balance whenever an amount changes
    LaunchedEffect(coinInputStates.map { it.inputAmount }) {
        // The key is the list of amounts, so the effect restarts when any amount changes. Toggling
        // only the checked flag leaves the key equal, so a newly checked coin is validated at its
        // next amount change.
        coinInputStates.forEachIndexed { index, pledgeCoinState ->
            if (pledgeCoinState.checked) {
                // getOrNull covers the moment after a balance change when this list and the
                // balance list can differ in length, because the input list is rebuilt in its own
                // effect.
                val curBalance = pledgeCoinBalance.getOrNull(index)
                if (curBalance != null) {
                    // The check compares against the formatted available balance. If available is
                    // "0.5", an input of "0.6" that compareWith ranks above it gets the
                    // insufficient-balance text, while "0.5" or an empty input clears it.
                    val checkErrorText = if (
                        pledgeCoinState.inputAmount.isNotEmpty() &&
                        BigDecimalUtil.compareWith(pledgeCoinState.inputAmount, curBalance.formattedAvailableBalance) > 0
                    ) {
                        balanceInsufficientError
                    } else {
                        ""
                    }
                    // The element is written only on a real change, which avoids needless
                    // recomposition. Since the copy keeps the amount, the write does not retrigger
                    // this effect.
                    if (pledgeCoinState.errorText != checkErrorText) {
                        coinInputStates[index] = pledgeCoinState.copy(errorText = checkErrorText)
                    }
                }
            }
        }
    }

    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(id = R.string.add_collateral_assets),
                onBack = { navController.navigateUp() }
            )
        },
        content = { paddingValues ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = MaterialTheme.colorScheme.gray09)
                    .clickableNoRipple {
                        // Tapping any blank area clears focus, which dismisses the keyboard.
                        focusManager.clearFocus()
                    }
                    .padding(paddingValues)
                    .padding(horizontal = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The form is only built once loading succeeds. The progress spinner and the error
                // page both replace it entirely.
                when (loadingStatus) {
                    ViaLoadState.Loading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = MaterialTheme.colorScheme.primaryBlue,
                            strokeWidth = 2.dp
                        )
                    }

                    ViaLoadState.Error -> {
                        ViaErrorPage {
                            // Retry reloads through the view model; the balances it emits then
                            // rebuild the input list.
                            viewModel.refreshData()
                        }
                    }

                    ViaLoadState.Success -> {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            Spacer(modifier = Modifier.height(20.dp))

                            // The card is only selectable when more than one account exists, since
                            // switching needs a choice.
                            TransferCard(
                                currentAccount = curAccount,
                                selectable = accountOfRemarkList.size > 1,
                                onClick = {
                                    coroutineScope.launch {
                                        focusManager.clearFocus()
                                        delay(200L) //等待键盘收起后再显示
                                        isShowSwitchAccountBottomSheet.value = true
                                    }
                                }
                            )

                            Spacer(modifier = Modifier.height(24.dp))

                            Text(
                                text = stringResource(id = R.string.select_pledge_coin),
                                modifier = Modifier.padding(bottom = 4.dp),
                                color = MaterialTheme.colorScheme.gray01,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                            )

                            // This loops over the balances rather than the input states, so rows
                            // follow the server list. A blank state stands in while the input list
                            // is still being rebuilt.
                            pledgeCoinBalance.forEachIndexed { index, coinPledgeBalance ->
                                val pledgeCoinInputState = coinInputStates.getOrNull(index) ?: PledgeCoinInputState("", "", false, "")
                                Spacer(Modifier.height(12.dp))
                                // Every callback replaces the whole element at index with a copy,
                                // because the list only notifies on element writes, not on field
                                // changes.
                                InputNumRowWithCheck(
                                    inputNum = pledgeCoinInputState.inputAmount,
                                    onValueChange = {
                                        coinInputStates[index] = pledgeCoinInputState.copy(inputAmount = filterDecimalInput(it, 8))
                                    },
                                    checked = pledgeCoinInputState.checked,
                                    onCheckedChange = {
                                        if (pledgeCoinInputState.checked) {
                                            // Unchecking clears the amount and the error, so an
                                            // unchecked coin never carries a stale value into
                                            // confirm.
                                            coinInputStates[index] = pledgeCoinInputState.copy(checked = false, inputAmount = "", errorText = "")
                                        } else {
                                            // Checking keeps any amount already typed.
                                            coinInputStates[index] = pledgeCoinInputState.copy(checked = true)
                                        }
                                    },
                                    coin = pledgeCoinInputState.coin,
                                    bottomText = stringResource(R.string.available_for_collateral, coinPledgeBalance.formattedAvailableBalance),
                                    errorText = pledgeCoinInputState.errorText,
                                    linkText = if (pledgeCoinInputState.errorText.isNotEmpty()) stringResource(R.string.deposit_button) else "",
                                    onLinkClick = {
                                        if (pledgeCoinInputState.errorText.isNotEmpty()) {
                                            // The deposit link only appears, and only acts, while
                                            // the row shows an error; it opens deposit for that
                                            // row's coin.
                                            DepositActivity.jump(pledgeCoinInputState.coin)
                                        }
                                    },
                                    onClickMax = {
                                        coinInputStates[index] = pledgeCoinInputState.copy(inputAmount = coinPledgeBalance.formattedAvailableBalance)
                                    }
                                )
                            }

                            Spacer(modifier = Modifier.height(40.dp))

                            // The button is enabled only while at least one input state reports
                            // isValid. On click, only valid states become CoinsBody entries of
                            // coin and amount.
                            ViaTextButton(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(R.string.confirm),
                                enabled = isConfirmEnabled,
                                height = 40.dp,
                                onClick = {
                                    val list = coinInputStates.filter { it.isValid }.map { CoinsBody(it.coin, it.inputAmount) }
                                    viewModel.handleConfirmAction(list) { totalPledgeValue ->
                                        totalPledgedBottomSheetCoinInfoList.value = list
                                        // The value is joined straight onto the unit, so a total
                                        // of "120.5" shows as "120.5USDT". The list is stored
                                        // before the sheet opens, so the sheet renders the
                                        // submitted coins.
                                        totalPledgedAmountValue.value = "${totalPledgeValue}USDT"
                                        isShowTotalPledgedBottomSheet.value = true
                                    }
                                }
                            )
                        }
                    }
                }
                // It is drawn after the main content inside the Box, so the operation spinner
                // overlays the form while a confirm or transfer runs.
                if (operateLoadingStatus) {
                    ViaLoading()
                }
            }
        }
    )
    //选择账户
    SwitchAccountBottomSheet(
        visibleState = isShowSwitchAccountBottomSheet,
        accounts = accountOfRemarkList,
        onClose = { isShowSwitchAccountBottomSheet.value = false },
        onItemClick = {
            isShowSwitchAccountBottomSheet.value = false
            viewModel.getPledgeCoinBalance(it)
        }
    )

    //总质押信息
    AddConfirmBottomSheet(
        visibleState = isShowTotalPledgedBottomSheet,
        coins = totalPledgedBottomSheetCoinInfoList.value,
        estimatedTotalStakeValue = totalPledgedAmountValue.value,
        onCancelClick = { isShowTotalPledgedBottomSheet.value = false },
        onConfirmClick = {
            isShowTotalPledgedBottomSheet.value = false
            viewModel.postLoanBalanceTransfer(totalPledgedBottomSheetCoinInfoList.value) {
                // The screen leaves only when the view model invokes this callback after posting
                // the transfer.
                navController.navigateUp()
            }
        }
    )
}

/**
 * In preview, LocalInspectionMode is true, and that flag reaches the factory as isPreview.
 */
@Preview
@Composable
private fun AddPledgeAssetsPreview() {
    // "BTC" is passed as the loan coin, and a throwaway nav controller handles the back action.
    AddPledgeAssetsScreen(rememberNavController(), "BTC")
}
