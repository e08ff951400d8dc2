/*
 * Draws time labels under a chart from an XAxisData that holds a unit, a start timestamp and a
 * point count. drawXAxis runs from onDraw. It maps the unit to a time step and a date pattern,
 * splits the points into four equal gaps, and places up to five labels. The first label sits at
 * the left edge, the last is right-aligned at the last point's time, and the three middle labels
 * are centered on their points. A middle label that would crowd a neighbour is dropped. The "hour"
 * unit draws date and time as two stacked lines; other units draw one line.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.utils.TimeUtil;

public class XAxisView extends View {

    private static final String TAG = "XAxisView";
    /**
     * Size in sp; init converts it to pixels with the display metrics.
     */
    private final float mXAxisTextSize = 10;
    private final int mXAxisTextColor = ContextCompat.getColor(getContext(), R.color.common_color_9195A3);
    private Paint mXAxisPaint;
    private XAxisData mXAxisData;

    /**
     * Number of gaps between labels, giving five label slots; the loop in drawXAxis counts slots 0
     * to 4 directly.
     */
    private final int mScreenDivide = 4;

    private float mXAxisHeight = Extension.dp2px(40); // X轴区域的高度

    public XAxisView(Context context) {
        this(context, null);
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public XAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public XAxisView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void drawXAxis(Canvas canvas) {

        if (mXAxisData == null) {
            return;
        }
        String dimension = mXAxisData.getUnit();
        long startTime = mXAxisData.getStartTime();
        int dataSize = mXAxisData.getDataSize();

        if (dataSize <= 0) {
            return;
        }

        long dimensionSpan = 0;
        String pattern = "";
        // Each point is one dimensionSpan after the previous one, so "min" points are 10 minutes
        // (600,000 ms) apart. A unit other than these three leaves the span 0 and the pattern
        // empty.
        switch (dimension) {
            case "day":
                dimensionSpan = 24 * 60 * 60 * 1000;
                pattern = "MM-dd";
                break;
            case "hour":
                dimensionSpan = 60 * 60 * 1000;
                pattern = "MM-dd HH:mm";
                break;
            case "min":
                dimensionSpan = 10 * 60 * 1000;
                pattern = "HH:mm";
                break;
        }

        int contentWidth = getMeasuredWidth();
        // Integer width of one point's column, so the columns can fall a few pixels short of the
        // full width. For example, 480 px and 24 points give 20 px.
        int dataWidth = contentWidth / dataSize;


        Paint.FontMetricsInt fontMetricsInt = mXAxisPaint.getFontMetricsInt();
        // Baseline that centers one text line in mXAxisHeight. The text box is descent minus
        // ascent tall, and ascent is negative, so the baseline sits half that height below the
        // center, less the descent.
        float baseLineY = mXAxisHeight / 2f - fontMetricsInt.descent + (fontMetricsInt.descent - fontMetricsInt.ascent) / 2f;


        int intervalCount = mScreenDivide;
        int gapSize = dataSize;
        // Points per gap after setting aside the first and last point. With 24 points, (24 - 2) /
        // 4 = 5, so the middle labels fall on points 5, 10 and 15. With 5 or fewer points this is
        // 0 and nothing is drawn.
        int dataGap = (gapSize - 2) / intervalCount; // 最左和最右两个

        if (dataGap <= 0) {
            return;
        }
        int contentHeight = getMeasuredHeight();
        float leftX = 0;
        float dateStartX = 0;
        float timeStartX = 0;
        long endTimeStamp = 0;
        float xAxisPadding = Extension.dp2px(12);
        float rightXAxisStart = 0f;
        // Right edge of the last drawn label; starting at the lowest float means the first
        // comparison cannot hide a label.
        float lastWidth=-Float.MAX_VALUE;

        // Time of the last point: 24 hourly points end 23 hours after startTime. The last label
        // shows this time, and rightXAxisStart is where that label begins once right-aligned.
        endTimeStamp = startTime + (gapSize - 1) * dimensionSpan;
        rightXAxisStart = contentWidth - getLabelWidth(dimension, endTimeStamp, pattern);
        for (int i = 0; i <= 4; i++) {
            long timeStamp = startTime + i * dataGap * dimensionSpan;
            leftX = 0;
            if ("hour".equals(dimension)) {
                String dateStr = TimeUtil.formatTimeMillis2Time(timeStamp, "MM-dd");
                String xStr = TimeUtil.formatTimeMillis2Time(timeStamp, "HH:mm");
                // Centers the two-line block in the measured height; subtracting the negative
                // ascent moves from the block's top to the first line's baseline.
                float dateBaseY = (contentHeight - (getTextHeight() * 2)) / 2f - fontMetricsInt.ascent;
                float timeBaseY = dateBaseY + getTextHeight();
                String curDate = null;
                String curTime = null;
                if ( i == 0 ) {
                    curDate = dateStr;
                    curTime = xStr;
                    dateStartX = 0;
                    timeStartX = 0;
                } else if ( i == 4) {
                    curDate = TimeUtil.formatTimeMillis2Time(endTimeStamp, "MM-dd");
                    curTime = TimeUtil.formatTimeMillis2Time(endTimeStamp, "HH:mm");
                    dateStartX = contentWidth - mXAxisPaint.measureText(curDate);
                    timeStartX = contentWidth - mXAxisPaint.measureText(curTime);
                } else {
                    curDate = dateStr;
                    curTime = xStr;
                    // Centers the text on column i * dataGap. With 20 px columns and dataGap 5,
                    // slot 1 centers at (5 + 1) * 20 - 10 = 110 px.
                    dateStartX = (i * dataGap + 1) * dataWidth - (dataWidth / 2f) - mXAxisPaint.measureText(curDate) / 2f;
                    timeStartX = (i * dataGap + 1) * dataWidth - (dataWidth / 2f) - mXAxisPaint.measureText(curTime) / 2f;
                }
                float moreMaxThanDate = Math.max(mXAxisPaint.measureText(curDate), mXAxisPaint.measureText(curTime));

                // The two lines are treated as one box that starts at the leftmost line and is as
                // wide as the wider line.
                float current = Math.min(dateStartX, timeStartX);

                /*
                首尾无需放开此条件
                 */
                if (i > 0 && i < 4 && (current < lastWidth+xAxisPadding || (current+moreMaxThanDate)>(rightXAxisStart-xAxisPadding))) {
                    // A middle label is skipped when it starts less than 12 dp after the last
                    // drawn label's right edge, or ends less than 12 dp before the last label's
                    // start.
                    continue;
                }
                // Only drawn labels move lastWidth, so the next label is checked against the last
                // one actually drawn.
                lastWidth = current+moreMaxThanDate;

                //同一时间显示两行
                canvas.drawText(curDate, dateStartX, dateBaseY, mXAxisPaint);
                //同一时间显示两行
                canvas.drawText(curTime, timeStartX, timeBaseY, mXAxisPaint);

            } else {



                String curTime = null ;
                if ( i == 0){
                    curTime = TimeUtil.formatTimeMillis2Time(timeStamp, pattern);
                }
                else if ( i == 4) {
                    curTime = TimeUtil.formatTimeMillis2Time(endTimeStamp, pattern);
                    // Right-aligns the last label so it ends at the view's right edge.
                    leftX = contentWidth - mXAxisPaint.measureText(curTime);
                }
                    else {
                       curTime = TimeUtil.formatTimeMillis2Time(timeStamp, pattern);
                       leftX = (i * dataGap + 1) * dataWidth - (dataWidth / 2f) - mXAxisPaint.measureText(curTime) / 2f;
                       Logger.d(TAG, "dataSize = " + dataSize, "position = " + (i * dataGap + 1) );
                }


                float labelWidth = mXAxisPaint.measureText(curTime);
                // Same crowding rule as the two-line case, using the single line's width.
                if (i > 0 && i < 4 && (leftX < lastWidth+xAxisPadding || (leftX+labelWidth>rightXAxisStart-xAxisPadding))) {
                    continue;
                }
                lastWidth = leftX+labelWidth;
                canvas.drawText(curTime, leftX, baseLineY, mXAxisPaint);
            }
        }
    }

    /**
     * Width of the widest line a label would draw at timestamp, measured the same way drawXAxis
     * lays out that unit.
     */
    private float getLabelWidth(String dimension, long timestamp, String pattern) {

        if ("hour".equals(dimension)) {
            String dateStr = TimeUtil.formatTimeMillis2Time(timestamp, "MM-dd");
            String xStr = TimeUtil.formatTimeMillis2Time(timestamp, "HH:mm");
            return Math.max(mXAxisPaint.measureText(dateStr), mXAxisPaint.measureText(xStr));
        } else {
            return mXAxisPaint.measureText(TimeUtil.formatTimeMillis2Time(timestamp, pattern));
        }
    }

    private int getTextHeight() {
        Paint.FontMetricsInt fontMetricsInt = mXAxisPaint.getFontMetricsInt();
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    private void init() {
        // 设置X轴的画笔样式
        mXAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXAxisPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mXAxisTextSize, getContext().getResources().getDisplayMetrics()));
        mXAxisPaint.setColor(mXAxisTextColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawXAxis(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width follows the parent's spec size; height is always mXAxisHeight, whatever the spec
        // asks.
        setMeasuredDimension(width, (int) mXAxisHeight);
    }

    public void setData(XAxisData xAxisData) {
        this.mXAxisData = xAxisData;
        // Only redraws, since the measured size does not depend on the data.
        invalidate();
    }

    public void setHeight(float height) {
        this.mXAxisHeight = height;
        invalidate();
    }
}
