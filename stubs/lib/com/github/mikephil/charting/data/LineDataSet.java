// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the points
// of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    /**
     * The library's Mode also has LINEAR, STEPPED and CUBIC_BEZIER; this stub offers only
     * HORIZONTAL_BEZIER.
     */
    public enum Mode {
        HORIZONTAL_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    /**
     * Null until setMode is called, so isCubic is false. The library's LineDataSet starts in
     * LINEAR mode instead.
     */
    private Mode mode;
    private boolean drawFilled;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    private int color = Color.rgb(140, 234, 255);
    private int fillColor = Color.rgb(140, 234, 255);
    private Drawable fillDrawable;
    private int fillAlpha = 85;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries == null ? new ArrayList<>() : entries;
        this.label = label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawFilled(boolean filled) {
        this.drawFilled = filled;
    }

    public void setDrawCircles(boolean enabled) {
        this.drawCircles = enabled;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFillColor(int color) {
        this.fillColor = color;
    }

    public void setFillDrawable(Drawable drawable) {
        this.fillDrawable = drawable;
    }

    public void setFillAlpha(int alpha) {
        this.fillAlpha = alpha;
    }

    @Override
    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    @Override
    public int getFillColor() {
        return fillColor;
    }

    @Override
    public Drawable getFillDrawable() {
        return fillDrawable;
    }

    @Override
    public int getFillAlpha() {
        return fillAlpha;
    }

    @Override
    public boolean isCubic() {
        return mode == Mode.HORIZONTAL_BEZIER;
    }
}
