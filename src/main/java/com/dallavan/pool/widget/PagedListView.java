package com.dallavan.pool.widget;

import android.content.Context;

import com.dallavan.pool.main.Constants;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;
import com.meltavio.gui.zrecyclerview.ZRecyclerView;

import java.util.List;

/**
 * One page of a tabbed list: a pull-to-refresh list that asks its listener for page 1 on a pull
 * and for the next page when the end scrolls into view. The index tells the listener which list
 * is asking.
 */
public class PagedListView<T> extends ZRecyclerView {

    /** Told what a list needs; index is the one given to the constructor. */
    public interface PagedListListener {
        void resetList(int index);

        void refreshPage(int index, int page);

        void loadMorePage(int index, int page);
    }

    private final PagedListListener listener;
    private final int index;
    private BaseRecyclerAdapter<T> adapter;
    private int page = Constants.FIRST_PAGE;

    public PagedListView(Context context, PagedListListener listener, int index) {
        super(context);
        this.listener = listener;
        this.index = index;
        setPullLoadMoreListener(new PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = Constants.FIRST_PAGE;
                PagedListView.this.listener.resetList(PagedListView.this.index);
                PagedListView.this.listener.refreshPage(PagedListView.this.index, page);
            }

            @Override
            public void onLoadMore() {
                page++;
                PagedListView.this.listener.loadMorePage(PagedListView.this.index, page);
            }
        });
    }

    public void setAdapter(BaseRecyclerAdapter<T> adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * replace true shows only these items; false adds them after the ones shown.
     */
    public void setData(List<T> items, boolean replace) {
        if (adapter != null && items != null) {
            if (replace) {
                adapter.replaceAll(items);
            } else {
                adapter.addAll(items);
            }
        }
        setPullLoadMoreCompleted();
    }

    /** Back to page 1 with an empty list. */
    public void reset() {
        page = Constants.FIRST_PAGE;
        if (adapter != null) {
            adapter.replaceAll(null);
        }
    }
}
