/*
 * Draws horizontal grid lines across the full width inside a band that starts mTopPadding below
 * the top and ends mAxisHeight above the bottom. After setData with a positive maximum and step, a
 * line marks each multiple of the step from 0 up to the maximum. Otherwise a fixed set of evenly
 * spaced lines is drawn.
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
import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.base.extensions.Extension;

/**
 * 网格view控件
 */
public class GridViewNew extends View {
    private final int mYDivider = 5;
    private final float mAxisHeight = Extension.dp2px(40);
    private final float mTopPadding = Extension.dp2px(14);
    private Paint mPaint;
    private float mMaxYAxis = 0;
    private float mStep = 0;

    public GridViewNew(Context context) {
        super(context);

        init();
    }

    public GridViewNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GridViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GridViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(Extension.dp2px(1));
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.theme_chart_gird));
    }

    @Override
    public void onDraw(Canvas canvas) {
        float measuredWidth = getMeasuredWidth();
        float measuredHeight = getMeasuredHeight() - mAxisHeight - mTopPadding;
        if (mStep > 0 && mMaxYAxis > 0) {
            // The line count is rounded. A maximum of 100 with step 25 gives lines for 0, 25, 50,
            // 75 and 100, from the band's bottom to its top, while step 30 gives round(3.33) = 3
            // and lines for 0, 30, 60 and 90.
            int yLength = Math.round(mMaxYAxis / mStep);
            for (int yPosition = 0; yPosition <= yLength; yPosition++) {
                float h = ((mStep * yPosition) / mMaxYAxis);
                float y = mTopPadding + ((1 - h) * measuredHeight);
                canvas.drawLine(0, y, measuredWidth, y, mPaint);
            }
        } else {
            // Draws mYDivider lines at fifths of the band, starting at its top, so no line falls
            // on the band's bottom edge.
            for (int index = 0; index < mYDivider; index++) {
                float y = mTopPadding + index * measuredHeight / mYDivider;
                canvas.drawLine(0, y, measuredWidth, y, mPaint);
            }
        }
    }

    public void setData(float maxYAxis, float step) {
        this.mMaxYAxis = maxYAxis;
        this.mStep = step;
        invalidate();
    }
}
