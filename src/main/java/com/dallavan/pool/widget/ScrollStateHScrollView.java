package com.dallavan.pool.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that says whether it has reached its right edge, and that can carry a
 * second one along (two tables whose columns scroll together, e.g. a header row and the rows under
 * it).
 */
public class ScrollStateHScrollView extends HorizontalScrollView {

    public interface OnScroll2RightListener {
        void onScroll2Right(boolean scroll2Right);
    }

    private OnScroll2RightListener scroll2RightListener;
    private ScrollStateHScrollView bindScrollView;

    public ScrollStateHScrollView(Context context) {
        super(context);
    }

    public ScrollStateHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll2RightListener(OnScroll2RightListener listener) {
        scroll2RightListener = listener;
    }

    /**
     * The view that scrolls to the same x as this one.
     */
    public void setBindScrollView(ScrollStateHScrollView view) {
        bindScrollView = view;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (bindScrollView != null && bindScrollView.getScrollX() != l) {
            bindScrollView.scrollTo(l, 0);
        }
        if (scroll2RightListener != null && getChildCount() > 0) {
            int maxScrollX = getChildAt(0).getWidth() - getWidth();
            scroll2RightListener.onScroll2Right(l >= maxScrollX);
        }
    }
}
