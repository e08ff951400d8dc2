/*
 * Shows the error page as a lazy list item. The item fills the list's whole viewport and is
 * aligned to the top start. The page's refresh action calls the onRefresh callback stored at
 * construction.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.ui.composable.ViaErrorPage

internal class PledgeHistoryScreenErrorItem(
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke(lazyItem: LazyItemScope) {
        Box(
            modifier = with(lazyItem) { Modifier.fillParentMaxSize() },
            contentAlignment = Alignment.Companion.TopStart,
            content = {
                ViaErrorPage(onRefresh = this@PledgeHistoryScreenErrorItem.onRefresh)
            }
        )
    }
}
