package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.modules.home.pledge.bean.BorrowDetailItem

class BorrowDetailsListItemContent(
    private val borrowLazyPagingItems: LazyPagingItems<BorrowDetailItem>,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexing tells Paging which item is being read, which can start loading more pages; null
        // means a placeholder that has not loaded yet.
        val itemValue = borrowLazyPagingItems[index]
        // A placeholder draws nothing, not even a divider.
        if (itemValue != null) {
            BorrowDetailsItem(
                item = itemValue
            )
            ViaDivider()
        }
    }
}
