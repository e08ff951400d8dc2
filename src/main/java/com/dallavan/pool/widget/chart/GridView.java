/*
 * Draws a light grid: horizontal lines between the left and right paddings, and vertical lines
 * over the area above the bottom padding. needTopPadding decides whether the horizontal lines
 * start below the top edge or at it. Each setter triggers a redraw.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 网格
 */

public class GridView extends View {
    /**
     * Both paddings are converted from dp to pixels when the view is created.
     */
    private float horizontalPadding = ChartUtils.dp2px(getContext(), 40f);
    private float bottomPadding = ChartUtils.dp2px(getContext(), 40f);
    private Paint gridPaint;
    /**
     * The number of horizontal lines drawn, and in top-padding mode also the number of vertical
     * lines.
     */
    private int yDivisions = 5;
    private boolean needTopPadding = true;

    public GridView(Context context) {
        super(context);
        initPaint();
    }

    public GridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public GridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(0x33C9CACB);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float leftX = horizontalPadding;
        float rightX = getWidth() - horizontalPadding;
        if (needTopPadding) {
            for (int i = 0; i < yDivisions; i++) {
                // The lines sit at (i + 1) / (n + 1) of the height above the bottom padding. With
                // height 240, bottom padding 40 and n = 5, they fall at about 33.3, 66.7, 100,
                // 133.3 and 166.7.
                float y = (i + 1) * (getMeasuredHeight() - bottomPadding) / (yDivisions + 1);
                canvas.drawLine(leftX, y, rightX, y, gridPaint);
            }
            float bottomY = getMeasuredHeight() - bottomPadding;
            for (int i = 0; i < yDivisions; i++) {
                // This is integer division, so positions are truncated: width 1000 with n = 5
                // gives 166, 333, 500, 666 and 833. The paddings are not applied here.
                float x = getMeasuredWidth() * (i + 1) / (yDivisions + 1);
                canvas.drawLine(x, 0, x, bottomY, gridPaint);
            }
        } else {
            for (int i = 0; i < yDivisions; i++) {
                // The first line is at y = 0 with spacing height / n, so there is no line at the
                // bottom edge. With 200 and n = 5 the lines fall at 0, 40, 80, 120 and 160.
                float y = i * (getMeasuredHeight() - bottomPadding) / yDivisions;
                canvas.drawLine(leftX, y, rightX, y, gridPaint);
            }
            float bottomY = getMeasuredHeight() - bottomPadding;
            // Always five lines at sixths of the width, whatever yDivisions is, also using integer
            // division.
            for (int i = 0; i < 5; i++) {
                float x = getMeasuredWidth() * (i + 1) / 6;
                canvas.drawLine(x, 0, x, bottomY, gridPaint);
            }
        }
    }

    /**
     * A new value in pixels; invalidate redraws the grid with it.
     */
    public void setBottomPadding(float bottomPadding) {
        this.bottomPadding = bottomPadding;
        invalidate();
    }

    public void setIsNeedTopPadding(boolean needTopPadding) {
        this.needTopPadding = needTopPadding;
        invalidate();
    }

    /**
     * A value of 0 draws no horizontal lines, and in top-padding mode no vertical lines either.
     */
    public void setYDivider(int yDivisions) {
        this.yDivisions = yDivisions;
        invalidate();
    }
}
