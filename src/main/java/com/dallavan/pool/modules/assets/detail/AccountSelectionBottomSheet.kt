/*
 * Renders a bottom sheet where the user picks accounts from a list, using a select-all row, a
 * checkbox on each account, and cancel and confirm buttons. AccountSelectionBottomSheet holds the
 * working selection as Compose state and passes it down to AccountListContent. AccountListContent
 * never changes that state itself; it reports each new list back through onSelectionChange. Rows
 * are drawn by AccountListItem, which disables the checkbox of accounts flagged isSameSetting.
 * Selections are matched by userId and capped at MAX_ACCOUNTS_SELECTABLE, and the caller receives
 * the result only when confirm hands the current selection to onConfirm.
 */
package com.dallavan.pool.modules.assets.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.model.wallet.PaymentSettingSyncBean
import com.dallavan.pool.modules.common.InfoBottomSheet
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.composable.checkbox.ViaChooseCheckbox
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray09

import kotlin.math.min

/**
 * Upper bound on how many accounts may be selected at once. It limits both the select-all path and
 * single-row taps, and it is inserted into the limit toast text.
 */
private const val MAX_ACCOUNTS_SELECTABLE = 100

/**
 * Stateless list body: it draws the select-all row, one row per account and the two buttons, and
 * turns each tap into a new selection list passed to onSelectionChange.
 */
@Composable
private fun AccountListContent(
    accounts: List<PaymentSettingSyncBean>,
    selectedAccounts: List<PaymentSettingSyncBean>,
    onSelectionChange: (List<PaymentSettingSyncBean>) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    val context = LocalContext.current
    // Only accounts not flagged isSameSetting take part in select-all; the rows of flagged
    // accounts are drawn with a disabled checkbox.
    val modifiableAccounts = accounts.filter { !it.isSameSetting }
    val maxSelectableCount = min(modifiableAccounts.size, MAX_ACCOUNTS_SELECTABLE)
    // Judged by count alone, not by which accounts are selected. With 150 modifiable accounts the
    // row shows checked once 100 are selected; with 3, once 3 are selected; with none, it never
    // does.
    val isAllSelected =
        modifiableAccounts.isNotEmpty() && selectedAccounts.size == maxSelectableCount

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val allAccount = stringResource(id = R.string.modules_assets_all_accounts)
        AccountListItem(
            account = allAccount,
            remark = "",
            isChecked = isAllSelected,
            isSameConfig = false,
            onCheckedChange = {
                if (isAllSelected) {
                    // Unchecking select-all clears the whole selection.
                    onSelectionChange(emptyList())
                } else {
                    val newSelectedAccounts = modifiableAccounts.take(MAX_ACCOUNTS_SELECTABLE)
                    // Keep selections outside the first page of modifiable accounts, then fill the remaining slots
                    val updatedSelectedAccounts = selectedAccounts
                        .filter { selected ->
                            modifiableAccounts.any { it.userId == selected.userId } &&
                                    newSelectedAccounts.none { it.userId == selected.userId }
                        }
                    // Example: 150 modifiable accounts with the 120th and 130th already selected.
                    // Those two are kept, then 98 of the first 100 are appended, giving exactly
                    // 100.
                    onSelectionChange(
                        updatedSelectedAccounts.plus(
                            newSelectedAccounts
                                .filterNot { newAccount ->
                                    updatedSelectedAccounts.any { it.userId == newAccount.userId }
                                }
                                .take(MAX_ACCOUNTS_SELECTABLE - updatedSelectedAccounts.size)
                        )
                    )

                    // Warns that select-all stopped at the cap whenever there are more modifiable
                    // accounts than MAX_ACCOUNTS_SELECTABLE.
                    if (modifiableAccounts.size > MAX_ACCOUNTS_SELECTABLE) {
                        toast(
                            context.getString(
                                R.string.modules_assets_main_account_share_max_limit,
                                MAX_ACCOUNTS_SELECTABLE.toString()
                            )
                        )
                    }
                }
            }
        )

        // The divider under select-all appears only when rows follow it.
        if (accounts.isNotEmpty()) {
            ViaDivider()
        }

        // Height is capped at 472dp, so a long list scrolls inside this area instead of growing
        // further.
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 472.dp)) {
            // Every account is listed, including isSameSetting ones. A row counts as selected when
            // any selected entry has the same userId, even if it is a different object.
            itemsIndexed(accounts) { index, item ->
                val isSelected = selectedAccounts.any { it.userId == item.userId }
                AccountListItem(
                    account = item.account,
                    remark = item.remark,
                    isChecked = isSelected,
                    isSameConfig = item.isSameSetting,
                    onCheckedChange = {
                        if (isSelected) {
                            // Removal also matches by userId, so it drops every selected entry
                            // with that userId.
                            onSelectionChange(selectedAccounts.filterNot { it.userId == item.userId })
                        } else {
                            // Once the selection holds MAX_ACCOUNTS_SELECTABLE entries, further
                            // single taps only show the toast and leave the selection unchanged.
                            if (selectedAccounts.size >= MAX_ACCOUNTS_SELECTABLE) {
                                toast(
                                    context.getString(
                                        R.string.modules_assets_main_account_share_max_limit,
                                        MAX_ACCOUNTS_SELECTABLE.toString()
                                    )
                                )
                            } else {
                                onSelectionChange(selectedAccounts + item)
                            }
                        }
                    }
                )
                // Dividers go between rows only, never after the last one.
                if (index < accounts.size - 1) {
                    ViaDivider()
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // Both buttons take weight 1f, so they split the row width evenly around the 8dp spacer.
        BetweenRow() {
            ViaOutlineButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.common_cancel),
                style = OutlineButtonStyle.Gray,
                onClick = onCancel
            )

            Spacer(modifier = Modifier.width(8.dp))

            ViaFillButton(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp),
                text = stringResource(id = R.string.common_confirm),
                onClick = onConfirm
            )
        }
    }
}

/**
 * One selectable row: the account name, an optional remark, an optional same-as-main-account
 * notice, and a checkbox at the end that is disabled when isSameConfig is true.
 */
@Composable
private fun AccountListItem(
    account: String,
    remark: String,
    isChecked: Boolean,
    isSameConfig: Boolean,
    onCheckedChange: () -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
    ) {
        val (accountRef, remarkRef, configRef, checkboxRef) = createRefs()
        // Linking both top and bottom to the parent centres the checkbox vertically, whatever
        // height the text column reaches.
        ViaChooseCheckbox(
            modifier = Modifier.constrainAs(checkboxRef) {
                end.linkTo(parent.end)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            checked = isChecked,
            enable = !isSameConfig,
            onCheckedChange = onCheckedChange
        )

        Text(text = account, fontWeight = FontWeight.W500, fontSize = 16.sp,
            color = MaterialTheme.colorScheme.gray01,
            modifier = Modifier.constrainAs(accountRef) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
            })

        // The remark is drawn only when non-empty. fillToConstraints makes long text wrap before
        // the checkbox, leaving an 8dp gap.
        if (remark.isNotEmpty()) Text(
            text = remark,
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 17.sp,
            modifier = Modifier.constrainAs(remarkRef) {
                start.linkTo(parent.start)
                top.linkTo(accountRef.bottom, margin = 4.dp)
                end.linkTo(checkboxRef.start, margin = 8.dp)
                width = Dimension.fillToConstraints
            }
        )

        if (isSameConfig) {
            Text(
                text = stringResource(id = R.string.lib_ui_config_same_to_main_account),
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                lineHeight = 17.sp,
                modifier = Modifier.constrainAs(configRef) {
                    start.linkTo(parent.start)
                    // When the remark is empty, remarkRef is never placed, so the notice is
                    // anchored under the account name instead.
                    top.linkTo(if (remark.isEmpty()) accountRef.bottom else remarkRef.bottom, margin = 4.dp)
                }
            )
        }
    }
}

/**
 * Preview of three row states: an unchecked plain row, a checked row with a remark, and a disabled
 * same-config row. Each is drawn in both light and dark mode.
 */
@Preview(showBackground = true, name = "AccountListItem - Light")
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES, name = "AccountListItem - Dark")
@Composable
private fun AccountListItemPreviewLight() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AccountListItem("全部账号", "", false, false) {}
        ViaDivider()
        AccountListItem("demo_account", "这是一条备注文案", true, false) {}
        ViaDivider()
        AccountListItem("demo_account01", "这是一条备注文案", false, true) {}
        Spacer(modifier = Modifier.height(8.dp))
        ViaDivider()
    }
}

/**
 * Public entry point. It keeps a working copy of the selection while the sheet is open and hands
 * that copy to onConfirm.
 */
@Composable
fun AccountSelectionBottomSheet(
    visibleState: MutableState<Boolean>,
    accounts: List<PaymentSettingSyncBean>,
    initialSelected: List<PaymentSettingSyncBean>,
    onConfirm: (List<PaymentSettingSyncBean>) -> Unit,
    onCancel: () -> Unit
) {
    // remember has no key, so initialSelected is read only once here; later changes to it reach
    // the state only through the effect below.
    var selectedAccounts by remember { mutableStateOf(initialSelected) }

    // The effect restarts whenever visibility flips. Each time the sheet becomes visible, the
    // selection is reset to initialSelected, so edits from a cancelled earlier opening do not
    // carry over.
    LaunchedEffect(visibleState.value) {
        if (visibleState.value) {
            selectedAccounts = initialSelected
        }
    }

    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.common_select_account),
        onDismissRequest = onCancel,
        isShowComposeClose = false
    ) {
        AccountListContent(
            accounts = accounts,
            selectedAccounts = selectedAccounts,
            onSelectionChange = { selectedAccounts = it },
            onConfirm = {
                onConfirm(selectedAccounts)
            },
            onCancel = onCancel
        )
    }
}

@Preview(showBackground = true, name = "AccountSelectionBottomSheet - Light")
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES, name = "AccountSelectionBottomSheet - Dark")
@Composable
private fun AccountSelectionBottomSheetPreviewLight() {
    PoolTheme(false) {
    }
}
