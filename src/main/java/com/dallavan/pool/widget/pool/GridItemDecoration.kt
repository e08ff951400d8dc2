package com.dallavan.pool.widget.pool

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid of [spanCount] columns: [spacing] px between columns and
 * below every row but the last; the outer edges get none. The column is the adapter position
 * modulo [spanCount], so every item must take one span.
 */
class GridItemDecoration @JvmOverloads constructor(
    private val spanCount: Int,
    private val spacing: Int = (8 * Resources.getSystem().displayMetrics.density).toInt()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val column = position % spanCount
        // Each column gives up the same total width, so the cells stay equally wide.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        val lastRowStart = (state.itemCount - 1) / spanCount * spanCount
        outRect.bottom = if (position >= lastRowStart) 0 else spacing
    }
}
