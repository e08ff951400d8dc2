/*
 * Renders one row of a paged borrow-detail list inside a lazy list: the borrow entry at the given
 * index, then a divider below it.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.BorrowDetailItem
import com.dallavan.pool.core.ui.composable.ViaDivider

class BorrowDetailsListItem(
    private val items: LazyPagingItems<BorrowDetailItem>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]

        // A null slot, such as a placeholder not yet loaded, draws nothing at all.
        if (item != null) {
            BorrowDetailsItem(item = item)
            ViaDivider()
        }
    }
}
