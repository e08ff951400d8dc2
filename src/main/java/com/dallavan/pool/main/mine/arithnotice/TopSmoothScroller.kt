/*
 * Smooth scroller that brings the target item to the RecyclerView's start edge, top or left,
 * instead of the nearest visible position.
 */
package com.dallavan.pool.main.mine.arithnotice

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 让RecyclerView你想要的item定位在顶部
 *
 */
class TopSmoothScroller internal constructor(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int {
        // RecyclerView中item对齐方式，可以在这里设置
        // SNAP_TO_START          设置将item投放到屏幕的左边/上边
        // SNAP_TO_END            设置将item投放到屏幕的右边/下边
        // SNAP_TO_ANY            设置将item能够出现在屏幕的任何位置
        return SNAP_TO_START
    }

    /**
     * Horizontal scrolls also align the target to the left edge.
     */
    override fun getHorizontalSnapPreference(): Int {
        return SNAP_TO_START
    }
}
