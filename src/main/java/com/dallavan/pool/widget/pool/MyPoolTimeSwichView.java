/*
 * Shows one selectable time option as a value with its unit, an indicator and a background
 * container, and switches between a selected look and a normal look. initView, run by every
 * constructor, inflates the layout into this view, finds the four child views and sets the value's
 * custom font. Callers then set the texts and call one of the two style methods.
 */
package com.dallavan.pool.widget.pool;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.FontUtil;

public class MyPoolTimeSwichView extends RelativeLayout {

    private TextView unitView;
    private TextView valueView;
    private TextView indicator;
    private LinearLayout container;

    public MyPoolTimeSwichView(Context context) {
        super(context);

        initView();
    }

    public MyPoolTimeSwichView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MyPoolTimeSwichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyPoolTimeSwichView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_my_pool_time_switch_item, this, true);
        unitView = findViewById(R.id.unit);
        valueView = findViewById(R.id.value);
        indicator = findViewById(R.id.indicator);
        container = findViewById(R.id.container);

        valueView.setTypeface(FontUtil.INSTANCE.getTypeface(getContext()));
    }

    /**
     * Both style methods set all four views, so switching between them leaves nothing of the
     * previous look behind.
     */
    public void applySelectedStyle() {
        unitView.setTextColor(Color.WHITE);
        valueView.setTextColor(Color.WHITE);
        indicator.setBackgroundResource(R.drawable.shape_oval_fixed_width_mark);
        container.setBackgroundResource(R.drawable.unpressed_text_selector);
    }

    /**
     * A background resource of 0 removes the indicator's background, taking away the mark that
     * applySelectedStyle draws.
     */
    public void applyNormalStyle() {
        unitView.setTextColor(Color.parseColor("#4a4a4a"));
        valueView.setTextColor(Color.parseColor("#4a4a4a"));
        indicator.setBackgroundResource(0);
        container.setBackgroundResource(R.drawable.unpressed_radius_color_fixed_width_b2bbc5);
    }

    /**
     * Only the text is set; the colours come from whichever style method ran last.
     */
    public void setUnit(String unit) {
        this.unitView.setText(unit);
    }

    public void setValue(String value) {
        this.valueView.setText(value);
    }
}
