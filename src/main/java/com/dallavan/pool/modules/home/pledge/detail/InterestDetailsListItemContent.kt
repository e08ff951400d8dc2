/*
 * Draws one row of the paged interest list inside a lazy list. It reads the item at the given
 * index and shows it followed by a divider.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.modules.home.pledge.model.InterestDetailItem

class InterestDetailsListItemContent(
    private val interestLazyPagingItems: LazyPagingItems<InterestDetailItem>,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val itemValue = interestLazyPagingItems[index]
        // A null entry draws nothing, so no divider appears for it either.
        if (itemValue != null) {
            InterestDetailsItem(item = itemValue)
            ViaDivider()
        }
    }
}
