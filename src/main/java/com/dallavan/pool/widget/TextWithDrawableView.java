/*
 * A TextView that shows optional left and right compound drawables, each sized from XML dimension
 * attributes or from its intrinsic size when a dimension is zero or negative. Every constructor
 * reads the attributes once, and updateDrawableBounds then sets the bounds and installs the
 * drawables. The public setters go through that same method, so a size set earlier is kept for a
 * drawable set later.
 */
package com.dallavan.pool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;

@SuppressLint("AppCompatCustomView")
public class TextWithDrawableView extends TextView {

    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private float leftWidth;
    private float leftHeight;
    private float rightWidth;
    private float rightHeight;

    public TextWithDrawableView(Context context) {
        this(context, null);
    }

    public TextWithDrawableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextWithDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This runs after super so the TextView is fully set up before setCompoundDrawables is
        // called on it.
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TextWithDrawableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    /**
     * A width or height of 0 or less is replaced by the drawable's intrinsic size and written back
     * to the field. For example, with leftWidth 0 and an intrinsic width of 48, the bounds become
     * 48 wide, and later left drawables keep 48 as well.
     */
    private void updateDrawableBounds() {
        if (leftDrawable != null) {
            if (leftWidth <= 0) {
                leftWidth = leftDrawable.getIntrinsicWidth();
            }
            if (leftHeight <= 0) {
                leftHeight = leftDrawable.getIntrinsicHeight();
            }
            // The cast truncates fractional dimensions, so 24.7 becomes 24.
            leftDrawable.setBounds(0, 0, (int) leftWidth, (int) leftHeight);
        }
        if (rightDrawable != null) {
            if (rightWidth <= 0) {
                rightWidth = rightDrawable.getIntrinsicWidth();
            }
            if (rightHeight <= 0) {
                rightHeight = rightDrawable.getIntrinsicHeight();
            }
            rightDrawable.setBounds(0, 0, (int) rightWidth, (int) rightHeight);
        }
        // setCompoundDrawables draws with the bounds set above. The top and bottom slots are
        // always cleared.
        setCompoundDrawables(leftDrawable, null, rightDrawable, null);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // A missing attribute gives a null drawable and a size of 0, so that side falls back to
        // intrinsic size or draws nothing. The TypedArray has to be recycled after use.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextWithDrawableView);
        leftDrawable = attributes.getDrawable(R.styleable.TextWithDrawableView_twd0LeftDrawable);
        rightDrawable = attributes.getDrawable(R.styleable.TextWithDrawableView_twd3RightDrawable);
        leftWidth = attributes.getDimension(R.styleable.TextWithDrawableView_twd2LeftWidth, 0);
        leftHeight = attributes.getDimension(R.styleable.TextWithDrawableView_twd1LeftHeight, 0);
        rightWidth = attributes.getDimension(R.styleable.TextWithDrawableView_twd5RightWidth, 0);
        rightHeight = attributes.getDimension(R.styleable.TextWithDrawableView_twd4RightHeight, 0);
        attributes.recycle();
        updateDrawableBounds();
    }

    /**
     * The current leftWidth and leftHeight are kept. Passing null removes the left drawable.
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        this.leftDrawable = drawableLeft;
        updateDrawableBounds();
    }

    /**
     * The left drawable, drawn at the given size in pixels.
     */
    public void setDrawable(Drawable drawableLeft, int width, int height) {
        // The sizes are stored before setDrawableLeft so the bounds use them. A width or height of
        // 0 falls back to intrinsic size.
        this.leftWidth = width;
        this.leftHeight = height;
        setDrawableLeft(drawableLeft);
    }
}
