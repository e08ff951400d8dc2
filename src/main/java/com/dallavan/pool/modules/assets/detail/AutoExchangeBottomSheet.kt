/*
 * Builds a bottom sheet where the user turns auto exchange on or off for a coin and picks the
 * money to convert to, then confirms through a verification activity. AutoExchangeBottomSheet
 * holds the selection and switch state, derives the market list and the maintenance flag from
 * moneyList, and passes plain values and callbacks down to AutoExchangeContent and
 * ExchangeSwitchRow. Tapping the direction box opens SingleChoiceBottomSheet, which writes the
 * chosen money back into the shared selection state. onConfirm fires only after the verification
 * activity returns RESULT_OK, not when the confirm button is pressed.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.model.wallet.ExchangeMarketBean
import com.dallavan.pool.modules.common.CustomBottomSheet
import com.dallavan.pool.modules.common.SingleChoiceBottomSheet
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.ui.composable.button.FillButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray02
import unnamed.DropDownSolidBox

/**
 * Bottom sheet for auto exchange configuration
 */
@Composable
fun AutoExchangeBottomSheet(
    visibleState: MutableState<Boolean>,
    coin: String,
    selectedMoney: String?,
    autoExchange: Boolean,
    moneyList: List<ExchangeMarketBean> = emptyList(),
    onConfirm: (String) -> Unit = {},
    onClose: () -> Unit = {},
) {
    val context = LocalContext.current

    // State management
    val selectedMoneyState = remember {
        // remember has no keys, so this starting value is computed once and later changes to
        // selectedMoney or moneyList do not reset it; for example, a null selectedMoney with a
        // first entry whose money is BTC starts at BTC, and an empty list falls back to USDT.
        mutableStateOf(
            when {
                selectedMoney.isNullOrEmpty() -> {
                    // Default to first available money or USDT
                    moneyList.firstOrNull()?.money ?: "USDT"
                }
                else -> selectedMoney
            }
        )
    }

    // When no money was chosen before (null or empty), the switch starts on; otherwise it mirrors
    // the autoExchange argument, and like the selection it is computed only once.
    val autoExchangeState = remember {
        mutableStateOf(
            when {
                selectedMoney.isNullOrEmpty() -> true  // Default to enabled for new selection
                else -> autoExchange
            }
        )
    }

    val showSingleChoiceSheet = remember { mutableStateOf(false) }

    // Handle exchange settings verification result
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The selection is read when the result arrives, so the caller gets the money
                // chosen at that moment; the switch value travels only inside the intent and is
                // not passed to onConfirm.
                onConfirm(selectedMoneyState.value)
            }
        }

    // The picker offers each money once; for example, entries BTC/USDT and ETH/USDT yield just
    // [USDT].
    val marketList = moneyList.map { it.money }.distinct()

    // Check if the selected money pair is in maintenance
    val isInMaintenance =
        moneyList.firstOrNull { it.coin == coin && it.money == selectedMoneyState.value }?.let { exchangeInfo ->
            !exchangeInfo.isExchange()
        } ?: false

    CustomBottomSheet(
        visibleState = visibleState,
        title = stringResource(R.string.withdrawal_balance_auto_exchanged_setting, coin),
        onClose = onClose,
        skipPartiallyExpanded = false,
        content = {
            AutoExchangeContent(
                coin = coin,
                selectedMoney = selectedMoneyState.value,
                autoExchange = autoExchangeState.value,
                isInMaintenance = isInMaintenance,
                onSwitchChange = { autoExchangeState.value = !autoExchangeState.value },
                onExchangeDirectionClick = { showSingleChoiceSheet.value = true },
                onConfirm = {
                    // Navigate to verification with current settings
                    launcher.launch(
                        ExchangeSettingVerifyActivity.createIntent(
                            context,
                            coin,
                            selectedMoneyState.value,
                            autoExchangeState.value,
                        )
                    )
                },
            )
        },
    )

    // Currency selection dialog
    SingleChoiceBottomSheet(
        visibleState = showSingleChoiceSheet,
        selectedItem = selectedMoneyState.value,
        dataList = marketList,
        onClickItem = { money ->
            selectedMoneyState.value = money
            showSingleChoiceSheet.value = false
        },
        onClose = { showSingleChoiceSheet.value = false },
    )
}

/**
 * Holds no state of its own: it renders the values it is given and reports taps through the
 * callbacks, so the caller owns every change.
 */
@Composable
private fun AutoExchangeContent(
    coin: String,
    selectedMoney: String,
    autoExchange: Boolean,
    isInMaintenance: Boolean,
    onSwitchChange: () -> Unit,
    onExchangeDirectionClick: () -> Unit,
    onConfirm: () -> Unit,
) {
    Column(
        modifier =
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The callback carries no new value, so the caller must flip the flag itself, as
        // AutoExchangeBottomSheet does.
        ExchangeSwitchRow(autoExchange, onSwitchChange)

        // Exchange direction section
        Spacer(modifier = Modifier.height(24.dp))
        Column {
            Text(
                text = stringResource(R.string.exchange_direction),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The box stays enabled even during maintenance, so the user can still move to another
            // money whose pair is open.
            DropDownSolidBox(
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                default = stringResource(R.string.convert_to, selectedMoney),
                isEnable = true,
                onClick = onExchangeDirectionClick,
            )
        }

        // Maintenance warning
        if (isInMaintenance) {
            // The warning text names both the coin and the selected money, matching the pair that
            // isMaintenance was checked against.
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text =
                stringResource(
                    R.string.withdrawal_exchange_market_rules,
                    coin,
                    selectedMoney,
                ),
                color = MaterialTheme.colorScheme.colorOrange,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }

        // Confirm button
        Spacer(modifier = Modifier.height(28.dp))
        // Disabling the button during maintenance keeps the verification activity from being
        // launched for a pair that cannot exchange.
        ViaFillButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.confirm),
            enable = !isInMaintenance,
            fillButtonStyle = FillButtonStyle.LightBlue,
            onClick = onConfirm,
        )
    }
}

/**
 * Switch row for auto exchange setting
 */
@Composable
private fun ExchangeSwitchRow(
    checked: Boolean,
    onCheckedChange: () -> Unit,
) {
    // Places the label and the switch at opposite ends of the full width.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.auto_exchange),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        )
        // onCheckChange receives no checked value, so this row works only when the caller inverts
        // the checked state it passes back in.
        ViaSwitch(
            checked = checked,
            onCheckChange = onCheckedChange,
            width = 36.dp,
            height = 20.dp,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun AutoExchangeBottomSheetPreview() {
    PoolTheme {
    }
}
