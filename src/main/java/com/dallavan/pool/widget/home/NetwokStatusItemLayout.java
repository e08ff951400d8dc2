/*
 * Shows one status row built from XML attributes: an icon, a title, a content value with its unit,
 * and an optional divider. parseAttributes, shared by every constructor, reads the attributes,
 * inflates the row's layout into this view and fills it. The setters afterwards change single
 * texts or the content's font and size, and each text setter stores the value in its field as well
 * as on the view.
 */
package com.dallavan.pool.widget.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.FontUtil;

public class NetwokStatusItemLayout extends LinearLayout {

    private ImageView iconView;
    private TextView titleView, contentView, unitView;
    private View divider;
    /**
     * These hold the last values given, taken either from the attributes or from a setter.
     */
    private CharSequence content, unit;
    private Drawable icon;
    private String title;
    private boolean showDivider;

    public NetwokStatusItemLayout(Context context) {
        this(context, null);
    }

    public NetwokStatusItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetwokStatusItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseAttributes(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NetwokStatusItemLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        parseAttributes(context, attrs);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetwokStatusItemLayout);
        icon = typedArray.getDrawable(R.styleable.NetwokStatusItemLayout_network_item_icon);
        title = typedArray.getString(R.styleable.NetwokStatusItemLayout_network_item_title);
        content = typedArray.getString(R.styleable.NetwokStatusItemLayout_network_item_content);
        unit = typedArray.getString(R.styleable.NetwokStatusItemLayout_network_item_unit);
        // The divider is shown unless the attribute sets it to false.
        showDivider = typedArray.getBoolean(R.styleable.NetwokStatusItemLayout_network_item_show_divider, true);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.widget_network_status_item, this, true);
        iconView = findViewById(R.id.network_status_item_icon);
        titleView = findViewById(R.id.network_status_item_title);
        contentView = findViewById(R.id.network_status_item_content);
        unitView = findViewById(R.id.network_status_item_unit);
        divider = findViewById(R.id.network_status_item_divider);

        divider.setVisibility(showDivider ? VISIBLE : GONE);

        // The content starts in the custom font from FontUtil; setContentCustomFont can switch it
        // back to the default typeface.
        contentView.setTypeface(FontUtil.INSTANCE.getTypeface(getContext()));
        iconView.setImageDrawable(icon);
        titleView.setText(title);
        contentView.setText(content);
        unitView.setText(unit);
    }

    /**
     * The CharSequence overload lets styled text keep its spans, and the String overload does the
     * same work for plain strings.
     */
    public void setContent(CharSequence content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setContent(String content) {
        this.content = content;
        contentView.setText(content);
    }

    public void setContentCustomFont(boolean isCustom) {
        contentView.setTypeface(isCustom ? FontUtil.INSTANCE.getTypeface(getContext()) : Typeface.DEFAULT);
    }

    /**
     * The size is read as scaled pixels, so it follows the user's font scale setting; passing 14
     * gives 14 sp.
     */
    public void setContentSize(int sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    /**
     * Like the other setters, this relies on the views found in parseAttributes, so it works only
     * after construction.
     */
    public void setTitle(String title) {
        this.title = title;
        this.titleView.setText(title);
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
        this.unitView.setText(unit);
    }

    public void setUnit(String unit) {
        this.unit = unit;
        this.unitView.setText(unit);
    }
}
