/*
 * Turns a LazyPagingItems list of delegate transactions into item content: for an index it reads
 * the entry and draws DelegateTransactionItem, forwarding the label-explain callback with its two
 * strings.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean

private class DelegateTransactionsItemsLambda(
    private val items: LazyPagingItems<LoanPositionEntrustBean.LoanPositionEntrustItem>,
    private val onLabelExplainClick: (String, String) -> Unit
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Null entries draw nothing; the second argument is true only for the final index, e.g.
        // index 4 when itemCount is 5.
        item?.also {
            DelegateTransactionItem(item = it, index == items.itemCount - 1, onLabelExplainClick)
        }
    }
}
