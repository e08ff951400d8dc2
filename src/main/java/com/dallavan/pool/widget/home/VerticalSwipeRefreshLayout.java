package com.dallavan.pool.widget.home;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Created from a layout or in code through the constructor taking a context and attributes.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {

    protected VerticalSwipeRefreshLayout() {
        super(null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
