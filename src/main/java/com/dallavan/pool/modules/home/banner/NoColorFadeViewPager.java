/*
 * ViewPager that turns off the over-scroll edge effect in both constructors, so swiping past
 * either end shows no glow.
 */
package com.dallavan.pool.modules.home.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class NoColorFadeViewPager extends ViewPager {
    public NoColorFadeViewPager(Context context) {
        super(context);
        setNoOverScroll();
    }

    public NoColorFadeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNoOverScroll();
    }

    public final void setNoOverScroll() {
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
