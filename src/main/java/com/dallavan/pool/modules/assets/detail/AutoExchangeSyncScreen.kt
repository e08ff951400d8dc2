/*
 * Lets the user pick accounts from a list the view model loads for a coin, then sends the chosen
 * user IDs, along with the coin, money and auto-exchange flag, to AutoExchangeSyncVerifyActivity.
 * The view model provides two flows: the candidate accounts and a load status that drives the
 * loading page and its retry. The selection lives in local Compose state. The bottom sheet writes
 * to it, the chip row reads and trims it, and the confirm button reads it. The verify screen is
 * started for a result, and RESULT_OK from it finishes the hosting activity. The settings card at
 * the top only displays the values passed in.
 */
package com.dallavan.pool.modules.assets.detail

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.model.wallet.PaymentSettingSyncBean
import com.dallavan.pool.modules.assets.detail.viewmodel.AutoExchangeSyncViewModel
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.page.ViaLoadState
import com.dallavan.pool.ui.composable.page.ViaWithoutBgLoadingPage
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray06
import com.dallavan.pool.ui.theme.gray07
import m0.d

/**
 * Opts in to ExperimentalLayoutApi because the selected-account chips use FlowRow. The back button
 * and the activity result both cast LocalContext to Activity, so this screen must be hosted
 * directly in an Activity.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AutoExchangeSyncScreen(
    coin: String,
    money: String,
    isAutoExchange: Boolean,
) {
    val context = LocalContext.current
    val viewModel: AutoExchangeSyncViewModel = viewModel()

    // Keyed on all three parameters, so a change to any of them reloads the list. The retry button
    // below repeats this exact call.
    LaunchedEffect(coin, money, isAutoExchange) {
        viewModel.loadExchangeSettingList(coin, money, isAutoExchange)
    }

    val exchangeSettingList by viewModel.exchangeSettingListFlow.collectAsState()
    val loadingStatus by viewModel.loadingStatusFlow.collectAsState()

    // The selection is kept in remember, not in the view model. It starts empty on every new
    // composition and is never matched against the reloaded list.
    val selectedAccounts = remember { mutableStateOf<List<PaymentSettingSyncBean>>(emptyList()) }
    val showSelectAccountsDialog = remember { mutableStateOf(false) }

    // Only RESULT_OK closes this screen. A cancelled or failed verification returns here with the
    // selection still in place.
    val activityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (context as Activity).finish()
        }
    }

    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.page_autotrade_sync_title, coin),
                onBackClick = { (context as Activity).finish() }
            )
        }
    ) { innerPadding ->
        ViaWithoutBgLoadingPage(
            modifier = Modifier.padding(horizontal = 16.dp),
            contentPadding = innerPadding,
            loadState = if (LocalInspectionMode.current) ViaLoadState.Success else loadingStatus,
            onRetryClick = { viewModel.loadExchangeSettingList(coin, money, isAutoExchange) }
        ) {
            val itemSpacing = 28.dp
            ExchangeSettingsCard(isAutoExchange, money)

            Spacer(modifier = Modifier.height(itemSpacing))

            Text(
                text = stringResource(R.string.manual_sync_selected_accounts_subtitle),
                modifier = Modifier.padding(bottom = 8.dp),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray02,
                lineHeight = 20.sp
            )

            // The box receives only the count of selected accounts, not the accounts themselves.
            // It opens the sheet by setting the flag that AccountSelectionBottomSheet reads.
            AccountSelectorBox(
                selectedAccounts.value.size,
                onClick = { showSelectAccountsDialog.value = true }
            )

            if (selectedAccounts.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // At most 10 chips are shown. For example, with 13 accounts selected, 10
                    // removable chips appear plus one "..." chip. Removing a chip filters by
                    // userId, so every entry with that userId disappears at once.
                    selectedAccounts.value.take(10).forEach { account ->
                        AccountTag(account.account, onRemove = {
                            selectedAccounts.value = selectedAccounts.value.filter { it.userId != account.userId }
                        })
                    }
                    if (selectedAccounts.value.size > 10) {
                        // The overflow marker cannot be removed and its onRemove does nothing. The
                        // hidden accounts can only be dropped through the bottom sheet.
                        AccountTag(account = "...", onRemove = {}, removable = false)
                    }
                }
            }

            Spacer(modifier = Modifier.height(48.dp))

            ViaFillButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.page_unbind_confirm_button),
                onClick = {
                    if (selectedAccounts.value.isEmpty()) {
                        d.h(context.getString(R.string.manual_sync_payment_hint))
                    } else {
                        // These extra keys and types must match what the verify activity reads.
                        // userIds must be an ArrayList of strings because putStringArrayListExtra
                        // is used.
                        val intent = Intent(context, AutoExchangeSyncVerifyActivity::class.java).apply {
                            putExtra("coin", coin)
                            putExtra("money", money)
                            putExtra("isAutoExchange", isAutoExchange)
                            putStringArrayListExtra("userIds", ArrayList(selectedAccounts.value.map { acc -> acc.userId }))
                        }
                        activityResultLauncher.launch(intent)
                    }
                }
            )
        }
    }

    // Placed outside the Scaffold so the sheet is not inside the padded loading page. It gets the
    // visibility state, the loaded list and the current selection.
    AccountSelectionBottomSheet(
        showSelectAccountsDialog,
        exchangeSettingList,
        selectedAccounts.value,
        { selected ->
            selectedAccounts.value = selected
            showSelectAccountsDialog.value = false
        }
    ) {
        // Dismissing only hides the sheet and leaves the current selection unchanged.
        showSelectAccountsDialog.value = false
    }

}

/**
 * The label and style depend on the count. With 0, it shows the payment hint in gray04 at W400.
 * With 3, it shows selected_count_accounts formatted with 3 in gray01 at W500. The whole row is
 * the click target.
 */
@Composable
private fun AccountSelectorBox(count: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(
                color = MaterialTheme.colorScheme.gray07,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = if (count > 0) stringResource(R.string.selected_count_accounts, count) else stringResource(R.string.manual_sync_payment_hint),
            color = if (count > 0) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray04,
            fontSize = 14.sp,
            fontWeight = if (count > 0) FontWeight.W500 else FontWeight.W400,
            lineHeight = 20.sp
        )

        Image(
            painter = painterResource(id = R.drawable.ic_caret_down),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
        )
    }
}

/**
 * The width cap matches its parts: 8dp padding, plus at most 112dp of text, plus 8dp spacing, plus
 * a 12dp icon, plus 8dp padding, equals 148dp. Longer account names are cut to one line with an
 * ellipsis.
 */
@Composable
private fun AccountTag(
    account: String,
    onRemove: () -> Unit,
    removable: Boolean = true,
) {
    Row(
        modifier = Modifier
            .widthIn(max = 148.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.gray07)
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = account,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = 112.dp)
        )

        // When removable is false, no close icon is drawn, so onRemove can never be called.
        if (removable) {
            Image(
                painter = painterResource(id = R.drawable.ic_menu_close),
                contentDescription = null,
                modifier = Modifier
                    .size(12.dp)
                    .clickableNoRipple(onClick = onRemove),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray03)
            )
        }
    }
}

/**
 * Shows the auto-exchange flag and money exactly as passed to the screen. Nothing here changes
 * them.
 */
@Composable
private fun ExchangeSettingsCard(
    isAutoExchange: Boolean,
    money: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, MaterialTheme.colorScheme.gray06, RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val exchangeFunLabel = stringResource(R.string.automatic_exchange)
        SettingItem(
            label = exchangeFunLabel,
            showSwitch = true,
            checked = isAutoExchange
        )

        val exchangeMoneyLabel = stringResource(R.string.auto_currency)
        // The money code is inserted into the auto_exchange_settings_item_desc string rather than
        // shown raw.
        val exchangeMoneyValue = stringResource(R.string.auto_exchange_settings_item_desc, money)
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            label = exchangeMoneyLabel,
            value = exchangeMoneyValue
        )
    }
}

/**
 * Draws a label on the left and, on the right, at most one of a switch or a value. If showSwitch
 * is false and value is null, only the label appears.
 */
@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String? = null,
    showSwitch: Boolean = false,
    checked: Boolean = false
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = MaterialTheme.colorScheme.gray03,
        )

        when {
            // showSwitch is checked first, so a value passed along with showSwitch = true is
            // ignored.
            showSwitch -> {
                // Display only; the switch state is not editable here
                ViaSwitch(checked, { }, 36.dp, 20.dp)
            }

            value != null -> {
                Text(
                    text = value,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    lineHeight = 16.sp,
                    textAlign = TextAlign.End,
                    color = MaterialTheme.colorScheme.gray01,
                )
            }
        }
    }
}

/**
 * Two previews, light and dark, render the real screen. viewModel() is still called, and only the
 * load state is overridden by inspection mode.
 */
@Preview("AutoExchangeSyncScreen - Light", showBackground = true)
@Preview("AutoExchangeSyncScreen - Dark", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun AutoExchangeSyncScreenPreview() {
    PoolTheme {
        AutoExchangeSyncScreen("BTC", "USD", true)
    }
}
