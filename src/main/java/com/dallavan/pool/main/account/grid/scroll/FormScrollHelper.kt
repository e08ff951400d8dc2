package com.dallavan.pool.main.account.grid.scroll

import androidx.recyclerview.widget.RecyclerView

/**
 * Scrolls the lists of one form together (MyAccountActivityNew: the coin header row, the account
 * column and the data grid): a scroll the user drives on one list is applied to the others, which
 * take the axes their layout managers scroll. Tells the listener when the form reaches or leaves
 * its right end, and asks for the next page when a list comes to its bottom while more rows are
 * left and no page is loading.
 */
class FormScrollHelper {
    private val recyclerViews = mutableListOf<RecyclerView>()
    private var listener: OnFormScrollListener? = null
    private var loading = false
    private var hasMore = false
    private var atEnd: Boolean? = null
    /** True while the other lists follow a scroll, so their own callbacks do not echo it back. */
    private var following = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // A new drag on one list stops a fling still running on the others.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerViews.filter { it !== recyclerView }.forEach { it.stopScroll() }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (following) return
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                following = true
                recyclerViews.filter { it !== recyclerView }.forEach { it.scrollBy(dx, dy) }
                following = false
            }
            if (dx != 0) {
                val end = !recyclerView.canScrollHorizontally(1)
                if (end != atEnd) {
                    atEnd = end
                    listener?.onScrollEndChanged(end)
                }
            }
            if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                loading = true
                listener?.onLoadMore()
            }
        }
    }

    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerViews.add(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    fun setOnFormScrollListener(listener: OnFormScrollListener) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    interface OnFormScrollListener {
        /** [showFixed] is true once the form shows its right end, false when it leaves it. */
        fun onScrollEndChanged(showFixed: Boolean)

        fun onLoadMore()
    }
}
