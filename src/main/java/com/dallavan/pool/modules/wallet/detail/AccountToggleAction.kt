/*
 * Handles a click on one account row and passes a new list to onSelectedChange rather than
 * changing selectedAccounts. A selected account is removed by userId, and an unselected one is
 * added while fewer than 100 are selected.
 */
package com.dallavan.pool.modules.wallet.detail

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBean

internal class AccountToggleAction(
    private val isSelected: Boolean,
    private val onSelectedChange: (List<PaymentSettingSyncBean>) -> Unit,
    private val selectedAccounts: List<PaymentSettingSyncBean>,
    private val scope: LazyItemScope,
    private val context: Context,
    private val account: PaymentSettingSyncBean,
) : () -> Unit {
    override fun invoke() {
        if (isSelected) {
            onSelectedChange(selectedAccounts.filter { it.userId != account.userId })
        } else if (selectedAccounts.size < 100) {
            onSelectedChange(selectedAccounts + account)
        } else {
            scope.toast(context.getString(R.string.bitcoin_ewallet_max_accounts, "100"))
        }
    }
}
