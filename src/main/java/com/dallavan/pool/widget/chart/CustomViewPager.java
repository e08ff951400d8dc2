/*
 * A ViewPager that counts any BezierLineChartWidget under the touch as scrollable, so horizontal
 * drags on the chart are not taken as page swipes. Its other overrides just call the superclass.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    /**
     * Returning true tells ViewPager that this child can scroll by dx, so the pager leaves the
     * drag to it. It logs on each such check.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // 判断当前触摸位置是否位于需要滚动的子View上
        if (v != null && v instanceof BezierLineChartWidget) {
            Log.e("canScroll>>>", "canScroll");
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    protected CustomViewPager() {
        super(null);
    }

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
