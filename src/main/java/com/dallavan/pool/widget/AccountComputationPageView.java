package com.dallavan.pool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The pager of the older account screen: its listener hears which tab (0 the user's own
 * accounts, 1 the delegated ones) is shown.
 */
public class AccountComputationPageView extends LinearLayout {

    public interface OnPageChangeListener {
        void onTabChanged(int tabIndex);
    }

    public AccountComputationPageView(Context context) {
        super(context);
    }

    public AccountComputationPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
