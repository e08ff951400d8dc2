/*
 * Renders the paging row at a given index with the PledgeHistoryItem composable. It passes the
 * row's item, the item before it (null for the first row) and whether the row is the last one. For
 * example, with 20 items, index 19 is last.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem

internal class PledgeHistoryScreenItemsContent(
    private val items: LazyPagingItems<PledgeHistoryItem>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
    ) {
        val historyItem = this@PledgeHistoryScreenItemsContent.items[index]
        val previousItem = if (index > 0) this@PledgeHistoryScreenItemsContent.items[index - 1] else null
        // Indexing LazyPagingItems returns null for a placeholder that has not loaded yet, so such
        // rows emit nothing.
        historyItem?.let {
            PledgeHistoryItem(
                it,
                previousItem,
                index == this@PledgeHistoryScreenItemsContent.items.itemCount - 1
            )
        }
    }
}
