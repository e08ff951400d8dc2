/*
 * Shows a row of dot indicators that setSize rebuilds, with the first dot drawn selected and the
 * rest unselected.
 */
package com.dallavan.pool.main.home.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallavan.pool.R;

public class DotViews extends LinearLayout {
    public int unselectedDotRes;
    public int selectedDotRes;
    public int dotCount;
    public final Context context;


    public DotViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        unselectedDotRes = R.drawable.dot_unfocused;
        selectedDotRes = R.drawable.dot_focused;
    }

    /**
     * 设置指示点个数，第一个为选中状态
     */
    public void setSize(int size) {
        // Old dots are removed first, so repeated calls replace the row; a size of zero or less
        // leaves it empty.
        this.removeAllViews();
        dotCount = size;

        for (int i = 0; i < dotCount; ++i) {
            ImageView img = new ImageView(this.context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            img.setScaleType(ImageView.ScaleType.CENTER);
            if (0 == i) {
                img.setImageResource(this.selectedDotRes);
            } else {
                // Each dot after the first gets a 25-pixel left gap; the value is in pixels, not
                // dp.
                lp.leftMargin = 25;
                img.setImageResource(this.unselectedDotRes);
            }

            this.addView(img, lp);
        }
    }
}
