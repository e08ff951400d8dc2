// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: the overlay view that
// fills the page's background colour and cuts its highlights out of it.
package com.app.hubert.guide.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Fills the page's background colour and clears each highlight out of it; this stub cuts every
 * shape but ROUND_RECTANGLE as a plain rectangle, while NewbieGuide also cuts circles and ovals.
 */
class GuideLayout extends FrameLayout {
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private GuidePage page;

    GuideLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    void setPage(GuidePage page) {
        this.page = page;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page == null) return;
        getLocationOnScreen(location);
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(location);
            if (highLight.getShape() == HighLight.Shape.ROUND_RECTANGLE) {
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
            if (highLight.getOptions() != null && highLight.getOptions().onHighlightDrewListener != null) {
                highLight.getOptions().onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
        canvas.restoreToCount(layer);
    }
}
