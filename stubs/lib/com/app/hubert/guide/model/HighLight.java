// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: one highlighted area,
// a view (plus padding) or a fixed rectangle.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighLight {

    public enum Shape {
        RECTANGLE, ROUND_RECTANGLE
    }

    private final View view;
    private final RectF rectF;
    private final Shape shape;
    private final int round;
    private final int padding;
    private final HighlightOptions options;

    HighLight(View view, RectF rectF, Shape shape, int round, int padding, HighlightOptions options) {
        this.view = view;
        this.rectF = rectF;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
        this.options = options;
    }

    /** The area in the coordinates of the overlay whose screen position is given. */
    public RectF getRectF(int[] overlayLocation) {
        if (view == null) return new RectF(rectF);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float left = location[0] - overlayLocation[0];
        float top = location[1] - overlayLocation[1];
        return new RectF(left - padding, top - padding,
                left + view.getWidth() + padding, top + view.getHeight() + padding);
    }

    public Shape getShape() {
        return shape;
    }

    public int getRound() {
        return round;
    }

    public HighlightOptions getOptions() {
        return options;
    }
}
