/*
 * Holds the data point, optional reject Y position and mark height that MarkLineView reads when it
 * draws. All three can be changed through setters, and the constructors differ only in how many of
 * them they set.
 */
package com.dallavan.pool.widget.chart;

import android.graphics.PointF;

/**
 * Input for MarkLineView. yRejectPosition defaults to -1, which MarkLineView skips, so data built
 * without a reject position applies no reject check.
 */
public class MarkLineData {
    /**
     * MarkLineView draws nothing for a null point, so constructing with null or setting null
     * leaves the view blank.
     */
    private PointF dotPoint;//数据点坐标
    private float yRejectPosition = -1;//在屏幕Y方向被拒绝的最高位置
    /**
     * Stays 0 with the one- or two-argument constructor; MarkLineView then starts the line at Y 0
     * unless the point is within 20dp of the top.
     */
    private float markHeight;//标记框的高度

    public MarkLineData(PointF dotPoint) {
        this.dotPoint = dotPoint;
    }

    public MarkLineData(PointF dotPoint, float yRejectPosition) {
        this.dotPoint = dotPoint;
        this.yRejectPosition = yRejectPosition;
    }

    public MarkLineData(PointF dotPoint, float yRejectPosition, float markHeight) {
        this.dotPoint = dotPoint;
        this.yRejectPosition = yRejectPosition;
        this.markHeight = markHeight;
    }

    /**
     * Returns the stored PointF itself, so changing its x or y alters what the view draws next
     * time.
     */
    public PointF getDotPoint() {
        return dotPoint;
    }

    public float getMarkHeight() {
        return markHeight;
    }

    public float getyRejectPosition() {
        return yRejectPosition;
    }

    public void setDotPoint(PointF dotPoint) {
        this.dotPoint = dotPoint;
    }

    public void setMarkHeight(float markHeight) {
        this.markHeight = markHeight;
    }

    public void setyRejectPosition(float yRejectPosition) {
        this.yRejectPosition = yRejectPosition;
    }

}
