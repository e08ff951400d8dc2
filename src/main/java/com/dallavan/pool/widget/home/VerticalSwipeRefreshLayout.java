package com.dallavan.pool.widget.home;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Only code in this package or a subclass can create this view, through the protected constructor.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    protected VerticalSwipeRefreshLayout() {
        super(null);
    }
}
