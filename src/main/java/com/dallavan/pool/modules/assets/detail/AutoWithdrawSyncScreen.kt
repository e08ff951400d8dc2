/*
 * Draws a screen that shows a coin's current automatic-payment settings read-only and lets the
 * user pick sub-accounts to copy them to. The top-level composable asks its view model for the
 * account list, keyed on the coin, and holds the chosen accounts in local state. It shows them as
 * removable tags, and the bottom sheet writes the whole selection back. Confirm packs the screen
 * arguments and the chosen user ids into an Intent for the verify activity, and an OK result from
 * it closes the hosting activity. The private composables below it only draw from their parameters
 * and keep no state of their own.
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
import com.dallavan.pool.utils.ToastUtil
import com.dallavan.pool.main.wallet.detail.WalletDetailUtil
import com.dallavan.pool.model.wallet.PaymentSettingSyncBean
import com.dallavan.pool.modules.assets.detail.viewmodel.AutoWithdrawSyncViewModel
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
import com.dallavan.pool.ui.theme.gray09

/**
 * The five arguments are only displayed and forwarded unchanged to the verify activity, apart from
 * minimalPayment, which is shown with the coin appended.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AutoWithdrawSyncScreen(
    coin: String,
    isAutoPay: Boolean,
    addressType: String,
    address: String,
    minimalPayment: String
) {
    // The context is cast to Activity for finishing and back navigation, so this screen has to be
    // hosted directly by an Activity; any other context type fails those casts.
    val context = LocalContext.current
    // viewModel() scopes the view model to the nearest ViewModelStoreOwner, so the loaded list and
    // loading state outlive recomposition.
    val syncViewModel: AutoWithdrawSyncViewModel = viewModel()

    // Keyed on coin, the load runs on first composition and again only when coin changes, not on
    // every recomposition.
    LaunchedEffect(coin) {
        syncViewModel.loadPaymentSettingList(coin)
    }

    // Both flows become Compose state, so a new account list or loading status recomposes the
    // screen.
    val accountList by syncViewModel.paymentSettingListFlow.collectAsState()
    val loadingState by syncViewModel.loadingStatusFlow.collectAsState()
    // The selection lives in remember rather than the view model, so it is kept across
    // recompositions but starts empty whenever this composable enters composition again.
    val selectedAccounts = remember {
        mutableStateOf<List<PaymentSettingSyncBean>>(emptyList())
    }
    // The MutableState itself, not its value, is handed to the bottom sheet at the end.
    val showSelectAccountsDialog = remember { mutableStateOf(false) }
    
    // Only RESULT_OK finishes the host activity; a cancelled or other result returns here with the
    // selection untouched.
    val syncVerifyLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (context as Activity).finish()
        }
    }

    Scaffold(
        topBar = {
            ViaTopBar(
                text = stringResource(id = R.string.organization_assets_sync_header_title, coin),
                onBackBtnClick = { (context as Activity).finish() }
            )
        },
    ) { paddingValues ->
        val currentLoadingState = if (LocalInspectionMode.current) ViaLoadState.Success else loadingState
        ViaWithoutBgLoadingPage(
            modifier = Modifier.padding(horizontal = 16.dp),
            paddingValues = paddingValues,
            loadState = currentLoadingState,
            onRetry = {
                syncViewModel.loadPaymentSettingList(coin)
            }
        ) {
            SettingsCard(
                isAutoPay = isAutoPay,
                withdrawType = stringResource(id = WalletDetailUtil.getShowResIdWithAddressType(addressType)),
                withdrawAddress = address,
                thresholdAmount = minimalPayment.plus(" $coin")
            )
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                text = stringResource(id = R.string.payment_settings_sync_subaccount_select_label),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray02,
                lineHeight = 20.sp,
                modifier = Modifier.padding(bottom = 8.dp)
            )
            
            // Only the count is passed; the box switches between a hint and a formatted count
            // based on it.
            AccountSelectorBox(
                selectedCount = selectedAccounts.value.size,
                onClick = {
                    showSelectAccountsDialog.value = true
                }
            )
            
            if (selectedAccounts.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // At most ten tags are drawn: with 13 selected, ten tags appear followed by a
                    // single "..." tag, while the selector box above still reports 13.
                    selectedAccounts.value.take(10).forEach { accountBean ->
                        AccountTag(
                            account = accountBean.account,
                            onRemove = {
                                selectedAccounts.value = selectedAccounts.value.filterNot {
                                    // Removal matches on userId, so every entry sharing that id
                                    // goes at once; assigning a new list is what triggers
                                    // recomposition.
                                    it.userId == accountBean.userId
                                }
                            }
                        )
                    }
                    // The overflow marker has no remove icon, so accounts past the tenth can only
                    // be changed through the bottom sheet.
                    if (selectedAccounts.value.size > 10) {
                        AccountTag(
                            account = "...",
                            onRemove = {},
                            showRemoveIcon = false
                        )
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(48.dp))
            ViaFillButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.confirm),
                onClick = {
                    if (selectedAccounts.value.isEmpty()) {
                        // With nothing selected, the same hint shown in the empty selector box is
                        // toasted and the verify activity is not launched.
                        ToastUtil.showToast(context.getString(R.string.assets_distribute_select_account_label_hint))
                        return@ViaFillButton
                    }
                    val intent = Intent(context, AutoWithdrawSyncVerifyActivity::class.java).apply {
                        putExtra("coin", coin)
                        putExtra("addressType", addressType)
                        putExtra("address", address)
                        putExtra("isAutoPay", isAutoPay)
                        putExtra("minimalPayment", minimalPayment)
                        // putStringArrayListExtra needs an ArrayList, and map keeps the order in
                        // which accounts were selected.
                        putStringArrayListExtra(
                            "userIds",
                            ArrayList(selectedAccounts.value.map { it.userId })
                        )
                    }
                    syncVerifyLauncher.launch(intent)
                }
            )
        }
    }

    // The sheet sits outside the Scaffold and receives the current selection; a selection change
    // replaces the whole list and closes it, while dismissal closes it without touching the
    // selection.
    AccountSelectionBottomSheet(
        showSheet = showSelectAccountsDialog,
        accountList = accountList,
        selectedAccounts = selectedAccounts.value,
        onSelectionChanged = { updatedSelection ->
            selectedAccounts.value = updatedSelection
            showSelectAccountsDialog.value = false
        },
        onDismissRequest = {
            showSelectAccountsDialog.value = false
        }
    )
}

/**
 * The first row has no top padding and each later row is pushed down 16dp, all inside a
 * 12dp-rounded bordered card.
 */
@Composable
private fun SettingsCard(
    isAutoPay: Boolean,
    withdrawType: String,
    withdrawAddress: String,
    thresholdAmount: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.gray06,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 20.dp)
    ) {
        SettingItem(
            label = stringResource(id = R.string.payment_settings_card_auto_payment_label),
            isToggle = true,
            isToggleChecked = isAutoPay
        )
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.payment_settings_card_payment_method_label),
            value = withdrawType
        )
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.payment_settings_card_payment_address_label),
            value = withdrawAddress
        )
        SettingItem(
            modifier = Modifier.padding(top = 16.dp),
            label = stringResource(id = R.string.payment_settings_card_minimum_payment_threshold_label),
            value = thresholdAmount
        )
    }
}

@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    label: String,
    value: String? = null,
    isToggle: Boolean = false,
    isToggleChecked: Boolean = false
) {
    // The label keeps its natural width, and weight(1f) gives the value all remaining width, so
    // long values such as addresses wrap right-aligned instead of pushing the label out.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // Label
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray03,
            lineHeight = 16.sp
        )
        
        // isToggle takes precedence over value; with isToggle false and value null, the row shows
        // only the label.
        if (isToggle) {
            // Toggle switch, display only
            ViaSwitch(
                isChecked = isToggleChecked,
                onCheckedChanged = {},
                tbWidth = 36.dp,
                tbHeight = 20.dp
            )
        } else if (value != null) {
            // Value text
            Text(
                text = value,
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.gray01,
                lineHeight = 16.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp)
            )
        }
    }
}

/**
 * The whole 48dp row is clickable with the default ripple. Zero selected shows the hint in gray04
 * at weight 400, and any positive count shows the formatted count in gray01 at weight 500.
 */
@Composable
private fun AccountSelectorBox(
    selectedCount: Int,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.gray07)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (selectedCount > 0) {
                // The selected count is formatted into this string resource.
                stringResource(id = R.string.xsub_account_sync_history_sync_details_accounts_hint, selectedCount)
            } else {
                stringResource(id = R.string.assets_distribute_select_account_label_hint)
            },
            fontSize = 14.sp,
            color = if (selectedCount > 0) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray04,
            lineHeight = 20.sp,
            fontWeight = if (selectedCount > 0) FontWeight.W500 else FontWeight.W400
        )
        Image(
            painter = painterResource(id = R.drawable.ic_arrow_down_filling),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
        )
    }
}

/**
 * The 148dp cap on the tag equals the 112dp text cap plus the 8dp gap, the 12dp icon and 8dp
 * padding on each side, so the close icon is never squeezed out.
 */
@Composable
private fun AccountTag(
    account: String,
    onRemove: () -> Unit,
    showRemoveIcon: Boolean = true
) {
    Row(
        modifier = Modifier
            .widthIn(max = 148.dp)
            .height(32.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(MaterialTheme.colorScheme.gray07)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = account,
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = 112.dp)
        )
        // The tap target is only the 12dp icon, via clickableNoRipple; the rest of the tag does
        // not respond to taps.
        if (showRemoveIcon) {
            Image(
                painter = painterResource(id = R.drawable.ic_close_filling),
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
 * Renders the full screen with sample arguments in light and dark modes; the inspection check
 * inside the screen forces its content to show.
 */
@Preview(name = "AutomaticWithdrawalSynchronizationScreen - Light", showBackground = true)
@Preview(name = "AutomaticWithdrawalSynchronizationScreen - Dark", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun AutomaticWithdrawSynchronizationScreenPreview() {
    PoolTheme {
        AutoWithdrawSyncScreen(
            coin = "BTC",
            isAutoPay = true,
            addressType = "0",
            address = "1ABCDEFGHIJKL",
            minimalPayment = "0.001",
        )
    }
}

@Preview(name = "AccountTag - Light", showBackground = true)
@Preview(name = "AccountTag - Dark", uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun AccountTagPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top
    ) {
        AccountTag(
            account = "G.E.M.",
            onRemove = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The long name exercises the one-line ellipsis once the text reaches its 112dp cap.
        AccountTag(
            account = "Long_Account_Long_long",
            onRemove = {} 
        )
    }
}
