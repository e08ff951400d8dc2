/*
 * Draws a footer view under the last item of a RecyclerView while hasMore has set mHasMore.
 * getItemOffsets reserves mViewHeight of bottom space under the last adapter item, and onDraw
 * paints the footer into that gap below the last attached child. The footer is inflated, measured
 * and laid out once on its first draw and then reused, and it is drawn only with a
 * LinearLayoutManager.
 */
package com.dallavan.pool.widget.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.Logger

@Suppress("NAME_SHADOWING")
class LoadMoreDecoration(val context: Context) : RecyclerView.ItemDecoration() {
    private var loadMoreView: View? = null
    private var mHasMore = false
    /**
     * Footer height from 50f.dp2px(), used as the exact measured height, the bottom item offset
     * and the laid-out bottom edge.
     */
    private var mViewHeight = 50f.dp2px()

    private fun initLoadMoreView(parent: RecyclerView, left: Int, top: Int, right: Int, bottom: Int) {
        // The null check means inflating, measuring and layout run only once, so later calls with
        // new bounds leave the view as it was first laid out.
        if (loadMoreView == null) {
            val width = parent.width
            loadMoreView = LayoutInflater.from(context).inflate(R.layout.layout_loadmore_refreshfooter, parent, false)
            loadMoreView?.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mViewHeight, View.MeasureSpec.EXACTLY)
            )
            loadMoreView?.layout(left, top, right, bottom)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mHasMore) {
            val childPosition = parent.getChildAdapterPosition(view)
            if (childPosition == RecyclerView.NO_POSITION) {
                return
            }
            val itemCount = state.itemCount
            if (itemCount <= 0) {
                return
            }

            val lastChild = itemCount - 1
            // Only the last adapter position gets extra space: with itemCount 20, position 19 gets
            // a bottom offset of mViewHeight and every other item keeps a zero rect.
            if (childPosition == lastChild) {
                outRect.set(0, 0, 0, mViewHeight)
            }
        }
    }

    fun hasMore(hasMore: Boolean) {
        mHasMore = hasMore
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (mHasMore) {
            val childCount = parent.childCount
            if (childCount <= 0) {
                return
            }
            if (parent.layoutManager == null) return
            val layoutManager = parent.layoutManager
            if (layoutManager == null || layoutManager !is LinearLayoutManager) return
            for (i in 0 until childCount) {
                if (i == childCount - 1) {
                    val left = parent.paddingLeft
                    val right = parent.width - parent.paddingRight
                    val view = parent.getChildAt(i)
                    Logger.d(TAG, "lastView")
                    initLoadMoreView(parent, left, view.bottom, right, view.bottom + mViewHeight)
                    c.save()
                    // View.draw paints at the canvas origin, so translating to the child's bottom
                    // edge places the footer there, and save and restore undo the shift for later
                    // drawing.
                    c.translate(left.toFloat(), view.bottom.toFloat())
                    loadMoreView?.draw(c)
                    c.restore()
                }
            }
        }
    }

    companion object {
        private const val TAG = "LoadMoreDecoration"
    }
}
