/*
 * Builds one vertically stacked row of an account settings screen from XML attributes: an optional
 * icon beside a title, a value text, and a reminder text on the right. Every constructor routes to
 * parseAttributes, which reads the attributes, inflates the row's layout into this view and fills
 * the three text views. Afterwards only the reminder can be changed, through setRightRemind.
 */
package com.dallavan.pool.widget.dialog.accountmanage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.TextWithDrawableView;
import com.dallavan.pool.widget.textview.AutofitTextView;

public class AccountSettingItemLayout extends LinearLayout {

    private TextWithDrawableView titleView;
    private AutofitTextView valueView;
    private TextView rightRemindView;

    public AccountSettingItemLayout(Context context) {
        this(context, null);
    }

    public AccountSettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountSettingItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AccountSettingItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);

        // Attributes left out of the XML come back as a null drawable and null strings, so the
        // icon step is skipped and the texts are set to null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Account_Setting_Dialog);
        Drawable icon = typedArray.getDrawable(R.styleable.Account_Setting_Dialog_accountSetting_Icon);
        String title = typedArray.getString(R.styleable.Account_Setting_Dialog_accountSetting_title);
        String content = typedArray.getString(R.styleable.Account_Setting_Dialog_accountSetting_value);
        String rightRemind = typedArray.getString(R.styleable.Account_Setting_Dialog_accountSetting_right_remind);
        // The values are copied out first because the typed array must not be read after recycle.
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_account_setting_item, this, true);
        titleView = findViewById(R.id.title);
        valueView = findViewById(R.id.value);
        rightRemindView = findViewById(R.id.right_remind);

        if (null != icon) {
            // The icon is drawn at 20 dp by 20 dp, converted to pixels for the screen's density,
            // whatever its own size.
            titleView.setDrawable(icon, DensityUtils.dp2px(context, 20.0f), DensityUtils.dp2px(context, 20.0f));
        }

        //set title
        titleView.setText(title);
        valueView.setText(content);
        rightRemindView.setText(rightRemind);
    }

    /**
     * Works only after construction, since rightRemindView is looked up during parseAttributes.
     */
    public void setRightRemind(String remind) {
        rightRemindView.setText(remind);
    }
}
