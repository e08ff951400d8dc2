/*
 * Item decoration that reserves space below every child and paints a strip dividerSize pixels
 * thick next to each visible child, using a Drawable, a Paint, or both. The orientation decides
 * whether the strip runs along the bottom edge between the parent's side paddings or along the
 * right edge between its top and bottom paddings.
 */
package com.meltavio.gui.zrecyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 * recyclerview分割线
 */
public class ZRecycleViewDivider extends RecyclerView.ItemDecoration {
    private Drawable divider;    // 分割线的Drawable
    private int dividerSize;    // 分割线的高度
    /**
     * This fills the same bounds after the drawable is drawn, so when both are set the paint
     * covers the drawable.
     */
    private Paint paint;
    private int orientation;

    /**
     * @param orientation RecyclerView.VERTICAL draws the strip right of each child; any other value
     *                    draws it below each child
     * @param divider     may be null when paint is given, and the other way round
     */
    public ZRecycleViewDivider(int orientation, int dividerSize, Drawable divider, Paint paint) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        this.divider = divider;
        this.paint = paint;
    }

    /**
     * 绘制横向 item 分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The strip spans the parent's inner width, not the child's width, so it crosses every
        // column.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            // A child is skipped only when its plain tag is a String and its tag under
            // srv_reserved_ivew equals "reservedView"; a child that has only the keyed tag still
            // gets a strip.
            if (child.getTag() != null && child.getTag() instanceof String && "reservedView".equals((String) child.getTag(R.id.srv_reserved_ivew))) {
                continue;
            }

            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin: a child bottom of 100, a margin of
            // 4 and a dividerSize of 2 give a strip from 104 to 106.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        // The strip runs between the parent's top and bottom padding; unlike drawHorizontal, no
        // child is skipped here.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts to the right of the child's right margin and is dividerSize pixels
            // wide.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 设置item偏移，预留出分割线的位置
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Any orientation but RecyclerView.VERTICAL, RecyclerView.HORIZONTAL (0) among them, runs
        // drawHorizontal.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

}
