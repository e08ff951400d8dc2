/*
 * Draws line series from a ChartData across the full view width, fills the area under the first
 * series with a vertical gradient, and reports the touched point to a callback. setChartData
 * stores the data and starts an animator that raises drawScale from 0 to 1. Each step redraws, and
 * onDraw draws only that fraction of each path's length. On every draw, measurePath rebuilds a
 * Path from the y values through parseXValue2Pix and parseYValue2Pix, and a PathMeasure cuts out
 * the visible part. A touch maps its x to a point index of the first series, and getDot turns that
 * index into a pixel rectangle.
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

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.base.extensions.Extension;
import com.dallavan.pool.core.common.log.Logger;

import java.util.List;

/**
 * 贝塞尔平滑曲线图表控件
 */
public class BezierLineChartWidget extends View {
    private static final String TAG = "BezierLineChartWidget";
    /**
     * Scales the control-point offsets in measurePath; at 0 both control points fall on the
     * segment's end points, so each segment is drawn straight.
     */
    private final float lineSmoothness = 0F;
    /**
     * Space in pixels kept above the top of the range: parseYValue2Pix maps a value equal to the y
     * range to this offset, not to 0.
     */
    private final float mTopPadding = Extension.dp2px(14);
    /**
     * 渐变颜色
     */
    private final int[] mShaderGradientColor = {0xFF74EBDE, 0x00AAF1F7};
    /**
     * 绘制主线的画笔
     */
    private Paint mMainLinePaint;
    private Paint mOtherLinePaint;
    /**
     * 主线渐变下面的颜色的画笔
     */
    private Paint mMainShaderPaint;
    /**
     * 主线图表坐标点
     */
    private Path mMainLinePath;
    private Path mOtherLinePath;
    /**
     * 控制主线图表坐标点
     */
    private PathMeasure mMainLinePathMeasure;
    private PathMeasure mOtherLinePathMeasure;
    /**
     * 截取后实际绘制的路径
     */
    private Path mMainLineDstPath;
    private Path mOtherLineDstPath;
    /**
     * 控制绘制区域长度
     */
    private float drawScale = 1.0f;
    private OnHighlightCallback mOnHighlightCallback;
    private ChartData mChartData;
    /**
     * Hold the last ACTION_DOWN position. MOVE measures from them and never updates them, so
     * direction and slop are judged against the down point.
     */
    private float mLastX = -1;
    private float mLastY = -1;
    private boolean mIsBeingDragged = false;
    /**
     * 手指与屏幕接触最短的滑动距离
     */
    private float mTouchSlop = 0f;

    public BezierLineChartWidget(Context context) {
        this(context, null);
    }

    public BezierLineChartWidget(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierLineChartWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BezierLineChartWidget(Context context,@Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Draws series 0, the only series that gets the shaded fill. The shading relies on the path
     * starting at x 0, which parseXValue2Pix gives for index 0.
     */
    private void drawMainLine(Canvas canvas) {
        ChartEntity chartEntity = mChartData.getEntities().get(0);
        List<Float> mainYValues = chartEntity.getYValues();
        measurePath(mMainLinePath, mMainLinePathMeasure, mainYValues, 0);
        //绘制曲线
        mMainLineDstPath.reset();
        mMainLineDstPath.rLineTo(0, 0);
        // This is the animated fraction of the length: for a 600 px path at drawScale 0.5, only
        // the first 300 px are copied.
        float stopD = mMainLinePathMeasure.getLength() * drawScale;
        // getSegment returns false for a zero-length segment, as at drawScale 0 or with a single
        // point, and then nothing is drawn.
        if (mMainLinePathMeasure.getSegment(0, stopD, mMainLineDstPath, true)) {
            int[] lineColors = chartEntity.getLineColors();
            // With no colors, both the line and its shading are skipped. With a single color, the
            // shader is cleared and that color is used.
            if (lineColors==null)return;
            // Several colors make a horizontal gradient over the whole view width, so each color
            // sits at a fixed x however much is revealed. An empty array matches neither branch
            // and keeps the paint's earlier state.
            if (lineColors.length>1){
                LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, lineColors, null, Shader.TileMode.CLAMP);
                mMainLinePaint.setShader(linearGradient);
            }else if (lineColors.length==1){
                mMainLinePaint.setShader(null);
                mMainLinePaint.setColor(lineColors[0]);
            }
            canvas.drawPath(mMainLineDstPath, mMainLinePaint);
            float[] pos = new float[2];
            // pos receives the x and y of the animated tip, where the shaded area drops to the
            // bottom edge.
            mMainLinePathMeasure.getPosTan(stopD, pos, null);
            drawShadowArea(canvas, mMainLineDstPath, pos);
        }
    }

    /**
     * Draws series 1 onward as plain strokes, each scaled to its own y range by passing its list
     * index to measurePath. One path, PathMeasure and paint are reused for each series in turn, so
     * a shader or color set for one series stays in effect for the next unless it is replaced.
     */
    private void drawOtherLines(Canvas canvas) {
        List<ChartEntity> chartEntities = mChartData.getEntities();
        if (chartEntities.size() > 1) {
            for (int i = 1; i < chartEntities.size(); i++) {
                ChartEntity chartEntity = chartEntities.get(i);
                List<Float> mainYValues = chartEntity.getYValues();
                if (mainYValues == null || mainYValues.isEmpty()) {
                    continue;
                }
                measurePath(mOtherLinePath, mOtherLinePathMeasure, mainYValues, i);
                //绘制曲线
                mOtherLineDstPath.reset();
                mOtherLineDstPath.rLineTo(0, 0);
                float stopD = mOtherLinePathMeasure.getLength() * drawScale;
                if (mOtherLinePathMeasure.getSegment(0, stopD, mOtherLineDstPath, true)) {
                    // A non-empty lineColor string wins over lineColors; Color.parseColor throws
                    // IllegalArgumentException if the string is not a recognised color.
                    String lineColor = chartEntity.getLineColor();
                    if (TextUtils.isEmpty(lineColor)){
                        int[] lineColors = chartEntity.getLineColors();
                        if (lineColors==null)continue;
                        if (lineColors.length>1){
                            LinearGradient linearGradient = new LinearGradient(0, 0, getMeasuredWidth(), 0, lineColors, null, Shader.TileMode.CLAMP);
                            mOtherLinePaint.setShader(linearGradient);
                        }
                    }else {
                        int color = Color.parseColor(lineColor);
                        mOtherLinePaint.setShader(null);
                        mOtherLinePaint.setColor(color);
                    }
                    canvas.drawPath(mOtherLineDstPath, mOtherLinePaint);
                }
            }
        }
    }

    /**
     * Closes the cut line path into a region: down from the tip to the bottom, back to x 0, then
     * up to the start. The gradient runs from the opaque first color at the top to the fully
     * transparent second color at the bottom. It changes the caller's path, so it must run after
     * the line is stroked.
     */
    private void drawShadowArea(Canvas canvas, Path lineDstPath, float[] pos) {
        //绘制渐变区域
        lineDstPath.lineTo(pos[0], getMeasuredHeight());
        lineDstPath.lineTo(0, getMeasuredHeight());
        lineDstPath.close();
        Shader shader = new LinearGradient(0, 0, 0, getMeasuredHeight(), mShaderGradientColor,
                null, Shader.TileMode.CLAMP);
        mMainShaderPaint.setShader(shader);
        canvas.drawPath(lineDstPath, mMainShaderPaint);
    }

    /**
     * Returns the index of the column under touchX in series 0, or -1 when there is no data. x is
     * first clamped to 0..width: with width 300 and 3 values, 150 gives ceil(1.5) - 1 = 1 and
     * anything past 300 gives 2, while any x at or left of 0 gives -1.
     */
    private int findIndexByTouchX(float touchX) {
        if (mChartData == null || mChartData.getEntities() == null || mChartData.getEntities().isEmpty()) {
            return -1;
        }
        List<ChartEntity> chartEntities = mChartData.getEntities();
        ChartEntity chartEntity = chartEntities.get(0);
        if (chartEntity == null) {
            return -1;
        }
        List<Float> mainYValues = chartEntity.getYValues();
        if (mainYValues == null || mainYValues.isEmpty()) {
            return -1;
        }
        Logger.d(TAG, "touchX = " + touchX);
        if (touchX < 0) {
            touchX = 0;
        }

        float measuredWidth = getMeasuredWidth();
        if (touchX > measuredWidth) {
            touchX = measuredWidth;
        }
        // Columns use width/size, while the curve spaces points by width/(size-1). With width 300
        // and 3 values, columns are centred at 50, 150 and 250, and the curve points at 0, 150 and 300.
        float unit1 = measuredWidth * 1.0f / mainYValues.size();
        int index = (int) Math.ceil(touchX / unit1) - 1;
        Logger.d(TAG, "index = " + index);
        return index;
    }

    /**
     * Builds a 1 x 1 pixel rectangle whose corner is point index of series 0, using the same
     * mapping as measurePath, so it sits on the drawn line. Returns null when series 0 is missing
     * or empty or index is past its end.
     */
    private RectF getDot(int index) {
        List<ChartEntity> chartEntities = mChartData.getEntities();
        if (chartEntities == null || chartEntities.isEmpty()) {
            return null;
        }
        ChartEntity chartEntity = chartEntities.get(0);
        if (chartEntity == null) {
            return null;
        }
        List<Float> mainYValues = chartEntity.getYValues();
        if (mainYValues == null || mainYValues.isEmpty()) {
            return null;
        }
        if (mainYValues.size() > index) {
            float y = parseYValue2Pix(mainYValues.get(index), 0);
            float x = parseXValue2Pix(index, mainYValues.size());
            return new RectF(x, y, x + 1, y + 1);
        }
        return null;
    }

    /**
     * Creates the paints, paths and measures once so that every frame reuses them; the stroke
     * width 4.5 is in pixels.
     */
    private void init() {
        mMainLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMainLinePaint.setStrokeWidth(4.5f);
        mMainLinePaint.setStyle(Paint.Style.STROKE);
        mMainLinePath = new Path();
        mMainLinePathMeasure = new PathMeasure();
        mMainLineDstPath = new Path();

        mMainShaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMainShaderPaint.setStyle(Paint.Style.FILL);

        mOtherLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOtherLinePaint.setStrokeWidth(4.5f);
        mOtherLinePaint.setStyle(Paint.Style.STROKE);
        mOtherLinePath = new Path();
        mOtherLinePathMeasure = new PathMeasure();
        mOtherLineDstPath = new Path();
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 计算path
     *
     * @param linePath        需要计算的path
     * @param linePathMeasure path的计算对象
     * @param yValues         点的y
     * @param entityIndex     图表序号
     */
    private void measurePath(Path linePath, PathMeasure linePathMeasure, List<Float> yValues, int entityIndex) {
        // Keeps a sliding window of the point two back, the previous, current and next points. The
        // NaN checks fire only at index 0, since the shift at the end of each pass fills every
        // slot; missing neighbours copy the first or last point. On null or empty input it returns
        // before reset, so both objects keep their previous contents.
        if (linePath == null || linePathMeasure == null || yValues == null || yValues.isEmpty()) {
            return;
        }
        linePath.reset();
        int size = yValues.size();

        float currentX = Float.NaN, currentY = Float.NaN;
        float previousX = Float.NaN, previousY = Float.NaN;
        float prePreviousX = Float.NaN, prePreviousY = Float.NaN;

        for (int index = 0; index < size; index++) {
            if (Float.isNaN(currentX)) {
                currentX = parseXValue2Pix(index, yValues.size());
                currentY = parseYValue2Pix(yValues.get(index), entityIndex);
            }
            if (Float.isNaN(previousX)) {
                if (index > 0) {
                    previousX = parseXValue2Pix(index - 1, size);
                    previousY = parseYValue2Pix(yValues.get(index - 1), entityIndex);
                } else {
                    //是否是第一个点
                    previousX = currentX;
                    previousY = currentY;
                }
            }

            if (Float.isNaN(prePreviousX)) {
                if (index > 1) {
                    prePreviousX = parseXValue2Pix(index - 2, size);
                    prePreviousY = parseYValue2Pix(yValues.get(index - 2), entityIndex);
                } else {
                    prePreviousX = previousX;
                    prePreviousY = previousY;
                }
            }

            float nextX;
            float nextY;
            if (index < size - 1) {
                nextX = parseXValue2Pix(index + 1, size);
                nextY = parseYValue2Pix(yValues.get(index + 1), entityIndex);
            } else {
                //是否是最后一个点
                nextX = currentX;
                nextY = currentY;
            }

            if (index == 0) {
                //add start point
                linePath.moveTo(currentX, currentY);
            } else {
                // Each control point leans along the chord through the neighbouring points. With
                // (0,0), (100,50), (200,0) and smoothness 0.2, the last segment's first control
                // point would be (100 + 200*0.2, 50) = (140, 50).
                float ctrlPointX1 = previousX + (currentX - prePreviousX) * lineSmoothness;
                float ctrlPointY1 = previousY + (currentY - prePreviousY) * lineSmoothness;
                float ctrlPointX2 = currentX - (nextX - previousX) * lineSmoothness;
                float ctrlPointY2 = currentY - (nextY - previousY) * lineSmoothness;
                linePath.cubicTo(ctrlPointX1, ctrlPointY1, ctrlPointX2, ctrlPointY2, currentX, currentY);
            }

            // move on next point
            prePreviousX = previousX;
            prePreviousY = previousY;
            previousX = currentX;
            previousY = currentY;
            currentX = nextX;
            currentY = nextY;
        }
        linePathMeasure.setPath(linePath, false);
    }

    /**
     * 数值转换为X轴点
     *
     * @param index 第几个数
     * @param count 一共几个数
     * @return 转换为X轴的距离
     */
    private float parseXValue2Pix(int index, int count) {
        if (count <= 1) {
            return 0;
        }
        // The points span the full width: index 2 of 5 on a 400 px view gives 2 * 400 / 4 = 200.
        // With one point or none, the result is x 0 and the path has zero length.
        return index * 1.0f * getMeasuredWidth() / (count - 1);
    }

    /**
     * 数值转换为Y轴距离
     *
     * @param value 数值
     * @param index 图表序号
     * @return 转换为Y轴的距离
     */
    private float parseYValue2Pix(float value, int index) {
        // Maps 0 to the bottom edge and the series' range to mTopPadding. With height 200, padding
        // 14 px and range 100, a value of 50 lands at 14 + 186 * 0.5 = 107.
        int height = getMeasuredHeight();
        float chartRange = mChartData.getYRange(index);
        return mTopPadding + (height - mTopPadding) * (1 - value / chartRange);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The main line is drawn first, so the other series are stroked over its shading.
        if (mChartData == null || mChartData.getEntities() == null || mChartData.getEntities().isEmpty()) {
            return;
        }
        drawMainLine(canvas);
        drawOtherLines(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = 0f;
        float y = 0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mLastX = event.getX();
                mLastY = event.getY();

                int index = findIndexByTouchX(mLastX);
                if (index == -1) {
                    return true;
                }
                RectF dot = getDot(index);
                if (dot == null) {
                    return true;
                }
                if (mOnHighlightCallback != null) {
                    mOnHighlightCallback.onHighlight(index, dot, mChartData);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.d(TAG, "MOVE start");
                x = event.getX();
                y = event.getY();
                float diffX = mLastX - x;
                float diffY = mLastY - y;
                //move horizontally
                if (Math.abs(diffX) < Math.abs(diffY)) {
                    // Mostly vertical moves are consumed but ignored; the same gesture can still
                    // turn horizontal later, since distances are measured from the down point.
                    return true;
                }
                if (!mIsBeingDragged) {
                    // The first move past the slop starts the drag and takes the slop off the
                    // distance. With the finger down at 100, slop 8 and a move to 120, diffX -20
                    // becomes -12 and x 112 is looked up. Later moves keep the full distance and
                    // look up the finger's own x.
                    if (Math.abs(diffX) > mTouchSlop) {
                        mIsBeingDragged = true;
                        if (diffX > 0) {
                            diffX = Math.max(diffX - mTouchSlop, 0);
                        } else {
                            diffX = Math.min(0, diffX + mTouchSlop);
                        }
                    } else {
                        return true;
                    }
                }
                if (mIsBeingDragged) {
                    Logger.d(TAG, "MOVE mIsBeingDragged");
                    int moveIndex = findIndexByTouchX(mLastX - diffX);
                    if (moveIndex == -1) {
                        return true;
                    }
                    RectF tempDot = getDot(moveIndex);
                    if (tempDot == null) {
                        return true;
                    }
                    if (mOnHighlightCallback != null) {
                        mOnHighlightCallback.onHighlight(moveIndex, tempDot, mChartData);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Replays the reveal over 300 ms; the animator's first setDrawScale triggers the redraw.
     */
    public void setChartData(ChartData chartData) {
        this.mChartData = chartData;
        startAnimation(300);
    }

    public void startAnimation(long duration) {
        // ObjectAnimator finds setDrawScale through this property name, so renaming that setter
        // stops the animation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "drawScale", 0.0f, 1.0f);
        objectAnimator.setDuration(duration);
        objectAnimator.start();
    }

    public void setDrawScale(float drawScale) {
        this.drawScale = drawScale;
        postInvalidate();
    }

    public void setOnHighlightCallback(OnHighlightCallback onHighlightCallback) {
        this.mOnHighlightCallback = onHighlightCallback;
    }

    public interface OnHighlightCallback {
        void onHighlight(int index, RectF pointF, ChartData chartData);
    }
}
