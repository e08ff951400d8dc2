/*
 * Shows a bottom sheet where the user picks which currency to receive for a coin and switches
 * automatic exchange on or off, then saves through a separate verification activity.
 * AutoExchangeBottomSheet owns the selection state and works out whether the chosen market is
 * under maintenance. AutoExchangeContent only draws that state and reports clicks back. Tapping
 * the currency box opens a second single-choice sheet that writes into the same state. The caller
 * hears about a save only when the verification activity returns RESULT_OK.
 */
package com.dallavan.pool.modules.wallet.detail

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
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.button.FillButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.common.CustomBottomSheet
import com.dallavan.pool.ui.composable.DropDownSolidBox
import com.dallavan.pool.ui.composable.SingleChoiceBottomSheet

@Composable
fun AutoExchangeBottomSheet(
    visibleState: MutableState<Boolean>,
    coin: String,
    initialMoney: String?,
    initialAutoExchange: Boolean,
    exchangeMarkets: List<ExchangeMarketBean> = emptyList(),
    onMoneySelected: (String) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    val context = LocalContext.current
    // The start value is initialMoney if it is non-empty, else the first market's money, else
    // "USDT". For example, null with markets [BTC/USDT] gives "USDT", and "" with no markets also
    // gives "USDT". Because remember has no keys, later changes to initialMoney or exchangeMarkets
    // do not reset the selection while this stays composed.
    val selectedMoney = remember {
        mutableStateOf(
            initialMoney?.takeIf { it.isNotEmpty() } ?: exchangeMarkets.firstOrNull()?.money
            ?: "USDT"
        )
    }
    // With no saved currency, auto exchange starts switched on whatever initialAutoExchange says.
    // For example, initialMoney "" with initialAutoExchange false still gives true.
    val selectedAutoExchange = remember {
        mutableStateOf(if (!initialMoney.isNullOrEmpty()) initialAutoExchange else true)
    }
    val showSelectMoneyDialog = remember { mutableStateOf(false) }
    // The callback reads selectedMoney when the result arrives, not a copy taken at launch. A
    // cancelled or failed result calls nothing, so the caller is never told about a save that was
    // not confirmed.
    val exchangeSettingLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onMoneySelected(selectedMoney.value)
        }
    }
    // The options come from every market, whatever its coin, and duplicates are removed so each
    // currency is listed once.
    val moneyOptions = exchangeMarkets.map { it.money }.distinct()
    val currentMarket = exchangeMarkets.find { it.coin == coin && it.money == selectedMoney.value }
    // The warning appears only when a market exists for this coin and currency and its isExchange
    // is false. With no matching market there is no warning and the save button stays enabled.
    val showExchangeMaintainMessage = currentMarket != null && !currentMarket.isExchange

    // The toggle and currency choice change only local state. Nothing reaches the caller until the
    // verification activity succeeds.
    CustomBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.exchange_setting, coin),
        onCloseClick = onDismiss,
        isDismissible = false,
        customContent = {
            AutoExchangeContent(
                coin = coin,
                money = selectedMoney.value,
                autoExchange = selectedAutoExchange.value,
                showMaintenanceMessage = showExchangeMaintainMessage,
                onAutoExchangeToggle = { selectedAutoExchange.value = !selectedAutoExchange.value },
                onMoneyClick = { showSelectMoneyDialog.value = true },
                onVerifyClick = {
                    exchangeSettingLauncher.launch(
                        ExchangeSettingVerifyActivity.createIntent(
                            context = context,
                            coin = coin,
                            money = selectedMoney.value,
                            autoExchange = selectedAutoExchange.value
                        )
                    )
                },
            )
        }
    )

    // The picker has its own visibility flag. Choosing an item updates the selection and closes
    // the picker, and the recomposition that follows looks up currentMarket again, so the
    // maintenance warning follows the new currency.
    SingleChoiceBottomSheet(
        visibleState = showSelectMoneyDialog,
        curSelected = selectedMoney.value,
        optionList = moneyOptions,
        onItemClick = {
            selectedMoney.value = it
            showSelectMoneyDialog.value = false
        },
        onCancelClick = {
            showSelectMoneyDialog.value = false
        }
    )
}

/**
 * Takes its values as plain parameters and reports user actions only through callbacks, so all
 * state stays with AutoExchangeBottomSheet.
 */
@Composable
internal fun AutoExchangeContent(
    coin: String,
    money: String,
    autoExchange: Boolean,
    showMaintenanceMessage: Boolean,
    onAutoExchangeToggle: () -> Unit,
    onMoneyClick: () -> Unit,
    onVerifyClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExchangeSwitchRow(autoExchange, onAutoExchangeToggle)
        Spacer(modifier = Modifier.height(24.dp))
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.receive_money),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            DropDownSolidBox(
                modifier = Modifier.fillMaxWidth(),
                fontSize = 14.sp,
                content = stringResource(R.string.money_change, money),
                showArrow = true,
                onClick = onMoneyClick
            )
        }
        // The maintenance text names both the coin and the currency, and it adds extra spacing
        // only when it is shown.
        if (showMaintenanceMessage) {
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(id = R.string.coin_exchange_maintenance, coin, money),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
        Spacer(modifier = Modifier.height(28.dp))
        // The save button is disabled exactly when the maintenance warning is shown, so the
        // verification activity cannot be launched for a market that is not exchanging.
        ViaFillButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.btn_header_save),
            enabled = !showMaintenanceMessage,
            buttonStyle = FillButtonStyle.LightBlue,
            onClick = onVerifyClick
        )
    }
}

@Composable
private fun ExchangeSwitchRow(autoExchange: Boolean, onAutoExchangeToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.enable_exchange),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        // The switch callback receives no new value, so the caller flips the current state rather
        // than setting it.
        ViaSwitch(
            checked = autoExchange,
            onCheckedChange = onAutoExchangeToggle,
            width = 36.dp,
            height = 20.dp
        )
    }
}

/**
 * Uses a single BTC/USDT market that matches initialMoney, so the selection resolves to that
 * market.
 */
@Preview(showBackground = true)
@Composable
private fun AutoExchangeBottomSheetPreview() {
    PoolTheme {
        AutoExchangeBottomSheet(
            visibleState = remember { mutableStateOf(true) },
            coin = "BTC",
            initialMoney = "USDT",
            initialAutoExchange = true,
            exchangeMarkets = listOf(
                ExchangeMarketBean(coin = "BTC", money = "USDT", name = "available")
            )
        )
    }
}
