/*
 * Renders one row of the paged settled-order list: the lazy list passes an index, the item is read
 * from the paging items, and DebtSettledItem draws it, told whether it is the last row.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean

class DebtSettledScreenListItem constructor(
    private val items: LazyPagingItems<FinishOrderBean.OrderItem>,
    private val onItemClick: (FinishOrderBean.OrderItem) -> Unit
) : LazyItemScope.(Int) -> Unit{
    @Composable
    override fun invoke(lazyScopeItem: LazyItemScope, index: Int) {
        // A null entry, such as a not-yet-loaded placeholder, renders nothing for that slot.
        items[index]?.let {
            DebtSettledItem(it, onItemClick, index == items.itemCount - 1)
        }
    }
}
