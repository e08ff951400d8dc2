// Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting), which no registry serves:
// a view that draws its line data sets (straight segments, optional fill) over a grid with axis
// labels, or the no-data text when it has no data.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private LineData data;
    private MarkerView marker;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawBorders;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(1.5f));
        textPaint.setTextSize(dp(10));
        gridPaint.setStrokeWidth(1);
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setGridBackgroundColor(int color) {
        this.gridBackgroundColor = color;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        this.noDataTextColor = color;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Removes the data; the chart shows the no-data text. */
    public void clear() {
        data = null;
        invalidate();
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSets().isEmpty()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (axisLeft.getAxisMinimum() != null) minY = axisLeft.getAxisMinimum();
        if (axisLeft.getAxisMaximum() != null) maxY = axisLeft.getAxisMaximum();
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;

        float textHeight = textPaint.getTextSize();
        float left = axisLeft.isEnabled() ? dp(36) : dp(8);
        float right = getWidth() - (axisRight.isEnabled() ? dp(36) : dp(8));
        float top = dp(8);
        float bottom = getHeight() - (xAxis.isEnabled() ? textHeight + dp(8) : dp(8));
        float width = right - left, height = bottom - top;

        // grid lines and y labels
        int yCount = axisLeft.getLabelCount();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < yCount; i++) {
            float value = minY + (maxY - minY) * i / (yCount - 1);
            float y = bottom - height * i / (yCount - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                gridPaint.setColor(gridBackgroundColor);
                canvas.drawLine(left, y, right, y, gridPaint);
            }
            if (axisLeft.isEnabled()) {
                textPaint.setColor(axisLeft.getTextColor());
                canvas.drawText(axisLeft.getFormattedLabel(value), left - dp(4), y + textHeight / 3, textPaint);
            }
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            gridPaint.setColor(axisLeft.getTextColor());
            canvas.drawLine(left, top, left, bottom, gridPaint);
        }
        if (drawBorders) {
            gridPaint.setColor(Color.BLACK);
            canvas.drawLine(left, top, right, top, gridPaint);
            canvas.drawLine(right, top, right, bottom, gridPaint);
        }
        // x labels
        if (xAxis.isEnabled()) {
            int xCount = xAxis.getLabelCount();
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(xAxis.getTextColor());
            for (int i = 0; i < xCount; i++) {
                float value = minX + (maxX - minX) * i / (xCount - 1);
                if (xAxis.getGranularity() > 0) value = Math.round(value / xAxis.getGranularity()) * xAxis.getGranularity();
                float x = left + width * (value - minX) / (maxX - minX);
                canvas.drawText(xAxis.getFormattedLabel(value), x, getHeight() - dp(4), textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                gridPaint.setColor(xAxis.getTextColor());
                canvas.drawLine(left, bottom, right, bottom, gridPaint);
            }
        }
        // lines
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getEntries().isEmpty()) continue;
            Path path = new Path();
            boolean first = true;
            float firstX = 0, lastX = 0;
            for (Entry e : set.getEntries()) {
                float x = left + width * (e.getX() - minX) / (maxX - minX);
                float y = bottom - height * (e.getY() - minY) / (maxY - minY);
                if (first) {
                    path.moveTo(x, y);
                    firstX = x;
                    first = false;
                } else {
                    path.lineTo(x, y);
                }
                lastX = x;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                int save = canvas.save();
                canvas.clipPath(fill);
                if (drawable != null) {
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                } else {
                    canvas.drawColor((set.getFillAlpha() << 24) | (set.getFillColor() & 0xffffff));
                }
                canvas.restoreToCount(save);
            }
            linePaint.setColor(set.getColor());
            canvas.drawPath(path, linePaint);
        }
    }
}
