/*
 * One row of a security settings list: a title with either a content text or a switch, chosen once
 * by a display mode attribute, plus an optional divider and notice icon. Attributes are read
 * first, then the layout is inflated and its views looked up. Switch changes reach the
 * OnSwitchClickListener only when the switch is pressed, so setSwitchStatus updates it without a
 * callback. The listener must be set with setSwitchClickAction before the user touches the switch,
 * as the callback calls it directly.
 */
package com.dallavan.pool.widget.safecenter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.TextWithDrawableView;

/**
 * 安全中心列表项
 */
public class SafeCenterItemLayout extends LinearLayout {

    private String title;
    private int displayMode;
    private OnSwitchClickListener switchClickListener;
    private boolean showDivider;
    private TextView titleView;
    private TextWithDrawableView contentView;
    private Switch switchView;
    private ImageView noticeView;
    private View dividerView;

    public SafeCenterItemLayout(Context context) {
        this(context, null);
    }

    public SafeCenterItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafeCenterItemLayout(Context context,
                                @Nullable AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SafeCenterItemLayout(Context context,
                                AttributeSet attrs,
                                int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SafeCenterItemLayout);

        // Attributes are read by raw index into the styleable array: 2 is the title, 1 the display
        // mode defaulting to 0, and 0 the divider flag defaulting to true.
        title = typedArray.getString(2);
        displayMode = typedArray.getInt(1,
                0);
        showDivider = typedArray.getBoolean(0, true);

        typedArray.recycle();

        LayoutInflater.from(context).inflate(2131493326, this, true);

        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.twdv_item_content);
        switchView = findViewById(R.id.sw_item);
        noticeView = findViewById(R.id.iv_item_notice);
        dividerView = findViewById(R.id.underline);

        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }

        // Mode 0 shows the content and hides the switch, mode 1 does the reverse; any other value
        // leaves both as inflated.
        if (displayMode == 0) {
            contentView.setVisibility(VISIBLE);
            switchView.setVisibility(GONE);
        } else if (displayMode == 1) {
            contentView.setVisibility(GONE);
            switchView.setVisibility(VISIBLE);
        }

        titleView.setText(title);

        switchView.setOnCheckedChangeListener((view, isChecked) -> {
            // Checked changes not made by a press, such as setSwitchStatus, return here without
            // notifying the listener.
            if(!view.isPressed()) {
                return;
            }

            if (isChecked) {
                // The row passes itself so one listener can serve several rows and tell them
                // apart.
                switchClickListener.onSwitchOn(this);
            } else {
                switchClickListener.onSwitchOff(this);
            }
        });
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it unchanged.
     */
    public void setNoticeVisibility(int visibility) {
        noticeView.setVisibility(visibility);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);
        }
    }

    public void setSwitchClickAction(OnSwitchClickListener switchClickListener) {
        this.switchClickListener = switchClickListener;
    }

    public void setSwitchStatus(boolean isOn) {
        // Changes the switch without a press, so the checked-change handler returns early and the
        // listener is not called.
        switchView.setChecked(isOn);
    }

    public interface OnSwitchClickListener {
        void onSwitchOn(SafeCenterItemLayout itemLayout);
        void onSwitchOff(SafeCenterItemLayout itemLayout);
    }
}
