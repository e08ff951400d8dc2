/*
 * Draws a vertical gradient line and a two-ring dot for the single chart point held in a
 * MarkLineData. The caller hands over data through setMarkLineData, and onDraw places the line
 * under the point's X. The line runs from a start Y, worked out from the mark height and the
 * optional reject position, down to 20dp above the view's bottom. Nothing is drawn while the data
 * or its point is null.
 */
package com.dallavan.pool.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.base.extensions.Extension;

public class MarkLineView extends View {
    private final float mDotRadiusOfOutSide = Extension.dp2px(10);
    private final float mDotRadiusOfInSide = Extension.dp2px(6);
    private final int mDotOutSideColor = 0x33FFFFFF;
    private final int mDotInSideColor = 0xFFFFFFFF;
    private final int mLineWidth = Extension.dp2px(1f);
    private final int[] mLineGradientColor = new int[]{0xFFA183C2, 0xFF6AE2CE};

    private Paint mLinePaint;
    private Paint mDotPaint;

    private MarkLineData mMarkLineData;

    public MarkLineView(Context context) {
        this(context, null);
    }

    public MarkLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MarkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MarkLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Both paints are built once and reused on every draw; only the line shader and the dot color
     * change per draw.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(mLineWidth);

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mMarkLineData != null) {
            PointF dot = mMarkLineData.getDotPoint();//数据点坐标
            float yRejectPosition = mMarkLineData.getyRejectPosition();//被Y方向拒绝的位置
            float markHeight = mMarkLineData.getMarkHeight();//标记高度
            if (dot != null) {
                float startX = dot.x;
                float startY;
                // When the point is within 20dp plus markHeight of the top, the start is the
                // midpoint of dot.y - 20dp - markHeight and dot.y - 20dp. The sum is cast to int
                // before halving, so division truncates toward zero; e.g. dot.y 50px, 20dp as
                // 40px, markHeight 30px gives (10 - 30 + 10) / 2 = -5.
                if (dot.y - Extension.dp2px(20) < markHeight) {
                    startY = (int) (dot.y - Extension.dp2px(20) - markHeight + dot.y - Extension.dp2px(20)) / 2;
                } else {
                    // With the point clear of the top, the start is half the mark height measured
                    // from the view's top edge.
                    startY = markHeight / 2;
                }

                // Both ends share the point's X, so the line is always vertical.
                float endX = startX;
                float endY;

                // 被Y方向拒绝的位置有效且在数据点上方时，按该位置重新计算竖线起点
                if (yRejectPosition != -1 && yRejectPosition < dot.y &&
                        yRejectPosition - Extension.dp2px(20) < markHeight) {

                    // Uses the same midpoint formula anchored on the reject position and overrides
                    // either earlier start; e.g. reject 60px, 20dp as 40px, markHeight 30px gives
                    // (20 - 30 + 20) / 2 = 5.
                    startY = (int) (yRejectPosition - Extension.dp2px(20) - markHeight + yRejectPosition - Extension.dp2px(20)) / 2;
                }
                endY = getHeight() - Extension.dp2px(20);//竖线结束位置Y坐标

                // Rebuilt each draw because the ends depend on the data; the first color sits at
                // startY, the second at endY, and CLAMP holds the end colors beyond them.
                LinearGradient shader = new LinearGradient(startX, startY, endX, endY, mLineGradientColor, null,
                        Shader.TileMode.CLAMP);
                mLinePaint.setShader(shader);

                //绘制垂直线
                canvas.drawLine(startX, startY, endX, endY, mLinePaint);

                //绘制点
                mDotPaint.setColor(mDotInSideColor);
                // The solid inner disc goes first, then the larger translucent circle over it,
                // which leaves a faint halo beyond the inner radius.
                canvas.drawCircle(dot.x, dot.y, mDotRadiusOfInSide, mDotPaint);
                mDotPaint.setColor(mDotOutSideColor);
                canvas.drawCircle(dot.x, dot.y, mDotRadiusOfOutSide, mDotPaint);
            }
        }
    }

    /**
     * Only stores the reference and requests no redraw; passing null makes later draws show
     * nothing.
     */
    public void setMarkLineData(MarkLineData exchangeMarkLineTooltipData) {
        this.mMarkLineData = exchangeMarkLineTooltipData;
    }

}
