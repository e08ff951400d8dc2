/*
 * Wraps a linear-layout RecyclerView in a SwipeRefreshLayout and stacks a FrameLayout for the
 * empty view over both. The pull gesture runs onPullRefresh, and a RecyclerViewOnScroll given this
 * view watches the list's scrolling. Refresh and load-more requests both go to the
 * PullLoadMoreListener, which must call setPullLoadMoreCompleted once its data has arrived to
 * clear the flags and the spinner. An observer registered on the current adapter keeps the empty
 * view's visibility in step with the item count.
 */
package com.meltavio.gui.zrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/*
 * RecyclerView with pull-to-refresh (a SwipeRefreshLayout around it), load-more when the last item
 * scrolls into view (RecyclerViewOnScroll) and an empty view shown while the adapter has no items.
 * Written for the callers in the app, since this copy of the library came without it.
 */
public class ZRecyclerView extends FrameLayout {

    /** Receives the pull-to-refresh and load-more requests. */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private final SwipeRefreshLayout swipeRefreshLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private PullLoadMoreListener pullLoadMoreListener;
    private BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Set only when a load-more completes without adding items; cleared when a pull refresh
     * starts.
     */
    private boolean noMoreData;
    private boolean proceeConflict;
    /**
     * The item count when the current load-more began, compared with the count at completion.
     */
    private int itemCountAtLoadMore;

    /**
     * These three notifications are the ones that can change the item count, so each one rechecks
     * whether the empty view should show.
     */
    private final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addOnScrollListener(new RecyclerViewOnScroll(this));
        swipeRefreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeRefreshLayout.setOnRefreshListener(this::onPullRefresh);
        addView(swipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyContainer = new FrameLayout(context);
        emptyContainer.setVisibility(GONE);
        // Added after the refresh layout, so the empty container draws over the list while it is
        // visible.
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recyclerView.getAdapter();
        // Detaching from the old adapter stops its later changes from toggling the empty view.
        if (old != null) old.unregisterAdapterDataObserver(emptyObserver);
        // The click listener reaches the adapter before the RecyclerView binds it; adapters of
        // other types get no listener.
        if (adapter instanceof BaseRecyclerAdapter && onItemClickListener != null) {
            ((BaseRecyclerAdapter) adapter).setOnItemClickListener(onItemClickListener);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(emptyObserver);
        // Checked at once, because a null or already empty adapter sends no notification.
        updateEmptyView();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setPullLoadMoreListener(PullLoadMoreListener listener) {
        this.pullLoadMoreListener = listener;
    }

    /** The listener is handed to the adapter, now and whenever one is set. */
    @SuppressWarnings("unchecked")
    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (recyclerView.getAdapter() instanceof BaseRecyclerAdapter) {
            ((BaseRecyclerAdapter) recyclerView.getAdapter()).setOnItemClickListener(listener);
        }
    }

    /** Shown in place of the list while the adapter has no items. */
    public void setEmptyView(View emptyView) {
        emptyContainer.removeAllViews();
        if (emptyView != null) {
            // A view can have only one parent and addView throws otherwise, so it is taken off its
            // current parent first.
            if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            emptyContainer.addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updateEmptyView();
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnabled = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        this.pullRefreshEnabled = enable;
        // Unlike setSwipeRefreshEnable, this also records the choice that isPullRefreshEnabled
        // reports.
        swipeRefreshLayout.setEnabled(enable);
    }

    /** Turns the swipe gesture on or off for now, e.g. while the list is not at its top. */
    public void setSwipeRefreshEnable(boolean enable) {
        swipeRefreshLayout.setEnabled(enable);
    }

    /** When set, a parent scrolling view does not take this view's touch gestures. */
    public void setIsProceeConflict(boolean proceeConflict) {
        this.proceeConflict = proceeConflict;
    }

    /** Ends a refresh or load-more; a load-more that added no items means there is no more data. */
    public void setPullLoadMoreCompleted() {
        // Only a load-more decides noMoreData: with 20 items when it began and still 20 now it
        // becomes true, while 30 now makes it false. Completing a refresh leaves the flag as the
        // refresh start set it.
        if (loadingMore) noMoreData = getItemCount() <= itemCountAtLoadMore;
        refreshing = false;
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public void startLoadMore() {
        // Further triggers while a load-more runs are ignored until setPullLoadMoreCompleted
        // clears the flag.
        if (loadingMore) return;
        loadingMore = true;
        itemCountAtLoadMore = getItemCount();
        if (pullLoadMoreListener != null) pullLoadMoreListener.onLoadMore();
    }

    private void onPullRefresh() {
        refreshing = true;
        // A refresh reloads from the start, so an earlier end of data no longer holds.
        noMoreData = false;
        if (pullLoadMoreListener != null) {
            pullLoadMoreListener.onRefresh();
        } else {
            // With no listener nothing would ever complete the refresh, so the spinner is stopped
            // here.
            setPullLoadMoreCompleted();
        }
    }

    private int getItemCount() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void updateEmptyView() {
        // Shows only when an empty view has been set and the count is zero; a missing adapter
        // counts as zero.
        boolean empty = emptyContainer.getChildCount() > 0 && getItemCount() == 0;
        emptyContainer.setVisibility(empty ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on each ACTION_DOWN because Android clears the disallow request at the start of
        // every gesture; it then holds for the rest of that gesture.
        if (proceeConflict && ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
