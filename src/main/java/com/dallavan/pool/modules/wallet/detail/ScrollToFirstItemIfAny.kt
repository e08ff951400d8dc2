/*
 * Animates the list back to its first row, skipping the scroll when the paged list has no items,
 * and suspends until the scroll completes.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.foundation.lazy.LazyListState
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingCompareBean

internal suspend fun scrollToFirstItemIfAny(
    compareList: LazyPagingItems<PaymentSettingCompareBean>,
    scrollState: LazyListState
) {
    if (compareList.itemCount > 0) {
        scrollState.animateScrollToItem(0)
    }
}
