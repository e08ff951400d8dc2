/*
 * Adapts a LazyPagingItems list of settled orders into item content: calling it with an index
 * reads that order and draws DebtSettledItem with the click callback.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean

private class DebtSettledItemsLambda(
    private val items: LazyPagingItems<FinishOrderBean.OrderItem>,
    private val onItemClick: (FinishOrderBean.OrderItem) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // A null entry, such as a placeholder not yet loaded, draws nothing; the last-item flag is
        // true only when index equals itemCount - 1, e.g. index 9 of 10.
        item?.also {
            DebtSettledItem(item = it, onItemClick = onItemClick, index == items.itemCount - 1)
        }
    }
}
