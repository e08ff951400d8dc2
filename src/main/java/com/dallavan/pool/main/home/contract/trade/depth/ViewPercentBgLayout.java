/*
 * Lays out children horizontally and paints a solid rectangle behind them that covers percent of
 * the width. The rectangle is anchored left when direction is 0 and right when it is 1. Color and
 * direction can come from the color and direction XML attributes, and updatePercentColor or
 * setPercent change them later and trigger a redraw.
 */
package com.dallavan.pool.main.home.contract.trade.depth;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;

/**
 * 按百分比绘制背景色的view
 */

public class ViewPercentBgLayout extends LinearLayout {

    /**
     * Default used when the XML gives no color; it is read before initAttributes runs.
     */
    private int color = getResources().getColor(R.color.color_depth_sell);
    private int direction = 0;
    /**
     * Fraction of the width, so 0.3 fills 30%; the value is used as given, with no clamping.
     */
    private double percent = 0;

    private Paint paint;
    private RectF bounds;

    public ViewPercentBgLayout(Context context) {
        this(context, null);
    }

    public ViewPercentBgLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPercentBgLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewPercentBgLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ViewPercentBgLayout);
        color = ta.getColor(R.styleable.ViewPercentBgLayout_color, color);
        direction = ta.getInt(R.styleable.ViewPercentBgLayout_direction, direction);
        ta.recycle();
        bounds = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
    }

    /**
     * Sets all three values at once and repaints; the paint color is updated too, because
     * dispatchDraw reads only the paint.
     */
    public void updatePercentColor(double percent, int direction, int color) {
        this.percent = percent;
        this.direction = direction;
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With width 200 and percent 0.3, direction 0 covers x 0 to 60 and direction 1 covers x
        // 140 to 200. Any other direction reuses the last bounds, which start out empty.
        if (direction == 0) {
            bounds.set(0, 0, (float) (percent * width), height);
        } else if (direction == 1) {
            bounds.set((float) (width - percent * width), 0, width, height);
        }
        canvas.drawRect(bounds, paint);

        // Runs after the rectangle is drawn, so the children paint over the bar.
        super.dispatchDraw(canvas);
    }

    public void setPercent(double percent) {
        this.percent = percent;
        invalidate();
    }


}
