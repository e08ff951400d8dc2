/*
 * A HorizontalScrollView that, after the base class has handled each scroll change, passes the new
 * and old offsets to one optional listener. The constructors chain to the three- or four-argument
 * form, and both call an empty initAttributes.
 */
package com.dallavan.pool.main.account;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class NestHScrollView extends HorizontalScrollView {
    public NestHScrollView(@NonNull Context context) {
        this(context, null);
    }

    public NestHScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestHScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public NestHScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Copies the field into a local, so the null check and the call use the same listener even
        // if the setter replaces it in between.
        OnScrollChangedListener listener = scrollListener;
        if (listener != null) {
            // The new offsets come first and the old ones after them. Scrolling from x 0 to x 120
            // with no vertical change reports onScrolled(120, t, 0, t).
            listener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        void onScrolled(int left, int top, int oldLeft, int oldTop);
    }

    private OnScrollChangedListener scrollListener;

    /**
     * Holds one listener: a new call replaces the previous one, and null stops the reports.
     */
    public final void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollListener = listener;
    }
}
