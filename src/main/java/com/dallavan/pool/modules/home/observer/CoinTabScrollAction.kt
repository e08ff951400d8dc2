/*
 * Scrolls the tab list to bring the selected tab near the middle.
 */
package com.dallavan.pool.modules.home.observer

import androidx.compose.foundation.lazy.LazyListState

class CoinTabScrollAction(
    private val listState: LazyListState,
    private val selectedIndex: Int
) {
    suspend fun run() {
        val visibleItems = listState.layoutInfo.visibleItemsInfo.size / 2
        // Index 7 with five visible items targets 5 (5 / 2 = 2); index 1 would give -1, which is
        // clamped to 0.
        listState.animateScrollToItem(0.coerceAtLeast(selectedIndex - visibleItems))
    }
}
