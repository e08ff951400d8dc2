/*
 * Extends RecyclerView with a load-more footer and a trigger at the end of the list. setAdapter
 * wraps the caller's adapter in WrapAdapter, which adds one footer row, while getAdapter keeps
 * returning the caller's adapter. A scroll listener added at construction checks, each time
 * scrolling stops, whether the last visible row has reached the end, and if so calls the load-more
 * callback. The caller drives the shared flags: setHasMoreData(true) enables the trigger, and
 * finishLoadMore must be called after each load before another can start.
 */
package com.dallavan.pool.widget.recyclerview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.Logger

class LoadMoreRecyclerViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Holds the caller's adapter unwrapped; the scroll listener reads its item count, which does
     * not include the footer.
     */
    private var mOriginAdapter: Adapter<ViewHolder>? = null

    private lateinit var mLoadMoreView: View

    private var canLoadMore = true

    private var mHasMoreData = false

    private var mIsLoadingMore = false

    private lateinit var mOnLoadMoreListener: () -> Unit

    override fun setAdapter(adapter: Adapter<*>?) {
        mOriginAdapter = adapter as Adapter<ViewHolder>?
        super.setAdapter(if (adapter != null) WrapAdapter(adapter as Adapter<ViewHolder>) else null)
    }

    override fun getAdapter(): Adapter<ViewHolder>? = mOriginAdapter

    enum class ViewType(val type: Int) {
        NORMAL(0),
        FOOTER(1);
    }

    /**
     * Returns -1 unless the layout manager is a LinearLayoutManager or a subclass such as
     * GridLayoutManager; with -1 the end check passes only when the adapter is empty (-1 >= 0 -
     * 1).
     */
    private fun getLastVisibleItem(): Int {
        val layoutManager = layoutManager
        return if (layoutManager != null && layoutManager is LinearLayoutManager)
            layoutManager.findLastVisibleItemPosition() else -1
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        // One footer view is created here and passed to every LoadMoreViewHolder the wrapper
        // creates.
        mLoadMoreView = TextView(context)
        // Full width and 50 dp tall, converted to pixels by dp2px.
        mLoadMoreView.layoutParams = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            50f.dp2px()
        )
        mLoadMoreView.setBackgroundColor(Color.RED)

        addOnScrollListener(object: OnScrollListener() {

            var mScrolled = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (mOriginAdapter == null) {
                    return
                }
                if (newState == SCROLL_STATE_IDLE) {
                    // Example: with 20 items the wrapper shows positions 0 to 19 plus the footer
                    // at 20. Stopping with 19 or 20 as the last visible position gives
                    // lastPosition >= 19, so a load starts if mHasMoreData is true and no load is
                    // running.
                    val childCount = recyclerView.childCount
                    val totalCount = mOriginAdapter!!.itemCount
                    val lastPosition = getLastVisibleItem()
                    Logger.d(TAG, "mIsLoadingMore=$mIsLoadingMore")
                    Logger.d(TAG, "mHasMoreData=$mHasMoreData")
                    // Fires only when the last visible position is the wrapped adapter's last
                    // item or the footer after it, no load is running and more data is flagged.
                    if (childCount > 0 && lastPosition >= totalCount - 1
                        && !mIsLoadingMore && mHasMoreData
                    ) {
                        // mOnLoadMoreListener is lateinit, so setOnLoadMoreListener must be called
                        // before a load can trigger. The flag is set before the call, so a
                        // finishLoadMore made within it holds.
                        mIsLoadingMore = true
                        mOnLoadMoreListener()
                    }
                }
            }
        })

    }

    fun setOnLoadMoreListener(listener: () -> Unit) {
        mOnLoadMoreListener = listener
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        mHasMoreData = hasMoreData
    }

    fun finishLoadMore() {
        mIsLoadingMore = false
    }

    // Wraps the original adapter and appends a load-more footer after its items.
    inner class WrapAdapter(val adapter: Adapter<ViewHolder>) : Adapter<ViewHolder>() {

        // The list's observer also listens to the original adapter, so the caller's own notify
        // calls refresh the list; positions are the same, as the footer comes after the items.
        override fun registerAdapterDataObserver(observer: AdapterDataObserver) {
            super.registerAdapterDataObserver(observer)
            adapter.registerAdapterDataObserver(observer)
        }

        override fun unregisterAdapterDataObserver(observer: AdapterDataObserver) {
            super.unregisterAdapterDataObserver(observer)
            adapter.unregisterAdapterDataObserver(observer)
        }

        override fun getItemCount(): Int {
            return if (canLoadMore) adapter.itemCount + 1 else adapter.itemCount
        }

        override fun getItemViewType(position: Int): Int {
            return if (canLoadMore) {
                // The footer sits at position adapter.itemCount, one past the last real item, e.g.
                // 20 for 20 items. Other positions get the base Adapter's default type 0, so the
                // original adapter's own getItemViewType is not consulted and its
                // onCreateViewHolder receives 0.
                if (position == adapter.itemCount) {
                    ViewType.FOOTER.type
                } else {
                    super.getItemViewType(position)
                }
            } else {
                super.getItemViewType(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == ViewType.FOOTER.type) {
                LoadMoreViewHolder(mLoadMoreView)
            } else {
                adapter.onCreateViewHolder(parent, viewType)
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (canLoadMore) {
                // The footer has nothing to bind, and its position would be out of range for the
                // original adapter.
                if (position == adapter.itemCount) {
                    return
                }
            }
            adapter.onBindViewHolder(holder, position)
        }

        inner class LoadMoreViewHolder(itemView: View) : ViewHolder(itemView)

    }

    companion object {
        private const val TAG = "LoadMoreRecyclerViewNew"
    }

    /**
     * Placed after the property declarations so their initializers, such as canLoadMore, run
     * before initView builds the footer and the scroll listener.
     */
    init {
        initView(context, attrs)
    }
}
