/*
 * Adds one AccountRow per saved account to a lazy list. The row whose userId equals currentUserId
 * is marked current, and each row's callbacks are bound to its own account.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember

import com.dallavan.pool.account.SavedAccount

internal fun LazyListScope.accountItems(
    accounts: List<SavedAccount>,
    currentUserId: String?,
    editing: Boolean,
    onAccountClick: (SavedAccount) -> Unit,
    onRemoveClick: (SavedAccount) -> Unit
) {
    items(accounts) { account ->
        val isCurrent = account.userId == currentUserId
        // The account in use can't be removed.
        val removable = editing && !isCurrent
        // Remembered per account so each row keeps the same click lambdas between recompositions.
        val onClick = remember(onAccountClick, account) { { onAccountClick(account) } }
        val onRemove = remember(onRemoveClick, account) { { onRemoveClick(account) } }
        AccountRow(account, isCurrent, removable, onClick, onRemove)
    }
}
