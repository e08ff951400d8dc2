package com.dallavan.pool.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * A RecyclerView that asks for the next page when the user scrolls to its last item: the listener
 * set by setRecyclerViewListener is called once, and not again until finishLoadMore() (or
 * loadMoreComplete()/onLoadMoreComplete()) reports the page has arrived. setHasMoreData(false) stops the requests.
 */
class LoadMoreRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface LoadMoreListener {
        fun onLoadMore()
    }

    fun interface OnLoadMoreListener : LoadMoreListener

    fun interface LoadMoreRecyclerViewListener : LoadMoreListener

    private var mListener: LoadMoreListener? = null
    private var mHasMoreData = false
    private var mIsLoadingMore = false

    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a scroll down towards the end can ask for the next page.
                if (dy > 0) checkLoadMore()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) checkLoadMore()
            }
        })
    }

    fun setRecyclerViewListener(listener: LoadMoreListener?) {
        mListener = listener
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        mHasMoreData = hasMoreData
    }

    fun finishLoadMore() {
        mIsLoadingMore = false
    }

    fun loadMoreComplete() = finishLoadMore()

    fun onLoadMoreComplete() = finishLoadMore()

    private fun lastVisiblePosition(): Int = when (val manager = layoutManager) {
        is LinearLayoutManager -> manager.findLastVisibleItemPosition()
        is StaggeredGridLayoutManager -> manager.findLastVisibleItemPositions(null).maxOrNull() ?: NO_POSITION
        else -> NO_POSITION
    }

    private fun checkLoadMore() {
        val listener = mListener ?: return
        val itemCount = adapter?.itemCount ?: 0
        if (!mHasMoreData || mIsLoadingMore || itemCount == 0) return
        if (lastVisiblePosition() == itemCount - 1) {
            mIsLoadingMore = true
            listener.onLoadMore()
        }
    }
}
