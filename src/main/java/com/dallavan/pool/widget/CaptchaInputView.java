/*
 * An EditText that paints its own captcha boxes: a filled background, one underline per character
 * slot, and each typed character centred in its slot. init() reads the slot count from the
 * captchaLength attribute, caps input to that length and builds the three paints. onTextChanged
 * copies the text into captcha and redraws, and onDraw reads captcha to place characters. The
 * listener fires whenever the text length reaches the slot count.
 */
package com.dallavan.pool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;

@SuppressLint("AppCompatCustomView")
public class CaptchaInputView extends EditText {

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint linePaint;
    private int backgroundColor = Color.WHITE;
    private int textColor = 0xFF363854;
    private int lineColor = 0xFFC7C9DB;
    //底部线条左右两端的缩进
    private int paddingStart = DensityUtils.dp2px(getContext(), 10.0F);
    private int maxLength;
    /**
     * Distance of the underlines above the view's bottom edge, in pixels.
     */
    private int paddingBottom = DensityUtils.dp2px(getContext(), 10.0F);
    /**
     * Mirror of the current text, written in onTextChanged and read by onDraw and getCapcha.
     */
    private String captcha;
    /**
     * 输入结束的监听器
     */
    private InputCompleteListener inputCompleteListener;

    public CaptchaInputView(Context context) {
        super(context);
        init(context, null);
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 测量文本宽度
     */
    private float measureTextWidth(String text) {
        return textPaint.measureText(text);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CaptchaInputView);
        // maxLength starts at 0, so without the attribute the default is 0, and the LengthFilter
        // built from it would allow no input.
        maxLength = ta.getInt(R.styleable.CaptchaInputView_captchaLength, maxLength);
        ta.recycle();
        //设置输入的最大长度
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        //背景画笔初始化
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);
        //字体画笔初始化
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 18.0F));
        //底部线条画笔初始化
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 0.5F));
    }

    public void clear() {
        // setText(null) empties the field, which also triggers onTextChanged and a redraw.
        captcha = null;
        setText(null);
    }

    public String getCapcha() {
        return captcha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The filled rectangle is painted after super.onDraw, so it covers what the superclass
        // drew inside the view's bounds before the slots are painted.
        canvas.drawRect(new RectF(0, 0, width, height), backgroundPaint);
        //将输入框的宽度maxLength等分
        float eachWidth = 1.0F * width / maxLength;
        if (maxLength > 0) {
            for (int i = 0; i < maxLength; i++) {
                // Slot i spans i*eachWidth to (i+1)*eachWidth; e.g. width 300 and maxLength 6 give
                // eachWidth 50, so slot 1's line runs from 50+paddingStart to 100-paddingStart.
                canvas.drawLine(paddingStart + i * eachWidth, height - paddingBottom, (i + 1) * eachWidth - paddingStart, height - paddingBottom, linePaint);
            }
        }
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        if (!TextUtils.isEmpty(captcha)) {
            for (int i = 0; i < captcha.length(); i++) {
                String text = String.valueOf(captcha.charAt(i));
                // Centres the glyph in its slot: with eachWidth 50 and a glyph 20 wide, slot 1
                // gives x = 50 + 15 = 65.
                float x = i * eachWidth + (eachWidth - measureTextWidth(text)) / 2;
                // Puts the text's vertical middle on the view's middle; ascent is negative, so
                // with height 100, ascent -30 and descent 10 the baseline is 50 - 10 + 20 = 60,
                // and the glyph spans 30 to 70.
                float baseLine = height / 2 - fontMetrics.descent + (fontMetrics.descent - fontMetrics.ascent) / 2;
                canvas.drawText(text, x, baseLine, textPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // captcha must be set before invalidate so the next onDraw paints the new text.
        captcha = text.toString();
        invalidate();
        //输入字符的长度与设置的长度相等时，回调输入结束的监听
        if (!TextUtils.isEmpty(captcha) && captcha.length() == maxLength && inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(captcha);
        }
    }


    public void setOnInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public interface InputCompleteListener {
        void onInputComplete(String text);
    }
}
