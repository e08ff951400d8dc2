/*
 * Lets the user pick up to a fixed number of accounts from a list, holding the picks in a draft
 * until Done is pressed. AccountSelectionBottomSheet owns the draft list, resets it to
 * initialSelected each time the sheet becomes visible, and passes it down to AccountListContent.
 * AccountListContent draws an "all" row and one row per account, and hands every new selection
 * back through onSelect, which replaces the draft. AccountListItem draws a single row, with its
 * checkbox disabled for accounts that share the current setting. Only Done passes the draft to
 * onConfirm; cancel and close call onCancel without it.
 */
package com.dallavan.pool.modules.wallet.detail

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.composable.checkbox.ViaChooseCheckbox
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean
import com.dallavan.pool.ui.composable.InfoBottomSheet
import kotlin.math.min

/**
 * Cap enforced both by the "all" row and by single-row toggles.
 */
private const val MAX_ACCOUNTS_SELECTABLE = 100

@Composable
private fun AccountListContent(
    accounts: List<PaymentSettingSyncBean>,
    selectedAccounts: List<PaymentSettingSyncBean>,
    onSelect: (List<PaymentSettingSyncBean>) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 20.dp)
    ) {
        // Accounts flagged isSameSetting cannot be picked, so they are left out of the select-all
        // count and fill.
        val selectableAccounts = accounts.filterNot { it.isSameSetting }
        val max = min(selectableAccounts.size, MAX_ACCOUNTS_SELECTABLE)
        // Only the count is compared: with 30 selectable and 30 selected this is true, and with
        // 250 selectable it becomes true once 100 are selected.
        val isSelectedAll = selectableAccounts.isNotEmpty() && selectedAccounts.size == max

        AccountListItem(
            stringResource(R.string.all_account),
            "",
            isSelectedAll,
            false
        ) {
            // Tapping "all" while it is checked clears every selection.
            if (isSelectedAll) {
                onSelect(emptyList())
            } else {
                // Keep selections outside the first MAX_ACCOUNTS_SELECTABLE accounts, then fill up with those first accounts
                val candidates = selectableAccounts.take(MAX_ACCOUNTS_SELECTABLE)
                // Example with 150 selectable accounts, where #5 and #120 are selected: candidates
                // are #1–#100, kept is [#120], remaining is 99, and toAdd is #1–#100 cut to
                // #1–#99. The result is #120 plus #1–#99, which is exactly 100.
                val keptSelected = selectedAccounts.filter { selected ->
                    selectableAccounts.any { it.userId == selected.userId } &&
                            candidates.none { it.userId == selected.userId }
                }
                val remaining = MAX_ACCOUNTS_SELECTABLE - keptSelected.size
                val toAdd = candidates.filter { candidate -> keptSelected.none { it.userId == candidate.userId } }
                onSelect(keptSelected + toAdd.take(remaining))
                // Warns that the fill stopped at the cap whenever there are more selectable
                // accounts than the cap allows.
                if (selectableAccounts.size > MAX_ACCOUNTS_SELECTABLE) {
                    toast(context.getString(R.string.max_accounts_selected, "$MAX_ACCOUNTS_SELECTABLE"))
                }
            }
        }
        // The divider below the "all" row appears only when there are rows to separate.
        if (accounts.isNotEmpty()) {
            ViaDivider()
        }
        // Height is capped at 472dp, so longer lists scroll inside the sheet.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 472.dp)
        ) {
            itemsIndexed(accounts) { _, data ->
                AccountListItem(
                    data.account,
                    data.remark.orEmpty(),
                    selectedAccounts.any { data.userId == it.userId },
                    data.isSameSetting,
                ) {
                    // Membership is checked by userId against the current draft at click time.
                    val selected = selectedAccounts.any { data.userId == it.userId }
                    // Deselecting is always allowed, even at the cap. Adding is blocked with a
                    // toast once the draft already holds MAX_ACCOUNTS_SELECTABLE entries.
                    if (selected) {
                        onSelect(selectedAccounts - data)
                    } else if (selectedAccounts.size >= MAX_ACCOUNTS_SELECTABLE) {
                        toast(
                            context.getString(
                                R.string.max_accounts_selected,
                                "$MAX_ACCOUNTS_SELECTABLE"
                            )
                        )
                    } else {
                        onSelect(selectedAccounts + data)
                    }
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        BetweenRow {
            ViaOutlineButton(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.cancel),
                style = OutlineButtonStyle.Gray
            ) {
                onCancel()
            }
            Spacer(Modifier.width(8.dp))
            ViaFillButton(
                text = stringResource(id = R.string.done),
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
            ) {
                onConfirm()
            }
        }
    }
}

/**
 * Draws one row: the checkbox is pinned to the right edge and centred vertically, the account name
 * sits top-left, and the optional remark sits under it, stretching up to 16dp before the checkbox.
 * When isSameConfig is true, the checkbox is disabled and a warning line is added at the bottom.
 * Clicks are forwarded to onCheckedChange.
 */
@Composable
fun AccountListItem(account: String, remark: String, isChecked: Boolean, isSameConfig: Boolean, onCheckedChange: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
    ) {
        // All four references are created on every call, even when the remark or warning text is
        // not drawn.
        val (accountRef, remarkRef, sameConfigText, checkbox) = createRefs()
        ViaChooseCheckbox(
            modifier = Modifier.constrainAs(checkbox) {
                centerVerticallyTo(parent)
                end.linkTo(parent.end)
            },
            checked = isChecked,
            enabled = !isSameConfig,
            onClick = { onCheckedChange() }
        )
        Text(
            text = account,
            modifier = Modifier.constrainAs(accountRef) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
            },
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        if (remark.isNotEmpty()) {
            Text(
                text = remark,
                modifier = Modifier.constrainAs(remarkRef) {
                    top.linkTo(accountRef.bottom, margin = 2.dp)
                    start.linkTo(parent.start)
                    end.linkTo(checkbox.start, margin = 16.dp)
                    width = Dimension.fillToConstraints
                },
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
        if (isSameConfig) {
            // The warning goes under the remark when there is one, and otherwise directly under
            // the account name.
            val sameConfigAnchor = if (remark.isNotEmpty()) remarkRef else accountRef
            Text(
                text = stringResource(
                    R.string.divide_same_payment_address
                ),
                modifier = Modifier.constrainAs(sameConfigText) {
                    top.linkTo(sameConfigAnchor.bottom, margin = 4.dp)
                    start.linkTo(parent.start)
                },
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
    }
}

/**
 * Covers the three row states: plain, checked with a remark, and same-setting with the checkbox
 * disabled.
 */
@Composable
@Preview(name = "AccountListItem - Light", showBackground = true)
@Preview(name = "AccountListItem - Dark", uiMode = UI_MODE_NIGHT_YES)
private fun AccountListItemPreviewLight() {
    Column(modifier = Modifier
        .background(MaterialTheme.colorScheme.gray09)
        .padding(16.dp)) {
        AccountListItem("全部账号", "", isChecked = false, false) { }
        ViaDivider()
        AccountListItem("sampleuser", "这是一条备注文案", isChecked = true, false) { }
        ViaDivider()
        AccountListItem("sampleuser01", "这是一条备注文案", isChecked = false, isSameConfig = true) { }
        Spacer(Modifier.height(8.dp))
        ViaDivider()
    }
}

/**
 * Hosts the selection list in a bottom sheet. Edits stay in a local draft, and only Done reports
 * them through onConfirm.
 */
@Composable
fun AccountSelectionBottomSheet(
    visibleState: MutableState<Boolean>,
    accounts: List<PaymentSettingSyncBean>,
    initialSelected: List<PaymentSettingSyncBean>,
    onConfirm: (List<PaymentSettingSyncBean>) -> Unit,
    onCancel: () -> Unit,
) {
    // remember sets the initial value only once, so later changes to initialSelected need the
    // effect below to take hold.
    var draftSelected by remember { mutableStateOf(initialSelected) }
    // Keyed on visibility, so this runs every time the sheet is opened or closed. On opening,
    // picks left unconfirmed from the last opening are replaced by initialSelected.
    LaunchedEffect(visibleState.value) {
        if (visibleState.value) {
            draftSelected = initialSelected
        }
    }
    InfoBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.select_worker),
        onCloseClick = onCancel,
        dismissible = false
    ) {
        // Every onSelect replaces the whole draft list, which recomposes the rows with new checked
        // states.
        AccountListContent(
            accounts = accounts,
            selectedAccounts = draftSelected,
            onSelect = {
                draftSelected = it
            },
            onConfirm = { onConfirm(draftSelected) },
            onCancel = onCancel
        )
    }
}

/**
 * With no accounts, the "all" row shows unchecked because nothing is selectable, and no divider is
 * drawn.
 */
@Composable
@Preview(name = "AccountSelectionBottomSheet - Light", showBackground = true)
@Preview(name = "AccountSelectionBottomSheet - Dark", uiMode = UI_MODE_NIGHT_YES)
private fun AccountSelectionBottomSheetPreviewLight() {
    PoolTheme(false) {
        AccountSelectionBottomSheet(
            visibleState = remember { mutableStateOf(true) },
            accounts = listOf(),
            initialSelected = listOf(),
            onConfirm = { },
            onCancel = { }
        )
    }
}
