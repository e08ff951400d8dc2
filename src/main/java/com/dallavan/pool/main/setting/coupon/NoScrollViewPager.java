/*
 * ViewPager whose swipe paging stays off until setIsCanScroll(true) is called, and whose page
 * changes never animate. While canScroll is false, both touch hooks return false without calling
 * the parent, so swipes are neither intercepted nor handled and touches go on to the child views.
 */
package com.dallavan.pool.main.setting.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * @Description: 禁止滑动的ViewPager
 */
public class NoScrollViewPager extends ViewPager {
    private boolean canScroll;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return canScroll && super.onTouchEvent(event);
    }


    /**
     * Both overloads force smoothScroll to false, so a page change jumps straight to the target
     * even when the caller asks for animation.
     */
    @Override
    public void setCurrentItem(int index) {
        super.setCurrentItem(index, false);
    }

    @Override
    public void setCurrentItem(int index, boolean smoothScroll) {
        super.setCurrentItem(index, false);
    }

    public void setIsCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    protected NoScrollViewPager() {
        super(null);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
