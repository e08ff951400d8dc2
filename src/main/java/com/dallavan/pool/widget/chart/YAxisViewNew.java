/*
 * Draws the labels of a vertical chart axis: six values spaced evenly from maxYAxis down to 0,
 * each followed by the unit unless the unit is "%". Each label is centred horizontally in the
 * view. onMeasure sizes the width from the label of the maximum value, so callers that change the
 * maximum or the unit go through setAxisConfig or setUnit, which request a new layout. onDraw only
 * reads the stored fields.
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

import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.utils.NumberUtils;

public class YAxisViewNew extends View {

    /**
     * Field initializers run after the View super constructor has stored the context, so
     * getContext() is already usable here.
     */
    private final float labelTextSize = ChartUtils.spToPx(getContext(), 10);

    private float maxYAxis = 1f;
    /**
     * Space left below the lowest label and above the highest label; onDraw spreads the labels
     * over the height between these margins.
     */
    private final float bottomMargin = ChartUtils.dpToPx(getContext(), 40);
    private final float topMargin = ChartUtils.dpToPx(getContext(), 14);
    private int decimalPlaces = 2;
    private boolean useCompactFormat = false;
    private Paint paint;
    private String unit;

    public YAxisViewNew(Context context) {
        this(context, null);
    }

    public YAxisViewNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public YAxisViewNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YAxisViewNew(
            Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    /**
     * With compact format on, the string from ChartUtils.formatAxisValue is passed through
     * NumberUtils.formatCompact; otherwise that string is used as is.
     */
    private String formatValue(float value) {
        return useCompactFormat
                ? NumberUtils.formatCompact(
                        ChartUtils.formatAxisValue(decimalPlaces, value))
                : ChartUtils.formatAxisValue(decimalPlaces, value);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(labelTextSize);
        paint.setColor(0xFFCBCBCC);
    }

    private int getTextHeight() {
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public void setAxisConfig(Float maxYAxis, String unit, int decimalPlaces) {
        setAxisConfig(maxYAxis, unit, decimalPlaces, false);
    }

    /**
     * maxYAxis is unboxed on assignment, so a null Float throws NullPointerException.
     */
    public void setAxisConfig(
            Float maxYAxis, String unit, int decimalPlaces, boolean useCompactFormat) {
        this.maxYAxis = maxYAxis;
        this.unit = unit;
        this.decimalPlaces = decimalPlaces;
        this.useCompactFormat = useCompactFormat;
        requestLayout(); // 触发布局重新计算
    }

    public float getMaxYAxis() {
        return maxYAxis;
    }

    public String getUnit() {
        return unit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        int yAxisCount = 5;
        float maxYValue = maxYAxis;
        float minYValue = 0f;
        // For example, maxYAxis 100 gives a step of 20 and labels 100, 80, 60, 40, 20, 0.
        float step = (maxYValue - minYValue) / yAxisCount;

        // 计算Y轴刻度值并绘制
        // 计算实际可用的绘制高度
        float availableHeight = height - bottomMargin - topMargin;

        // 计算文本基线的精确位置
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float textHeight = fontMetrics.descent - fontMetrics.ascent;
        // Ascent is negative, so textHeight is the full glyph height; adding half of it minus the
        // descent to a tick position puts the text's vertical centre on that tick.
        float baselineOffset = (textHeight / 2) - fontMetrics.descent;

        // The bound is inclusive, which gives six labels; i = 0 is the top label and holds the
        // maximum value.
        for (int i = 0; i <= yAxisCount; i++) {
            float value = minYValue + (yAxisCount - i) * step;
            String valueText = formatValue(value) + (unit == null ? "" : unit);
            // A "%" unit is left off the label text.
            if ("%".equals(unit)) {
                valueText = formatValue(value);
            }

            // 计算刻度位置，确保均匀分布
            float y = topMargin + (i * availableHeight / yAxisCount) + baselineOffset;

            float textX = (width - ChartUtils.measureText(paint, valueText)) / 2.0f;
            canvas.drawText(valueText, textX, y, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        
        // 计算Y轴标签的最大宽度
        float maxTextWidth = 0;
        // Only the maximum value's label is measured, and its width is taken as the widest label.
        String maxValueText = formatValue(maxYAxis) + unit;
        if ("%".equals(unit)) {
            maxValueText = formatValue(maxYAxis);
        }
        // Label width plus 4dp of padding on each side.
        maxTextWidth = ChartUtils.measureText(paint, maxValueText) + ChartUtils.dpToPx(getContext(), 4) * 2;
        float defaultWidth = DensityUtils.dpToPx(16);
        float finalWidth = Math.max(defaultWidth, maxTextWidth);
        // A null unit fixes the width at 16dp whatever the label width. The height is the spec
        // size in any measure mode.
        setMeasuredDimension(unit == null ? (int) defaultWidth : (int) finalWidth, height);
    }

    /**
     * Only redraws; the width is not measured again for the new maximum.
     */
    public void setMaxYAxis(float maxYAxis) {
        this.maxYAxis = maxYAxis;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        requestLayout();
        invalidate();
    }
}
