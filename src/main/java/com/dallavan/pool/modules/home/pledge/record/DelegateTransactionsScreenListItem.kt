/*
 * Renders one row of the paged delegate-transaction list: the lazy list passes an index, the item
 * is read from the paging items, and DelegateTransactionItem draws it.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean

class DelegateTransactionsScreenListItem constructor(
    private val items: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>,
    private val onLabelExplainClick: (String, String) -> Unit
) : LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(lazyScopeItem: LazyItemScope, index: Int) {
        items[index]?.let {
            // The middle flag is true only at index itemCount - 1, e.g. index 9 of 10 items; the
            // callback takes two strings.
            DelegateTransactionItem(it, index == items.itemCount - 1, onLabelExplainClick)
        }
    }
}
