/*
 * A ViewPager whose constructors both turn off over-scroll, so no edge glow appears when swiping
 * past the first or last page.
 */
package com.dallavan.pool.main.home.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 关闭边缘渐变效果的ViewPager
 */
public class NoColorFadeViewPager extends ViewPager {
    public NoColorFadeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOverScroll();
    }

    public final void initOverScroll() {
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public NoColorFadeViewPager(Context context) {
        super(context);
        initOverScroll();
    }
}
