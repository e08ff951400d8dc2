/*
 * Adds a clear button to a text field. The end compound drawable is shown while the text is
 * non-empty, and a tap on it empties the field. onTextChanged keeps the icon in step with the
 * text, and onTouchEvent tests where a finger is lifted. clearText resets the text and notifies an
 * optional listener, and clearVisibility lets callers turn the icon off.
 */
package com.dallavan.pool.widget.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.util.ThemeUtils;

@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText {
    // 自定义成员变量  
    private Drawable clearDrawable;
    /**
     * Any value other than View.VISIBLE hides the icon and stops onTextChanged from showing it
     * again.
     */
    private int clearVisibility = View.VISIBLE;
    private OnClearClickListener clearListener;

    public ClearEditText(Context context) {
        super(context);
        initClearDrawable(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearDrawable(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initClearDrawable(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initClearDrawable(context, attrs);
    }

    /**
     * 清空
     */
    private void clearText() {
        // Setting null empties the text, which runs onTextChanged and removes the icon before the
        // listener is called.
        setText(null);
        if (null != clearListener) {
            clearListener.onClear();
        }
    }

    private void initClearDrawable(Context context, AttributeSet attrs) {
        // 加载清除图标
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.login_button_delete);
        if (clearDrawable != null) {
            // Bounds are set by hand because setCompoundDrawablesRelative draws with the
            // drawable's own bounds, unlike the WithIntrinsicBounds variant.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            // Text from XML is set by the superclass constructor before this runs, so a field that
            // starts non-empty needs the icon added here.
            if (!TextUtils.isEmpty(getText())) {
                setCompoundDrawablesRelative(null, null, clearDrawable, null);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (clearVisibility != View.VISIBLE) return;

        if (TextUtils.isEmpty(text)) {
            // Replacing all four compound drawables also clears any start, top or bottom drawable
            // set elsewhere.
            setCompoundDrawablesRelative(null, null, null, null);
        } else {
            setCompoundDrawablesRelative(null, null, clearDrawable, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //判断触摸点是否在水平范围内  
        final Drawable drawable = getCompoundDrawablesRelative()[2];
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (drawable != null) {
                float x = event.getX();
                boolean isInnerWidth;
                if (ThemeUtils.isRtl()) {
                    isInnerWidth = x >= getPaddingEnd() && x <= getTotalPaddingEnd();
                } else {
                    // The hit zone is the strip between the text area and the end padding. For
                    // width 300, end padding 10 and total end padding 60, a lift at x from 240 to
                    // 290 clears; in RTL the strip mirrors to 10 to 60.
                    isInnerWidth = x >= (getWidth() - getTotalPaddingEnd()) && x <= (getWidth() - getPaddingEnd());
                }
                if (isInnerWidth) {
                    clearText();
                }
            }
        }

        // The event always goes on to the superclass, so a tap on the icon is still handled as an
        // ordinary touch too.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    public void setClearDrawableVisibility(int visibility) {
        this.clearVisibility = visibility;
        if (clearVisibility == View.VISIBLE && !TextUtils.isEmpty(getText())) {
            setCompoundDrawablesRelative(null, null, clearDrawable, null);
        } else {
            setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        this.clearListener = listener;
    }

    public interface OnClearClickListener {
        void onClear();
    }
}
