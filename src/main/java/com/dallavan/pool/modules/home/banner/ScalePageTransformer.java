/*
 * Shrinks pages as they move away from the center: the position is clamped to [-1, 1], and the
 * scale is minScale + (1 - |pos|) * (1 - minScale). With the default 0.88, pos 0.5 gives 0.94.
 */
package com.dallavan.pool.modules.home.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public final float maxScale = 1.0f;
    public float minScale = 0.88f;

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float pos) {
        if (pos < -1f) {
            pos = -1f;
        } else if (pos > 1f) {
            pos = 1f;
        }
        float scale = pos < 0 ? 1 + pos : 1 - pos;
        float slope = (1.0f - minScale);
        float value = minScale + scale * slope;
        page.setScaleX(value);
        page.setScaleY(value);
    }
}
