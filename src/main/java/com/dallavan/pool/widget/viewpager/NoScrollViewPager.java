/*
 * Both touch handlers short-circuit on canScroll, which starts false, so a new pager ignores
 * swipes until it is set.
 */
package com.dallavan.pool.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager the user can't swipe: pages change only from code. setIsCanScroll(true) turns
 * swiping back on.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean canScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While canScroll is false, super is never called, so the pager never starts a drag and
        // its pages still get their own touches.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed.
        return canScroll && super.onTouchEvent(event);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
