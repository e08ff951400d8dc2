/*
 * Draws one row of the repayment list at a given index: the repayment item followed by a divider.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.modules.home.pledge.model.RepaymentDetailItem

class RepaymentDetailsItemContent(
    private val repaymentLazyPagingItems: LazyPagingItems<RepaymentDetailItem>,
) {

    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Indexing LazyPagingItems gives null for a placeholder that is not loaded yet, and then
        // nothing is drawn, not even the divider.
        repaymentLazyPagingItems[index]?.let { repaymentDetailItem ->
            RepaymentDetailsItem(item = repaymentDetailItem)
            ViaDivider()
        }
    }
}
