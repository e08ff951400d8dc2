/*
 * Draws one row of a lazy account list from items[index]. The row is checked when any selected
 * account has the same userId, and a remembered AccountToggleAction is its click handler. Every
 * row but the last is followed by a divider.
 */
package com.dallavan.pool.modules.wallet.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean

class AccountItemContent(
    private val items: List<PaymentSettingSyncBean>,
    private val selectedAccounts: List<PaymentSettingSyncBean>,
    private val onSelectedChange: (List<PaymentSettingSyncBean>) -> Unit,
    private val context: Context,
    private val accounts: List<PaymentSettingSyncBean>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val account = items[index]
        val isSelected = selectedAccounts.any { it.userId == account.userId }
        AccountListItem(
            account = account.account,
            remark = account.remark ?: "",
            isChecked = isSelected,
            isSameConfig = account.isSameSetting,
            onCheckedChange = remember(isSelected, onSelectedChange, selectedAccounts, scope, context, account) {
                // The key covers every value the action captures, so the action is rebuilt when
                // the selection or the callback changes instead of keeping an old list.
                AccountToggleAction(isSelected, onSelectedChange, selectedAccounts, scope, context, account)
            }
        )
        // This compares with accounts.size: with 3 accounts, indices 0 and 1 get a divider and
        // index 2 does not.
        if (index < accounts.size - 1) {
            ViaDivider()
        }
    }
}
