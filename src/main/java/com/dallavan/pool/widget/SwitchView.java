package com.dallavan.pool.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch that does not flip itself when tapped: it tells its listener which way the
 * user wants it to go, and the listener calls setOpened once it accepts the change (for example
 * after the server saved the setting).
 */
public class SwitchView extends View {

    /**
     * toggleToOn is called when a closed switch is tapped, toggleToOff when an open one is.
     * Older callers implement close(view) and open(view) instead, named after the state the
     * switch was in when tapped; they are called in the same two cases.
     */
    public interface OnStateChangedListener {
        default void toggleToOn(SwitchView view) {
            close(view);
        }

        default void toggleToOff(SwitchView view) {
            open(view);
        }

        default void open(SwitchView view) {
        }

        default void close(SwitchView view) {
        }
    }

    private static final int COLOR_ON = 0xFF00AEEF;
    private static final int COLOR_OFF = 0xFFE6E6E6;
    private static final int COLOR_THUMB = 0xFFFFFFFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> {
            if (listener == null) {
                setOpened(!opened);
            } else if (opened) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = h / 2f;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        paint.setColor(opened ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(track, radius, radius, paint);
        float inset = h * 0.1f;
        float cx = opened ? track.right - radius : track.left + radius;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(cx, track.centerY(), radius - inset, paint);
    }
}
