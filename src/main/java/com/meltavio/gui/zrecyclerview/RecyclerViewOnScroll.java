/*
 * Scroll listener for a ZRecyclerView: on each scroll it allows pull-to-refresh only while the
 * list is at its top, and it starts loading more once the last item is fully visible and the
 * scroll moves forward. It reads positions from grid, linear or staggered layout managers and
 * drives the ZRecyclerView through its flags and startLoadMore.
 */
package com.meltavio.gui.zrecyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/*
 * recyclerview滑动逻辑
 */
public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {
    private ZRecyclerView recyclerView;

    public RecyclerViewOnScroll(ZRecyclerView zRecyclerView) {
        this.recyclerView = zRecyclerView;
    }

    /**
     * Returns the largest value in the array; the array needs at least one element, which a span
     * count of one or more provides.
     */
    private int findMaxValue(int[] data) {
        int max = data[0];
        for (int i : data) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView rv, int dx, int dy) {
        super.onScrolled(rv, dx, dy);
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        // This is the total item count, not the visible count, so visibleItemCount - 1 is the last
        // position.
        int visibleItemCount = layoutManager.getItemCount();
        int lastCompletelyVisibleItem = 0;
        int firstCompletelyVisibleItem = 0;

        // Grid is checked before linear because GridLayoutManager extends LinearLayoutManager; any
        // other layout manager leaves both positions at 0.
        if (layoutManager instanceof GridLayoutManager) {
            lastCompletelyVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            firstCompletelyVisibleItem = ((GridLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastCompletelyVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            firstCompletelyVisibleItem = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[manager.getSpanCount()];
            manager.findLastCompletelyVisibleItemPositions(lastPositions);
            lastCompletelyVisibleItem = findMaxValue(lastPositions);

            int[] firstPositions = new int[manager.getSpanCount()];
            // For staggered grids the top test uses the first partly visible position of the first
            // span.
            manager.findFirstVisibleItemPositions(firstPositions);
            firstCompletelyVisibleItem = firstPositions[0];
        }

        // A value of -1 means no item is fully visible, for example in an empty list, and that
        // still counts as being at the top.
        if (firstCompletelyVisibleItem == 0 || firstCompletelyVisibleItem == -1) {
            if (recyclerView.isPullRefreshEnabled()) {
                recyclerView.setSwipeRefreshEnable(true);
            }
        } else {
            recyclerView.setSwipeRefreshEnable(false);
        }

        // Example: with 20 items, loading starts once position 19 is fully visible, no refresh or
        // load is running, and more data is expected.
        if (recyclerView.isLoadMoreEnabled() && !recyclerView.isRefreshing() && !recyclerView.isLoadingMore() && lastCompletelyVisibleItem == visibleItemCount - 1 && !
                recyclerView.isNoMoreData()) {
            // Only a forward scroll triggers it, so scrolling back while the last item is still in
            // view does not.
            if (dy > 0 || dx > 0) {
                recyclerView.startLoadMore();
            }
        }
    }
}
