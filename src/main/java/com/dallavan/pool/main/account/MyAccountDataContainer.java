/*
 * A ConstraintLayout that takes over any touch event with more than one pointer, so its children
 * do not receive multi-finger gestures. Single-pointer and null events get the default handling.
 * The constructors chain to the three-argument form, which calls an empty initAttributes.
 */
package com.dallavan.pool.main.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MyAccountDataContainer extends ConstraintLayout {
    public MyAccountDataContainer(@NonNull Context context) {
        this(context, null);
    }

    public MyAccountDataContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAccountDataContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev != null) {
            // For example, a second finger down gives a pointer count of 2, so the event is
            // intercepted; one finger gives 1 and falls through.
            if (ev.getPointerCount() > 1) {
                return true;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
}
