/*
 * A NestedScrollView that stops intercepting once a gesture moves farther horizontally than
 * vertically past the touch slop, so horizontal drags stay with the child views. The state is
 * reset on each down, up and cancel.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public final class HInterceptNestscrollView extends NestedScrollView {
    private float downY;
    private float downX;
    private boolean isIntercepting;
    private int touchSlop;

    /**
     * Passes null attrs to the two-argument constructor, which also reads the touch slop.
     */
    public HInterceptNestscrollView(Context context) { this(context, null); }

    public HInterceptNestscrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    public HInterceptNestscrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The action is boxed so that a null event skips every branch and goes straight to super.
        Integer action = null;
        if (ev != null) {
            action = ev.getAction();
        }
        // 0, 2, 1 and 3 are MotionEvent's DOWN, MOVE, UP and CANCEL. DOWN records the start point
        // for the later MOVE checks.
        if(action != null && action == 0) {
            this.downY = ev.getY();
            this.downX = ev.getX();
            this.isIntercepting = false;
        } else if (action !=null && action == 2) {
            // Once a gesture counts as horizontal, its remaining moves return false without
            // calling super.
            if (this.isIntercepting) {
                return false;
            }

            float moveY = ev.getY();
            float moveX = ev.getX();
            float offsetX = Math.abs(moveX - this.downX);
            float offsetY = Math.abs(moveY - this.downY);
            // With a slop of 16, dx 20 and dy 10 count as horizontal and stop intercepting, while
            // dx 20 and dy 25 fall through to the normal scroll handling.
            if (offsetX > (float)this.touchSlop) {
                if (offsetX > offsetY) {
                    this.isIntercepting = true;
                    return false;
                }
            }
        } else if (action != null && action == 1 ||  action != null && action == 3) {
            // Ending the gesture clears the flag so the next gesture is judged afresh.
            this.isIntercepting = false;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
