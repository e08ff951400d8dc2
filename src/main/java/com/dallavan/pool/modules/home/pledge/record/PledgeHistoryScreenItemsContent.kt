package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.bean.PledgeHistoryItem

internal class PledgeHistoryScreenItemsContent(
    private val items: LazyPagingItems<PledgeHistoryItem>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed1: Int
    ) {
        var changed1 = changed1
        // If the caller gave no bits for index, compare it: 0x20 means changed, 0x10 means
        // unchanged.
        if (changed1 and 0x70 == 0) {
            changed1 = changed1 or if (composer.changed(index)) 0x20 else 0x10
        }
        if (changed1 and 0x2D1 == 0x90 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading an index can trigger a page load; a null item renders nothing for this slot.
            val historyItem = this@PledgeHistoryScreenItemsContent.items[index]
            // The first row has no previous item and gets null.
            val previousItem = if (index > 0) this@PledgeHistoryScreenItemsContent.items[index - 1] else null
            historyItem?.let {
                PledgeHistoryItem(
                    it,
                    previousItem,
                    index == this@PledgeHistoryScreenItemsContent.items.itemCount - 1
                )
            }
        }
    }
}
