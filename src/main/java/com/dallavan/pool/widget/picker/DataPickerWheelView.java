/*
 * A ScrollView subclass that shows its items as a column of equally tall TextViews in an inner
 * LinearLayout. offset blank rows above and below the items let the first and last item reach the
 * middle. rebuild() recreates the rows and sizes the view to 2 × offset + 1 rows. Scroll position
 * maps to an index as scrollY / itemHeight. Lifting the finger starts settleCheck, which polls
 * until the scroll stops, then snaps to the nearest row and calls the listener with isUserScroll
 * true.
 */
package com.dallavan.pool.widget.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel of DatePicker: a vertical list of texts that snaps to the row in the middle. "offset"
 * rows show above and below the selected one, which sits between two lines. When the wheel comes
 * to rest (or setItems selects a row) the listener gets the selected index and text.
 */
public class DataPickerWheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnWheelViewListener listener;
    /**
     * The default of 1 makes the wheel three rows tall.
     */
    private int offset = 1;
    /**
     * Height of one row in px. rebuild() measures it from the first row only, and every row is
     * taken to be this tall.
     */
    private int itemHeight;
    /**
     * Index into items, not into the container's children, which are shifted down by offset.
     */
    private int selectedIndex;
    private int outerTextColor = 0xFF9195A3;
    private int centerTextColor = 0xFF333333;
    private int textSizeSp = 16;
    private boolean lineVisible = true;

    /**
     * Checks scrollY every 50 ms until two readings agree, which also waits out a fling that keeps
     * moving after the finger lifts. Resetting lastY to -1 makes the next round of checks start
     * fresh.
     */
    private final Runnable settleCheck = new Runnable() {
        private int lastY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastY) {
                lastY = y;
                postDelayed(this, 50);
                return;
            }
            lastY = -1;
            // Math.max guards against dividing by a zero itemHeight. For example, itemHeight 40
            // and a resting scrollY of 95 give round(2.375) = 2, and snapTo then scrolls to 80.
            snapTo(Math.round(y / (float) Math.max(itemHeight, 1)), true);
        }
    };

    public DataPickerWheelView(Context context) {
        super(context);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(0xFFE6E6E6);
        // The lines are one dp thick.
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> list) {
        setItems(list, 0);
    }

    public void setItems(List<String> list, int selected) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
        // The listener hears of the new selection at once; the wheel scrolls to it once laid out.
        int index = Math.max(0, Math.min(selected, items.size() - 1));
        selectedIndex = index;
        refreshColors();
        // scrollTo jumps straight to the row, and settleCheck does not run, because only a touch
        // release starts it.
        post(() -> scrollTo(0, selectedIndex * itemHeight));
        if (listener != null && !items.isEmpty()) {
            // isUserScroll is false here, which tells a selection made in code apart from one made
            // by dragging.
            listener.onSelected(false, selectedIndex, items.get(selectedIndex));
        }
    }

    /** Rows shown above and below the selected one. */
    public void setOffset(int offset) {
        // A negative value counts as 0, which leaves only the selected row visible. selectedIndex
        // is kept, but the wheel is not scrolled to it again.
        this.offset = Math.max(offset, 0);
        rebuild();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    public void setTextColor(int outerTextColor, int centerTextColor) {
        this.outerTextColor = outerTextColor;
        this.centerTextColor = centerTextColor;
        refreshColors();
    }

    /** Text size in sp. */
    public void setTextSize(int textSize) {
        // The text size sets the row height, so the rows are rebuilt and remeasured.
        this.textSizeSp = textSize;
        rebuild();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private void rebuild() {
        container.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        // 8 dp of padding on each side of every row.
        int padding = (int) (8 * density);
        itemHeight = 0;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        for (String row : rows) {
            TextView tv = new TextView(getContext());
            tv.setText(row);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tv.setPadding(padding, padding, padding, padding);
            container.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Only the first row is measured, with an unspecified width and height. Each row uses
            // the same single-line text size and padding.
            if (itemHeight == 0) {
                tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = tv.getMeasuredHeight();
            }
        }
        // The wheel is exactly as tall as the rows it shows.
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        // For example, offset 1 and itemHeight 40 give a wheel 120 px tall.
        int height = itemHeight * (offset * 2 + 1);
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            // A view that has no layout params yet can only be given a minimum height.
            setMinimumHeight(height);
        }
        refreshColors();
    }

    /**
     * Child i shows item i - offset, so the selected item is child selectedIndex + offset. That
     * child gets the center colour; every other child, blank rows included, gets the outer colour.
     */
    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(
                    i == selectedIndex + offset ? centerTextColor : outerTextColor);
        }
    }

    private void snapTo(int index, boolean fromUser) {
        if (items.isEmpty()) {
            return;
        }
        // The index is clamped, so a scroll that rests near either end still selects the first or
        // last item. The listener is called on every snap, even when the index has not changed.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        smoothScrollTo(0, selectedIndex * itemHeight);
        refreshColors();
        if (listener != null) {
            listener.onSelected(fromUser, selectedIndex, items.get(selectedIndex));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This runs only on release, because while the finger is down the scroll follows it. Any
        // pending check is removed first, so repeated releases keep a single chain of checks.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain of checks so that it does not keep running on a detached view.
        removeCallbacks(settleCheck);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (lineVisible && itemHeight > 0) {
            // Drawing is in content coordinates, so adding getScrollY() keeps the lines fixed on
            // screen around the middle row. For example, offset 1, itemHeight 40 and scrollY 80
            // give lines at 120 and 160, which is 40 and 80 on screen.
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }
}
