/*
 * Draws the lines of a ChartConfig as connected paths. The first line is stroked and filled with a
 * vertical gradient, and the other lines are only stroked. Points are spread evenly over the full
 * width, and each line's y is scaled against that line's own maximum, below a top padding.
 * setChartData starts an ObjectAnimator that drives drawScale from 0 to 1 through setDrawScale,
 * and each frame draws only that fraction of every path's length. Touches map the x position to a
 * point of the first line and pass its index and a one-pixel rect to the highlight listener;
 * horizontal drags past the touch slop keep updating it.
 */
package com.dallavan.pool.widget.chart;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;

import com.dallavan.pool.utils.CollectionUtils;
import com.dallavan.pool.utils.log.LogUtils;

import java.util.List;

/**
 * 贝塞尔线图
 */

public class BezierLineChartWidgetNew extends View {
    // Path
    private Path curvePath;
    /**
     * Holds the part of curvePath cut out up to drawScale. It is reset and refilled on every draw.
     */
    private Path segmentPath;
    /**
     * Colors for the area fill under the first line, applied from top to bottom.
     */
    private int[] gradientColors = new int[]{0xFF74EBDE, 0x00AAF1F7};

    // 起点动画进度
    private float drawScale = 1.0f;

    private Paint linePaint;
    private Paint fillPaint;
    private PathMeasure curveMeasure;
    private ChartConfig chartData;

    /**
     * The field initializer runs after the View constructor, so getContext() is already available.
     * valueToY places a line's maximum value at this offset rather than at y = 0.
     */
    private final float topPadding = ChartUtils.dp2px(getContext(), 14f); // 顶部要留出个padding
    private Paint secondLinePaint;
    private Path secondCurvePath;
    private Path secondSegmentPath;
    private PathMeasure secondCurveMeasure;

    private PointHighlightListener highlightCallback;

    /**
     * Recorded on ACTION_DOWN; ACTION_MOVE measures its drag distance from here.
     */
    private float downX = -1;
    private float downY = -1;

    /**
     * Becomes true once a horizontal move passes mTouchSlop. It is reset on down, up and cancel.
     */
    private boolean mIsBeingDragged = false;
    private float mTouchSlop = 0f;

    /**
     * Receives the point index, a 1x1 rect at that point in view coordinates, and the current
     * config.
     */
    interface PointHighlightListener {
         void onHighlight(int pointIndex, RectF touchPointCoord, ChartConfig chartData);
    }

    /**
     * Maps values linearly so that the line's maximum lands at topPadding and 0 lands at the
     * bottom edge. For example, with height 200, topPadding 14 and max 100, a value of 50 gives 14
     * + 186 * 0.5 = 107.
     */
    private float valueToY(float value, int index) {
        int height = getMeasuredHeight();
        float max = chartData.getMaxValue(index);
        return topPadding + (height - topPadding) * (1f - value / max);
    }

    /**
     * Spreads points from x = 0 to the full width. With width 300 and 4 points, index 2 maps to
     * 200. A single point sits at 0.
     */
    private float indexToX(int index, int size) {
        if (size <= 1) {
            return 0;
        }
        return 1.0f * index * getMeasuredWidth() / (size - 1);
    }

    /**
     * Splits the width into one equal cell per value of the first line and returns ceil(x / cell)
     * - 1. With width 300 and 4 values the cell is 75, so x = 100 gives ceil(1.33) - 1 = 1. An x
     * of 0 or less gives -1, which callers treat as no point.
     */
    private int touchToIndex(float touchX) {
        if (chartData == null) {
            return -1;
        }
        List<ChartLine> lines = chartData.getLines();
        if (CollectionUtils.isEmpty(lines)) {
            return -1;
        }
        ChartLine line0 = lines.get(0);
        if (line0 == null) {
            return -1;
        }
        List<Float> data0 = line0.getValues();
        if (CollectionUtils.isEmpty(data0)) {
            return -1;
        }
        LogUtils.d("BezierLineChartWidgetNew", "touchX = " + touchX);
        // Clamps the touch to [0, width] so the index stays within the first line's values.
        touchX = touchX < 0 ? 0 : touchX;
        float w = (float) getMeasuredWidth();
        touchX = touchX > w ? w : touchX;
        float eachWidth = 1.0f * w / data0.size();
        int pointIndex = (int) Math.ceil(touchX / eachWidth) - 1;
        LogUtils.d("BezierLineChartWidgetNew", "index = " + pointIndex);
        return pointIndex;
    }

    /**
     * Uses only the first line. It needs a non-null chartData, which holds because callers only
     * reach it after touchToIndex returned a real index. An index at or past the value count gives
     * null.
     */
    private RectF getPointRect(int touchIndex) {
        int width = getMeasuredWidth();
        List<ChartLine> lines = chartData.getLines();
        if (CollectionUtils.isEmpty(lines)) {
            return null;
        }
        ChartLine line0 = lines.get(0);
        if (line0 == null) {
            return null;
        }
        List<Float> data0 = line0.getValues();
        if (CollectionUtils.isEmpty(data0)) {
            return null;
        }
        if (data0.size() > touchIndex) {
            float y = valueToY(data0.get(touchIndex), 0);
            float eachWidth = 1.0f * width / data0.size();
            float x = indexToX(touchIndex, data0.size());
            return new RectF(x, y, x + 1, y + 1);
        }
        return null;
    }

    public BezierLineChartWidgetNew(Context context) {
        this(context, null);
    }

    public BezierLineChartWidgetNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierLineChartWidgetNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BezierLineChartWidgetNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaints();
    }

    /**
     * Paints, paths and measures are created once here and reused by every draw. The touch slop is
     * scaled to the screen density.
     */
    private void initPaints() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4.5f);
        linePaint.setStyle(Paint.Style.STROKE);
        curvePath = new Path();
        curveMeasure = new PathMeasure();
        segmentPath = new Path();

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        // second
        secondLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondLinePaint.setStrokeWidth(4.5f);
        secondLinePaint.setStyle(Paint.Style.STROKE);
        secondCurvePath = new Path();
        secondCurveMeasure = new PathMeasure();
        secondSegmentPath = new Path();
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
    }


    /**
     * Relies on onDraw having checked that at least one line exists. It builds the full path, cuts
     * out the first drawScale fraction, strokes that part, then closes it down to the bottom edge
     * for the fill.
     */
    private void drawCurve(Canvas canvas) {
        ChartLine line0 = chartData.getLines().get(0);
        List<Float> data0 = line0.getValues();
        buildCurvePath(curvePath, curveMeasure, data0, 0);

        segmentPath.reset();
        // A zero-length line gives the destination a starting contour, which keeps the cut-out
        // segment drawable on older platform versions.
        segmentPath.rLineTo(0, 0);
        // For example, a path 600 long at drawScale 0.5 draws up to 300.
        float stop = curveMeasure.getLength() * drawScale;
        // getSegment returns false for a zero-length segment, for example at the start of the
        // animation, and then nothing is drawn.
        boolean segment = curveMeasure.getSegment(0, stop, segmentPath, true);

        if (segment) {
            int[] colors = line0.getColors();
            // Null colors skip both stroke and fill. With exactly one color no shader or color is
            // set, so linePaint keeps whatever it had before.
            if (colors == null) {
                return;
            }
            if (colors.length > 1) {
                LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                        colors, null, Shader.TileMode.CLAMP);
                linePaint.setShader(gradient);
            }
            canvas.drawPath(segmentPath, linePaint);

            float[] pos0 = new float[2];
            // The end point of the drawn part, so the fill drops straight down from where the
            // stroke stops.
            curveMeasure.getPosTan(stop, pos0, null);
            drawGradientFill(canvas, segmentPath, pos0);
        }
    }

    /**
     * Changes finalPath in place: it adds a line down to the bottom at the end x, then one back to
     * x = 0, then closes. This fits because indexToX always starts the curve at x = 0.
     */
    private void drawGradientFill(Canvas canvas, Path finalPath, float[] pos0) {
        finalPath.lineTo(pos0[0], getMeasuredHeight());
        finalPath.lineTo(0, getMeasuredHeight());
        finalPath.close();
        LinearGradient gradient = new LinearGradient(0, 0, 0, getMeasuredHeight(),
                gradientColors, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        canvas.drawPath(finalPath, fillPaint);
    }


    /**
     * Builds a cubic Bezier through the points. Control points come from neighbouring points
     * scaled by intensity, and y uses the max of the line given by index. curveMeasure is reset to
     * the new path at the end, so getLength in the callers reflects it.
     */
    private void buildCurvePath(Path path, PathMeasure curveMeasure, List<Float> data0, int index) {
        if (path == null || curveMeasure == null || CollectionUtils.isEmpty(data0)) {
            return;
        }
        path.reset();
        float lastValuePointX = Float.NaN;
        float lastValuePointY = Float.NaN;
        float valuePointX = Float.NaN;
        float valuePointY = Float.NaN;
        float lastLastValuePointX = Float.NaN;
        float lastLastValuePointY = Float.NaN;
        float nextValuePointX = Float.NaN;
        float nextValuePointY = Float.NaN;
        // With intensity 0 both control points equal the segment's end points, so each segment is
        // drawn as a straight line.
        float intensity = 0.0f;

        int from = 0;
        int until = data0.size();
        // The points form a rolling window. The NaN checks only fire on the first pass; later
        // passes take the current point from the previous pass's next point.
        for (int index0 = from; index0 < until; index0++) {
            if (Float.isNaN(valuePointX)) {
                valuePointX = indexToX(index0, data0.size());
                valuePointY = valueToY(data0.get(index0), index);
            }
            if (Float.isNaN(lastValuePointX)) {
                if (index0 > 0) {
                    lastValuePointX = indexToX(index0 - 1, until);
                    lastValuePointY = valueToY(data0.get(index0 - 1), index);
                } else {
                    lastValuePointX = valuePointX;
                    lastValuePointY = valuePointY;
                }
            }
            if (Float.isNaN(lastLastValuePointX)) {
                if (index0 > 1) {
                    lastLastValuePointX = indexToX(index0 - 2, until);
                    lastLastValuePointY = valueToY(data0.get(index0 - 2), index);
                } else {
                    lastLastValuePointX = lastValuePointX;
                    lastLastValuePointY = lastValuePointY;
                }
            }
            // The last point has no successor, so it acts as its own next point.
            if (index0 < until - 1) {
                nextValuePointX = indexToX(index0 + 1, until);
                nextValuePointY = valueToY(data0.get(index0 + 1), index);
            } else {
                nextValuePointX = valuePointX;
                nextValuePointY = valuePointY;
            }
            // The first point starts the contour; every later point adds a curve from the previous
            // one.
            if (index0 == 0) {
                path.moveTo(valuePointX, valuePointY);
            } else {
                path.cubicTo(
                        lastValuePointX + (valuePointX - lastLastValuePointX) * intensity,
                        lastValuePointY + (valuePointY - lastLastValuePointY) * intensity,
                        valuePointX - (nextValuePointX - lastValuePointX) * intensity,
                        valuePointY - (nextValuePointY - lastValuePointY) * intensity,
                        valuePointX, valuePointY
                );
            }

            // Shifts the window one step forward for the next index.
            lastLastValuePointX = lastValuePointX;
            lastLastValuePointY = lastValuePointY;
            lastValuePointX = valuePointX;
            lastValuePointY = valuePointY;
            valuePointX = nextValuePointX;
            valuePointY = nextValuePointY;
        }
        // forceClosed false means the length covers only the open curve, not a return stroke.
        curveMeasure.setPath(path, false);
    }

    /**
     * Draws lines from index 1 onward, one after another, using the same secondary path, measure
     * and paint. Each line uses its own index for the maximum, so it can have its own scale. These
     * lines get no area fill. A non-empty color string is parsed with Color.parseColor, which
     * throws IllegalArgumentException on an unknown format; otherwise the color array is used as
     * in drawCurve.
     */
    private void drawSecondaryCurves(Canvas canvas) {
        List<ChartLine> lines = chartData.getLines();
        if (lines.size() <= 1) { // skip index = 0
            return;
        }
        for (int i = 1; i < lines.size(); i++) {
            ChartLine indexLine = lines.get(i);
            List<Float> indexData = indexLine.getValues();
            if (CollectionUtils.isEmpty(indexData)) { // 没有数据就不画了
                continue;
            }
            buildCurvePath(secondCurvePath, secondCurveMeasure, indexData, i);
            secondSegmentPath.reset();
            secondSegmentPath.rLineTo(0, 0);
            float stop = secondCurveMeasure.getLength() * drawScale;
            boolean segment = secondCurveMeasure.getSegment(0, stop, secondSegmentPath, true);

            if (segment) {
                String colorStr = indexLine.getColor();
                if (TextUtils.isEmpty(colorStr)) {
                    int[] colors = indexLine.getColors();
                    if (colors == null) {
                        continue;
                    }
                    if (colors.length > 1) {
                        LinearGradient gradient = new LinearGradient(0, 0, getMeasuredWidth(), 0,
                                colors, null, Shader.TileMode.CLAMP);
                        secondLinePaint.setShader(gradient);
                    }
                } else {
                    int color = Color.parseColor(colorStr);
                    // The paint is shared across lines, so a gradient set by an earlier line has
                    // to be cleared for the solid color to show.
                    secondLinePaint.setShader(null);
                    secondLinePaint.setColor(color);
                }
                canvas.drawPath(secondSegmentPath, secondLinePaint);
            }
        }

    }

    /**
     * Walks up the ancestors and returns the first NestedScrollView, or null if there is none.
     */
    private NestedScrollView getNestedScrollParent() {
        ViewParent vp = getParent();
        NestedScrollView nsv = null;
        while (vp != null) {
            if (vp instanceof NestedScrollView) {
                nsv = (NestedScrollView) vp;
                break;
            } else {
                vp = vp.getParent();
            }
        }
        return nsv;
    }

    /**
     * ObjectAnimator finds setDrawScale by reflection from the property name "drawScale", so
     * renaming that setter stops the animation.
     */
    public void animateDraw(long duration) {
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(this, "drawScale", 0.0f, 1.0f);
        objAnim.setDuration(duration);
        objAnim.start();
    }

    /**
     * The guard makes sure there is at least one line before drawCurve calls get(0). The first
     * line with its fill is drawn first, so the other lines appear on top of it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (chartData == null || CollectionUtils.isEmpty(chartData.getLines())) {
            return;
        }
        drawCurve(canvas);
        drawSecondaryCurves(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        getNestedScrollParent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 预设宽度
    }

    /**
     * Every path returns true, consuming each event so this view keeps getting the rest of the
     * gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int index;
        RectF pointRect;
        switch (action) {
            // A tap highlights the touched point straight away, without waiting for a drag.
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                downX = event.getX();
                downY = event.getY();
                index = touchToIndex(downX);
                if (index == -1) {
                    return true;
                }
                pointRect = getPointRect(index);
                if (pointRect == null) {
                    return true;
                }
                if (highlightCallback == null) {
                    return true;
                }
                highlightCallback.onHighlight(index, pointRect, chartData);
                break;
            case MotionEvent.ACTION_MOVE:
                LogUtils.d("BezierLineChartWidgetNew", "MOVE start");
                final float x = event.getX();
                final float y = event.getY();
                float dx = downX - x;
                float dy = downY - y;
                // Moves that are more vertical than horizontal are ignored and do not change the
                // highlight.
                boolean xMoved = Math.abs(dx) >= Math.abs(dy);
                if (!xMoved) {
                    return true;
                }

                if (!mIsBeingDragged) {
                    final float xDiff = Math.abs(dx);
                    if (xDiff > mTouchSlop) {
                        mIsBeingDragged = true;
                        // On the move that first crosses the slop, dx is reduced by the slop so
                        // the highlight does not jump. With downX 200, x 170 and a slop of 16, dx
                        // goes from 30 to 14 and the position used is 186. Later moves use the raw
                        // dx, which gives x itself.
                        dx = dx > 0 ? Math.max(dx - mTouchSlop, 0) : Math.min(0, dx + mTouchSlop);
                    }
                }

                if (!mIsBeingDragged) {
                    return true;
                }

                LogUtils.d("BezierLineChartWidgetNew", "MOVE mIsBeingDragged");

                index = touchToIndex(downX - dx);
                if (index == -1) {
                    return true;
                }
                pointRect = getPointRect(index);
                if (pointRect == null) {
                    return true;
                }
                if (highlightCallback == null) {
                    return true;
                }
                highlightCallback.onHighlight(index, pointRect, chartData);
                break;
            // Ending the gesture resets the drag state, so the next move needs to pass the slop
            // again.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Starts a 300 ms reveal from an empty chart. Redraws come from setDrawScale on each animation
     * frame.
     */
    public void setChartData(ChartConfig chartData) {
        this.chartData = chartData;
        animateDraw(300);
    }

    /**
     * postInvalidate can be called from any thread and redraws with the new fraction.
     */
    public void setDrawScale(float scale) {
        this.drawScale = scale;
        postInvalidate();
    }

    public void setOnHighlightCallback(PointHighlightListener listener) {
        this.highlightCallback = listener;
    }

}
