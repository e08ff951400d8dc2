/*
 * Scrolls a lazy tab list so the selected tab sits roughly centered.
 */
package com.dallavan.pool.modules.observer

import androidx.compose.foundation.lazy.LazyListState

/**
 * 确保选中的币种 Tab 居中显示
 */
suspend fun scrollToSelectedCoinTab(
    listState: LazyListState,
    selectedIndex: Int
) {
    val layoutInfo = listState.layoutInfo
    val visibleItems = layoutInfo.visibleItemsInfo
    val visibleItemCount = visibleItems.size

    // 计算应该滚动到的位置，使选中的 Tab 尽量居中
    val itemsToShowBefore = visibleItemCount / 2
    // For example, with 5 visible items and selectedIndex 7, the target is 7 - 2 = 5, and small
    // indexes clamp to 0.
    val targetIndex = (selectedIndex - itemsToShowBefore).coerceAtLeast(0)

    listState.animateScrollToItem(targetIndex)
}
