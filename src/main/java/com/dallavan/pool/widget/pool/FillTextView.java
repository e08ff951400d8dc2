/*
 * Sizes its text to fill the view. Each time the view is measured, resized or given new text,
 * autoFitText picks the largest pixel text size whose width still fits inside the padding, capped
 * by the height. A separate Paint copy does the trial measurements, so the view's own paint
 * changes only once, through the final setTextSize.
 */
package com.dallavan.pool.widget.pool;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FillTextView extends AppCompatTextView {

    private Paint textPaint = new Paint();

    protected FillTextView() {
        super(null);
    }

    public FillTextView(Context context) {
        super(context);
    }

    public FillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Binary search for the largest text size that fits the width, capped by 90% of the content height
    private void autoFitText(String text, int contentWidth, int contentHeight) {
        // Before layout the width and height are zero, so text set at that point is not measured.
        if (contentHeight <= 0 || contentWidth <= 0)
            return;

        float targetHeight = (contentHeight - getPaddingTop() - getPaddingBottom()) * 0.9f;
        float targetWidth = contentWidth - getPaddingLeft() - getPaddingRight();

        float low = 2;
        float high = 800;
        float mid = 0;
        textPaint.set(getPaint());
        while (high - low > 0.5f) {
            mid = (high + low) / 2;
            textPaint.setTextSize(mid);
            if (textPaint.measureText(text) >= targetWidth) {
                high = mid;
            } else {
                low = mid;
            }
        }

        // The result is cut to whole pixels. With a content height of 100 and no padding, the cap
        // is 90 px even if the width would allow more.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.min(targetHeight, low));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        autoFitText(getText().toString(), widthSize, heightSize);
        // The view takes exactly the sizes it was offered, whatever the text needs.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h != oldh || w != oldw) {
            autoFitText(getText().toString(), w, h);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        autoFitText(text.toString(), getWidth(), getHeight());
    }
}
