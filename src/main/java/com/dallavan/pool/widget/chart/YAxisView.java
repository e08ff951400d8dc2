/*
 * Draws numeric labels for a vertical axis from 0 up to a maximum. The labels are spaced over the
 * view's height minus a 14 dp top padding and a 40 dp bottom strip. The setData overloads store
 * the maximum, unit, decimal scale, trailing-zero option and step, then request layout, because
 * onMeasure sizes the width from the formatted maximum. onDraw places labels either at multiples
 * of a fixed step or at five equal divisions. Each label is horizontally centered and formatted by
 * formatValue2Other.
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
import com.dallavan.pool.utils.BigDecimalUtil;

public class YAxisView extends View {

    private static final String TAG = "YAxisViewNew";
    public static final int LOCATION_LEFT = 0;
    public static final int LOCATION_RIGHT = 1;

    private final float mYAxisTextSize = Extension.sp2px(10);
    private float mMaxYAxis = 1; // 图中最大值
    private final float mMinYAxis = 0; // 图中最小值
    private final int mYAxisTextColor = ContextCompat.getColor(getContext(), R.color.common_color_9195A3);
    private final int mLocation = LOCATION_LEFT;
    /**
     * Same default as XAxisView's strip height; the lowest label sits this far above the view's
     * bottom.
     */
    private final float mXAxisHeight = Extension.dp2px(40); // X轴区域的高度
    private final int mYDivider = 5; // Y轴的分割数
    private boolean subzeroAndDot;
    private String mUnit; // 单位
    private int scale  = 2;
    private Paint mYAxisPaint;
    /**
     * Gap between labels; 0 or less selects the five-division layout in onDraw.
     */
    private float mStep = 0F;

    // padding
    private final float mTopPadding = Extension.dp2px(14);

    public YAxisView(Context context) {
        this(context, null);
    }


    public YAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Y轴初始化画笔
        mYAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYAxisPaint.setTextSize(mYAxisTextSize);
        mYAxisPaint.setColor(mYAxisTextColor);
    }


    public float getMaxYAxis() {
        return mMaxYAxis;
    }

    public String getUnit() {
        return mUnit;
    }

    /**
     * Formats with getTargetNumber at the current scale and, when subzeroAndDot is set, passes
     * that text through subZeroAndDot.
     */
    private String formatValue2Other(float value) {
        if (subzeroAndDot) {
            return BigDecimalUtil.INSTANCE.subZeroAndDot(
                    BigDecimalUtil.INSTANCE.getTargetNumber(scale, value)
            );
        } else {
            return BigDecimalUtil.INSTANCE.getTargetNumber(scale, value);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        float contentHeight = measuredHeight - mXAxisHeight - mTopPadding;

        Paint.FontMetrics fontMetrics = mYAxisPaint.getFontMetrics();
        // Offset from a tick's y to the baseline that puts the text's vertical middle on that y.
        float baseLine = (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
        float range = mMaxYAxis - mMinYAxis;
        if (mStep > 0 && range > 0) {
            // The step count is rounded down. With range 100 and step 30 that gives 3: labels 0, 30,
            // 60, 90, and no label at 100. With step 40 it rounds 2.5 down to 2, so no label
            // lands above the max.
            int stepCount = (int) Math.floor(range / mStep);
            for (int i = 0; i <= stepCount; i++) {
                float val = mMinYAxis + i * mStep;
                float percent = (val - mMinYAxis) / range;
                // Higher values go up: with range 100, val 30 gives percent 0.3 and sits 70% of
                // contentHeight below the top padding.
                float sy = mTopPadding + (1 - percent) * contentHeight + baseLine;
                drawYAxisText(canvas, val, sy, measuredWidth);
            }
        } else {
            // Five equal parts, top to bottom: a max of 100 gives labels 100, 80, 60, 40, 20 and
            // 0, each contentHeight / 5 apart.
            float yDeltaValue = range / mYDivider;
            for (int i = 0; i <= mYDivider; i++) {
                float yAxisValue = (mYDivider - i) * yDeltaValue;
                float deltaY = (contentHeight * i) / mYDivider;
                drawYAxisText(canvas, yAxisValue, deltaY + mTopPadding + baseLine, measuredWidth);
            }
        }
    }

    private void drawYAxisText(Canvas canvas, float value, float sy, int measuredWidth) {
        // A "%" unit is left off the label; any other non-null unit is appended.
        String valueText = formatValue2Other(value) + (mUnit == null ? "" : mUnit);
        if ("%".equals(mUnit)) {
            valueText = formatValue2Other(value);
        }
        float measureText = mYAxisPaint.measureText(valueText);
        // Centers the text in the view's width.
        float sx = (measuredWidth - measureText) / 2f;
        canvas.drawText(valueText, sx, sy, mYAxisPaint);
    }

    private int getTextHeight() {
        Paint.FontMetricsInt fontMetricsInt = mYAxisPaint.getFontMetricsInt();
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Only the maximum's text is measured to size the width.
        String maxDesc = formatValue2Other(mMaxYAxis) + mUnit;
        if ("%".equals(mUnit)) {
            maxDesc = formatValue2Other(mMaxYAxis);
        }
        float maxWidth = mYAxisPaint.measureText(maxDesc);
        float minWidth = Extension.dp2px(16);
        float contentWidth = maxWidth + Extension.dp2px(4) * 2;
        // With no unit the width is always 16 dp; otherwise it is the wider of 16 dp and the text
        // plus 4 dp a side. For example, at 3 px per dp a 30 px text gives 30 + 24 = 54 px, which
        // beats 48 px.
        int realWidth = mUnit == null ? (int) minWidth : (int) Math.max(minWidth, contentWidth);
        setMeasuredDimension(realWidth, height);
    }


    public void setData(Float maxYAxis, String unit) {
        // Uses scale 2, no trailing-zero removal and step 0, so the labels use the five-division
        // layout.
        setData(maxYAxis, unit, 2);
    }

    public void setData(Float maxYAxis, String unit, int scale) {
        setData(maxYAxis, unit, scale, false);
    }

    /***
     *
     * @param subzeroAndDot 去掉末尾的.和0 true 去掉
     */
    public void setData(Float maxYAxis, String unit, int scale, boolean subzeroAndDot) {
        setData(maxYAxis, unit, scale, subzeroAndDot, 0F);
    }

    /**
     * @param step 每个刻度差
     */
    public void setData(Float maxYAxis, String unit, int scale, boolean subzeroAndDot, float step) {
        this.mMaxYAxis = maxYAxis;
        this.mUnit = unit;
        this.scale = scale;
        this.subzeroAndDot = subzeroAndDot;
        this.mStep = step;
        // Requests layout rather than only redrawing, since the maximum and unit change the
        // measured width.
        requestLayout();
    }

    public void setMaxYAxis(float maxYAxis) {
        this.mMaxYAxis = maxYAxis;
        // Only redraws; the width measured from the previous maximum stays until the next layout.
        invalidate();
    }

    public void setUnit(String unit) {
        this.mUnit = unit;
        // Re-measures because the unit decides the width.
        requestLayout();
    }

}
