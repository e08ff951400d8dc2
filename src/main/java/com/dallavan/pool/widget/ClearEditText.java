/*
 * An EditText that shows a clear icon as its right compound drawable while it holds text, and
 * empties itself when a touch ends over that icon. init() loads the icon and its size from
 * attributes and sets its bounds, because setCompoundDrawables uses the drawable's bounds as
 * given. onTextChanged then shows or hides the icon as the text changes. onTouchEvent hit-tests
 * ACTION_UP against the right padding area and calls clearText, which also notifies the
 * ClearClickListener.
 */
package com.dallavan.pool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;

/**
 * 自定义可以清除文本的EditText
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText {
    private Drawable clearDrawable;
    private int clearWidth;
    private int clearHeight;
    /**
     * 清除按钮的点击事件监听器
     */
    private ClearClickListener clearClickListener;

    public ClearEditText(Context context) {
        super(context);
        init(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 清空文本，并回调监听器方法
     */
    private void clearText() {
        // setText(null) fires onTextChanged, which removes the icon before the listener runs.
        setText(null);
        if (clearClickListener != null) {
            clearClickListener.onClear();
        }
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        clearDrawable = ta.getDrawable(R.styleable.ClearEditText_cet00ClearDrawable);
        // Width and height default to 0 when the attributes are missing, which gives the icon
        // empty bounds.
        clearWidth = (int) ta.getDimension(R.styleable.ClearEditText_cet02ClearWidth, 0.0F);
        clearHeight = (int) ta.getDimension(R.styleable.ClearEditText_cet01ClearHeight, 0.0F);
        ta.recycle();

        //设置Drawable的边界
        if (clearDrawable != null) {
            clearDrawable.setBounds(0, 0, clearWidth, clearHeight);
            // Text set from XML during the super constructor reached onTextChanged while
            // clearDrawable was still null, so the icon is applied here instead.
            if (!TextUtils.isEmpty(getText())) {
                setCompoundDrawables(null, null, clearDrawable, null);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (TextUtils.isEmpty(text)) {
            setCompoundDrawables(null, null, null, null);
        } else {
            setCompoundDrawables(null, null, clearDrawable, null);
        }
    }

    /**
     * 手指在右侧清除图标的区域内抬起时清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Index 2 is the right drawable; it is null while the text is empty, so taps there
                // do nothing.
                Drawable drawable = getCompoundDrawables()[2];
                //如果右边没有图片，不再处理
                if (drawable != null
                        && event.getX() >= (getWidth() - getTotalPaddingRight()) && event.getX() <= (getWidth() - getPaddingRight())) {
                    clearText();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The event always reaches the superclass, so the usual EditText touch handling still
        // happens after a clear.
        return super.onTouchEvent(event);
    }


    /**
     * 设置清除按钮的显示
     */
    public void setClearIconVisibility(int visibility) {
        // Any value other than VISIBLE hides the icon, and VISIBLE with empty text also hides it;
        // the next text change overrides either choice.
        if (visibility == VISIBLE && !TextUtils.isEmpty(getText())) {
            setCompoundDrawables(null, null, clearDrawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 设置清除按钮的点击监听器方法
     *
     * @param listener
     */
    public void setOnClearClickListener(ClearClickListener listener) {
        this.clearClickListener = listener;
    }

    /**
     * 清除按钮的点击监听器
     */
    public interface ClearClickListener {
        void onClear();
    }

}
