// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: what the
// chart reads from a line's data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    int getColor();

    boolean isDrawFilledEnabled();

    boolean isDrawCirclesEnabled();

    int getFillColor();

    Drawable getFillDrawable();

    int getFillAlpha();

    boolean isCubic();
}
