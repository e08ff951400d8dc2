/*
 * Keeps a RecyclerView's scrolling to one axis per touch gesture. onInterceptTouchEvent records
 * where the gesture started, and the first ACTION_MOVE in onTouchEvent measures the displacement
 * from that point to choose an axis. The choice is stored in two fields: directionState is cleared
 * again when the gesture ends, while scrollAxis is left in place for fling to read. The scroll-bar
 * measurement overrides forward to the layout manager, and the touch code requires that manager to
 * be a FormLayoutManager.
 */
package com.dallavan.pool.main.account.form.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.main.account.form.layoutmanager.FormLayoutManager;

/**
 * Locks each touch gesture to one axis. The first move picks horizontal or vertical, and the
 * FormLayoutManager keeps the other axis disabled until the gesture ends.
 */
public class HVSingleRecylerView extends RecyclerView {
    private float downX;
    private float downY;
    /**
     * -1 means no axis has been chosen for the current gesture yet; 0 means horizontal and 1 means
     * vertical.
     */
    private int directionState = -1;
    /**
     * Unlike directionState, this is not reset on ACTION_UP, so fling, which RecyclerView starts
     * while handling ACTION_UP, still sees the axis of the gesture that just ended.
     */
    private int scrollAxis;

    protected HVSingleRecylerView() {
        super(null);
    }

    public HVSingleRecylerView(Context context) {
        super(context);
    }

    public HVSingleRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These six overrides ask the layout manager for extent, offset and range with a freshly
     * created State, and report 0 when no layout manager is attached.
     */
    @Override
    public int computeHorizontalScrollExtent() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeHorizontalScrollExtent(new State());
    }

    @Override
    public int computeHorizontalScrollOffset() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeHorizontalScrollOffset(new State());
    }

    @Override
    public int computeHorizontalScrollRange() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeHorizontalScrollRange(new State());
    }

    @Override
    public int computeVerticalScrollExtent() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeVerticalScrollExtent(new State());
    }

    @Override
    public int computeVerticalScrollOffset() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeVerticalScrollOffset(new State());
    }

    @Override
    public int computeVerticalScrollRange() {
        if (getLayoutManager() == null) {
            return 0;
        }
        return getLayoutManager().computeVerticalScrollRange(new State());
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // axis 0: horizontal drag, drop vertical velocity; axis 1: vertical drag, drop horizontal velocity
        if (scrollAxis == 0) {
            velocityY = 0;
        } else if (scrollAxis == 1) {
            velocityX = 0;
        }
        return super.fling(velocityX, velocityY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The down point is recorded here because a ViewGroup receives ACTION_DOWN in
            // onInterceptTouchEvent even when a child item ends up handling the touch.
            downX = e.getX();
            downY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float moveX = e.getX();
                float moveY = e.getY();

                float offsetX = moveX - downX;
                float offsetY = moveY - downY;

                // The direction is chosen once, on the first move while the state is -1 (initially,
                // or after ACTION_UP or ACTION_CANCEL has reset it). Later moves in the same gesture keep it.
                if (directionState == -1) {
                    FormLayoutManager flm = (FormLayoutManager) getLayoutManager();
                    // Ties go vertical: for example, offsetX 30 and offsetY -40 compare as 30 >
                    // 40, which is false, so vertical scrolling is chosen and horizontal scrolling
                    // is disabled.
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        directionState = 0;
                        scrollAxis = 0;
                        flm.setVerticalScrollEnabled(false);
                    } else {
                        directionState = 1;
                        scrollAxis = 1;
                        flm.setHorizontalScrollEnabled(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                directionState = -1;
                // The cast throws ClassCastException if some other layout manager is set. Both
                // axes are re-enabled whichever one the gesture disabled.
                FormLayoutManager flm = (FormLayoutManager) getLayoutManager();
                flm.setVerticalScrollEnabled(true);
                flm.setHorizontalScrollEnabled(true);
                break;
        }

        // Every event is still passed on, so RecyclerView does the actual scrolling and starts the
        // fling that is filtered above.
        return super.onTouchEvent(e);
    }
}
