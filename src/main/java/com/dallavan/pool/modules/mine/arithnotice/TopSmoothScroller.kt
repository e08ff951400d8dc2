/*
 * Makes RecyclerView smooth scrolls stop with the target item aligned to the start edge,
 * vertically and horizontally.
 */
package com.dallavan.pool.modules.mine.arithnotice

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/**
 * 滑动到顶部
 */
class TopSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
  override fun getVerticalSnapPreference(): Int {
    return SNAP_TO_START
  }

  override fun getHorizontalSnapPreference(): Int {
    return SNAP_TO_START
  }
}
