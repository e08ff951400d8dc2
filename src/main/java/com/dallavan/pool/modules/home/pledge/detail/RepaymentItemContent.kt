/*
 * Draws one row of the paged repayment list: the item at index, followed by a divider.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem
import com.dallavan.pool.core.ui.composable.ViaDivider

class RepaymentItemContent(private val repaymentLazyPagingItems: LazyPagingItems<RepaymentDetailItem>) {

    @Composable
    operator fun invoke(
        LazyItemScope: LazyItemScope,
        index: Int,
    ) {
        // Indexing LazyPagingItems can return null for a placeholder that has not loaded yet.
        val repaymentItem = repaymentLazyPagingItems[index]
        // A null placeholder renders nothing, so no divider appears without its item.
        if (repaymentItem != null) {
            RepaymentDetailsItem(repaymentItem)
            ViaDivider()
        }
    }

}
