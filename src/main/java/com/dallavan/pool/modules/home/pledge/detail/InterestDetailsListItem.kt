/*
 * Renders one row of a paged interest-detail list inside a lazy list, showing the interest entry
 * at the index followed by a divider.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem
import com.dallavan.pool.core.ui.composable.ViaDivider

class InterestDetailsListItem(
    private val items: LazyPagingItems<InterestDetailItem>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Reading by index also tells the paging source this position was accessed, which can
        // trigger loading more pages.
        val item = items[index]

        if (item != null) {
            InterestDetailsItem(item = item)
            ViaDivider()
        }
    }
}
