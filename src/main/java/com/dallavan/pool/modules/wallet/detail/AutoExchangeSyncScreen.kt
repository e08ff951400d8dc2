/*
 * Shows a read-only summary of one coin's auto-exchange settings, lets the user choose accounts
 * from a list the view model loads, and passes those accounts on to a verification activity.
 * Loading starts from a LaunchedEffect, and the view model's list and loading-status flows are
 * collected as Compose state. The selection is local state: the bottom sheet's confirm callback
 * replaces it, and the remove icon on a tag shrinks it. The submit button packs the coin, amount,
 * flag and selected user ids into an Intent, and a RESULT_OK from that activity closes the hosting
 * activity.
 */
package com.dallavan.pool.modules.wallet.detail

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.core.ui.composable.page.ViaWithoutBgLoadingPage
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean
import com.dallavan.pool.modules.wallet.detail.viewmodel.AutoExchangeSyncViewModel
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.utils.ToastUtil

/**
 * The previews wrap an empty PoolTheme, so they render only the theme background and none of the
 * screen's content.
 */
@Preview(name = "AutoExchangeSyncScreen - Light", showBackground = true)
@Preview(name = "AutoExchangeSyncScreen - Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AutoExchangeSyncScreenPreview() {
    PoolTheme {

    }
}

/**
 * Full screen for syncing the auto-exchange setting: it owns the selection state and the bottom
 * sheet, and starts the verify activity; coin and money are used only for display text and intent
 * extras.
 */
@Composable
fun AutoExchangeSyncScreen(
    coin: String,
    money: String,
    isAutoExchange: Boolean,
    ) {
    // The finish calls below cast this context to Activity, so the screen must be hosted directly
    // in an Activity context.
    val context = LocalContext.current
    val viewModel: AutoExchangeSyncViewModel = viewModel()

    // Keyed on all three parameters, so the list loads on first composition and again whenever any
    // of them changes; the retry callback of the loading page issues the same call.
    LaunchedEffect(coin, money, isAutoExchange) {
        viewModel.loadExchangeSettingList(coin, money, isAutoExchange)
    }
    val exchangeSettingList = viewModel.exchangeSettingListFlow.collectAsState()
    val loadingStatus = viewModel.loadingStatusFlow.collectAsState()
    // The selection is a list of whole beans, not ids, so the tags can show account names; user
    // ids are extracted only when the intent is built.
    val selectedAccounts = remember { mutableStateOf<List<PaymentSettingSyncBean>>(emptyList()) }
    val showSelectAccountsDialog = remember { mutableStateOf(false) }
    // Only RESULT_OK closes this screen; any other result returns here with the current selection
    // still in place.
    val nextActivityLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            (context as Activity).finish()
        }
    }

    Scaffold(
        topBar = {
            ViaTopBar(
                title = stringResource(R.string.r_9000054, coin),
                onIconClick = {
                    (context as Activity).finish()
                },
            )
        },
    ) { paddingValues ->
        ViaWithoutBgLoadingPage(
            state =  if (LocalInspectionMode.current) {
                // preview mode for show success page
                ViaLoadState.Success
            } else {
                // other mode use ViewModel data
                loadingStatus.value

            },
            modifier = Modifier.padding(horizontal = 16.dp),
            values = paddingValues,
            function = {
                viewModel.loadExchangeSettingList(coin, money, isAutoExchange)
            }
        ) {
            // The card is built from the screen parameters, not from loaded data, so it shows the
            // same values in every loading state.
            ExchangeSettingsCard(isAutoExchange, money)
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                text = stringResource(R.string.r_1000410),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                modifier = Modifier.padding(bottom = 8.dp),
                lineHeight = 20.sp
            )
            // Only the count is passed in; a tap anywhere on the box opens the bottom sheet
            // through the shared visibility state.
            AccountSelectorBox(selectedAccounts.value.size) {
                showSelectAccountsDialog.value = true
            }
            if (selectedAccounts.value.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // At most ten tags are drawn; for example, with 13 selected accounts the first
                    // 10 get tags and the other 3 appear only as the ellipsis tag below.
                    selectedAccounts.value.take(10).forEach { account ->
                        AccountTag(
                            text = account.account,
                            onRemove = {
                                selectedAccounts.value = selectedAccounts.value.filter {
                                    // Removal matches on userId, so if two selected beans share a
                                    // userId, both are removed together.
                                    it.userId != account.userId
                                }
                            }
                        )
                    }
                    // more than ten selected accounts are summarized by an ellipsis tag
                    if (selectedAccounts.value.size > 10) {
                        // The ellipsis tag has no remove icon, so accounts beyond the tenth can
                        // only be removed by changing the selection in the bottom sheet.
                        AccountTag(
                            text = "...",
                            showRemove = false,
                            onRemove = {}
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(48.dp))
            ViaFillButton(
                text = stringResource(id = R.string.r_1000295),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (selectedAccounts.value.isEmpty()) {
                        // Uses the same string resource as the selector box placeholder, so the
                        // toast repeats the prompt the user already sees.
                        ToastUtil.show(context.getString(R.string.r_2000136))
                        return@ViaFillButton
                    }
                    val intent = Intent(context, AutoExchangeSyncVerifyActivity::class.java).apply {
                        // The extra keys are plain string literals, so any reader of this intent
                        // must use exactly these names.
                        putExtra("coin", coin)
                        putExtra("money", money)
                        putExtra("isAutoExchange", isAutoExchange)
                        // Ids keep the selection's order; copying into an ArrayList is required
                        // because putStringArrayListExtra takes an ArrayList, not a List.
                        putStringArrayListExtra("userIds", ArrayList(selectedAccounts.value.map { it.userId }))
                    }
                    nextActivityLauncher.launch(intent)
                }
            )
        }
    }

    // Placed outside the Scaffold and given the MutableState itself, so the sheet can read
    // visibility; confirming replaces the whole selection and closes the sheet, while dismissing
    // only closes it and leaves the selection unchanged.
    AccountSelectionBottomSheet(
        showSelectAccountsDialog,
        exchangeSettingList.value,
        selectedAccounts.value,
        { selectedAccounts.value = it
            showSelectAccountsDialog.value = false },
        { showSelectAccountsDialog.value = false
        }
    )
}

/**
 * Clickable selector row: with a count above zero it shows the formatted count in darker, heavier
 * text; with zero it shows the placeholder prompt in a lighter color.
 */
@Composable
private fun AccountSelectorBox(
    selectedCount: Int,
    onShowAccountSelectDialog: () -> Unit,
) {

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(MaterialTheme.colorScheme.gray07, RoundedCornerShape(8.dp))
            .clickable(onClick = onShowAccountSelectDialog)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = if (selectedCount > 0) stringResource(R.string.r_1000079, selectedCount) else stringResource(R.string.r_2000136),
            color = if (selectedCount > 0) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray04,
            fontSize = 14.sp,
            fontWeight = if (selectedCount > 0) FontWeight.W500 else FontWeight.W400,
            lineHeight = 20.sp
        )
        Image(
            painter = painterResource(R.drawable.ic_vic_arrow_down_18),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.gray02)
        )
    }
}

/**
 * Pill for one selected account: the row is capped at 148dp and the text at 112dp on one line, so
 * long names are cut with an ellipsis; when showRemove is false, onRemove is never wired to
 * anything.
 */
@Composable
private fun AccountTag(text: String, onRemove: () -> Unit, showRemove: Boolean = true) {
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
            text = text,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 12.sp,
            fontWeight = FontWeight.W500,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.widthIn(max = 112.dp)
        )
        if (showRemove) {
            // The remove icon uses a no-ripple click on a 12dp target, so only this small icon,
            // not the whole tag, triggers removal.
            Image(
                painter = painterResource(R.drawable.ic_cross_circleb_12),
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
 * Read-only card with two rows: the auto-exchange flag shown as a switch, and the amount formatted
 * into a description string.
 */
@Composable
private fun ExchangeSettingsCard(isAutoExchange: Boolean, money: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.gray06,
                shape = RoundedCornerShape(12.dp)
            )
            .padding(horizontal = 12.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        SettingItem(
            title = stringResource(R.string.r_2000217),
            hasSwitch = true,
            checked = isAutoExchange
        )
        SettingItem(
            title = stringResource(R.string.r_22000009),
            desc = stringResource(id = R.string.r_9000053, money),
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Settings row that shows either a switch or a description, never both: when hasSwitch is true,
 * desc is ignored, and when desc is null and there is no switch, only the title appears.
 */
@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    title: String,
    desc: String? = null,
    hasSwitch: Boolean = false,
    checked: Boolean = false
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 14.sp,
            lineHeight = 16.sp
        )
        if (hasSwitch) {
            // The change callback is empty, so the switch only mirrors the checked value passed in
            // and does not change any state here.
            ViaSwitch(checked, {}, 36.dp, 20.dp)
        } else {
            desc?.let {
                // weight(1f) gives the description all width left after the title, and
                // TextAlign.End pins it to the right edge, so a long value wraps inside that space
                // instead of pushing the title.
                Text(
                    text = it,
                    color = MaterialTheme.colorScheme.gray01,
                    fontSize = 14.sp,
                    lineHeight = 16.sp,
                    textAlign = TextAlign.End,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 12.dp),
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}
