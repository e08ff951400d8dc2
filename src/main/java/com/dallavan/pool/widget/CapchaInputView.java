/*
 * EditText for verification codes that draws its own look. It paints a white background, one
 * underline for each allowed character and each typed character centered in its cell. maxLength
 * comes from the civ00MaxLength XML attribute: it caps input through a LengthFilter and sets the
 * number of cells. onTextChanged copies the text into capcha, redraws, and notifies the listener
 * once the code is full.
 */
package com.dallavan.pool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class CapchaInputView extends EditText {

    /**
     * Stays 0 when the attribute is missing or no attrs are given. It also sets the filter length
     * and the cell count.
     */
    private int maxLength;
    private int backgroundColor = 0xFFFFFFFF;

    private int textColor = 0xFF363854;
    private int lineColor = 0xFFC7C9DB;
    /**
     * Inset of each underline from both edges of its cell, 10dp.
     */
    private int horizontalPadding;
    private int lineMarginBottom; // bottom margin of the underlines
    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint linePaint;

    private String capcha; // input String capcha

    private OnInputCompleteListener inputCompleteListener;

    public CapchaInputView(Context context) {
        super(context);
        horizontalPadding = DensityUtils.dp2px(getContext(), 10f);
        lineMarginBottom = DensityUtils.dp2px(getContext(), 10f);
        initPaints(context, null);
    }

    public CapchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = DensityUtils.dp2px(getContext(), 10f);
        lineMarginBottom = DensityUtils.dp2px(getContext(), 10f);
        initPaints(context, attrs);
    }


    private float measureText(String text) {
        return textPaint.measureText(text);
    }

    private void initPaints(Context context, AttributeSet attrs) {
        // The typed array is recycled as soon as the one value is read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CapchaInputView);
        maxLength = typedArray.getInt(R.styleable.CapchaInputView_civ00MaxLength, maxLength);
        typedArray.recycle();

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 18f));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5f));
    }

    public void clearCapcha(){
        // setText(null) runs onTextChanged with empty text, so capcha ends up as "" rather than
        // null.
        capcha = null;
        setText(null);
    }

    public String getCapcha(){
        return capcha;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The opaque rectangle is drawn after super.onDraw, so it covers the EditText's own text
        // and cursor. Only the characters drawn below show.
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rect, backgroundPaint);

        // Width of one cell. For example, 600px wide with maxLength 6 gives 100px cells, and with
        // 10dp padding at density 3 (30px) the underline for i=1 runs from 130 to 170.
        float grid = (viewWidth * 1.f) / maxLength;

        // Skips the underlines entirely when maxLength is 0.
        if (maxLength > 0) {
            float y;
            for (int i = 0; i < maxLength; i++) {
                y = viewHeight - lineMarginBottom;
                canvas.drawLine(i * grid + horizontalPadding, y, (i+1)*grid - horizontalPadding, y, linePaint);
            }
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        if (!TextUtils.isEmpty(capcha)) {
            for (int i = 0; i < capcha.length(); i++) {
                String textChar = String.valueOf(capcha.charAt(i));
                // x centers the character in its cell: with grid 100, i=2 and a character 20px
                // wide, x = 200 + 40 = 240. The baseline centers the text box vertically: with
                // height 100, ascent -40 and descent 10, y = 50 - 10 + 25 = 65.
                canvas.drawText(textChar, grid * i + (grid - measureText(textChar)) / 2,
                        viewHeight / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2, textPaint);
            }
        }

    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // capcha always mirrors the current text, and invalidate redraws the cells to match.
        capcha = text.toString();
        invalidate();

        // The listener fires on every change that leaves exactly maxLength characters, so
        // replacing a character in a full code fires it again.
        if (!TextUtils.isEmpty(capcha) && capcha.length() == maxLength) {
            if (inputCompleteListener != null) {
                inputCompleteListener.onInputComplete(capcha);
            }
        }
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }


    /**
     * Receives the full code once all maxLength characters are entered.
     */
    public interface OnInputCompleteListener {
        void onInputComplete(String capcha);
    }
}
