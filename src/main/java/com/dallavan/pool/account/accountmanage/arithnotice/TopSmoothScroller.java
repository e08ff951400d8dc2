/*
 * Smooth scroller whose horizontal and vertical snap preference is -1 (SNAP_TO_START), so the
 * target view ends aligned at the start edge.
 */
package com.dallavan.pool.account.accountmanage.arithnotice;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return -1;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return -1;
    }
}
