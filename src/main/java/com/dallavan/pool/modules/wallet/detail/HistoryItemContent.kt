/*
 * Draws one row of the paged history inside a lazy list. A slot whose item has not loaded yet is
 * drawn as nothing.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun LazyItemScope.HistoryItemContent(
    historyList: LazyPagingItems<PaymentSettingHistoryBean>,
    index: Int,
) {
    // Indexing LazyPagingItems also tells Paging which position is in view, which can start
    // loading further pages.
    val history = historyList[index]
    // A null item is a placeholder that has not loaded yet, so no row or divider is drawn for it.
    if (history != null) {
        RecordItem(history)
        ViaDivider()
    }
}
