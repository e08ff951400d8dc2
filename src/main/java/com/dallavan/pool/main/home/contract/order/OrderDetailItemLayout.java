/*
 * Builds a row of three text views (title, data and an optional unit) from a bundled layout. It
 * fills them from XML attributes at construction, and later through setDataAndUnit. Every
 * constructor leads to the four-argument one, which calls super and then initAttrs, so the layout
 * is inflated before any child is looked up. Child lookups go through findCachedView, which stores
 * findViewById results in a map owned by this instance. A null or empty unit hides the unit view
 * instead of showing blank text.
 */
package com.dallavan.pool.main.home.contract.order;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.DensityUtils;
import com.dallavan.pool.widget.textview.FontHelper;

import java.util.HashMap;

public final class OrderDetailItemLayout extends LinearLayout {
    /**
     * Map from view id to the view found for it, created on first use; only findCachedView reads
     * or writes it.
     */
    private HashMap cachedViews;

    public OrderDetailItemLayout(Context context) {
        this(context, null);
    }

    /**
     * Calls findViewById only on the first request for an id. A null result is stored too, but
     * since null reads as a miss, that id is looked up again on every later call.
     */
    public View findCachedView(int id) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View cachedView = (View) this.cachedViews.get(id);
        View view = cachedView;
        if (cachedView == null) {
            view = findViewById(id);
            this.cachedViews.put(id, view);
        }
        return view;
    }

    public OrderDetailItemLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public OrderDetailItemLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public OrderDetailItemLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initAttrs(context, attributeSet);
    }

    private final void initAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.OrderDetailItemLayout);
        // Attributes are read by styleable index, and recycle below must come after the last read.
        String title = typedArray.getString(6);
        String data = typedArray.getString(0);
        String unit = typedArray.getString(4);
        // A color of 0 stands for an absent attribute: the checks further down then skip
        // setTextColor, so a fully transparent color cannot be set from XML.
        int titleColor = typedArray.getColor(5, 0);
        int dataColor = typedArray.getColor(1, 0);
        int unitColor = typedArray.getColor(7, 0);
        int dataFont = typedArray.getInt(2, 0);
        int dataTextSize = typedArray.getDimensionPixelSize(3, DensityUtils.dp2px(context, 14.0f));
        typedArray.recycle();
        // Inflating with attachToRoot true puts the layout's children directly under this view,
        // and every findCachedView call below depends on that.
        LayoutInflater.from(context).inflate(R.layout.layout_order_detail_item, this, true);
        TextView titleView = (TextView) findCachedView(R.id.tx_title);
        titleView.setText(title);
        TextView dataView = (TextView) findCachedView(R.id.tx_data);
        dataView.setText(data);
        // 8 is GONE, which removes the unit view from layout without leaving a gap. 0 is VISIBLE,
        // which restores it before its text is set.
        if (unit == null || unit.length() == 0) {
            TextView unitView = (TextView) findCachedView(R.id.tx_data_unit);
            unitView.setVisibility(8);
        } else {
            TextView unitView = (TextView) findCachedView(R.id.tx_data_unit);
            unitView.setVisibility(0);
            TextView unitTextView = (TextView) findCachedView(R.id.tx_data_unit);
            unitTextView.setText(unit);
        }
        if (titleColor != 0) {
            ((TextView) findCachedView(R.id.tx_title)).setTextColor(titleColor);
        }
        if (dataColor != 0) {
            ((TextView) findCachedView(R.id.tx_data)).setTextColor(dataColor);
        }
        if (unitColor != 0) {
            ((TextView) findCachedView(R.id.tx_data_unit)).setTextColor(unitColor);
        }
        // A value of 1 switches the data text to the custom typeface.
        if (dataFont == 1) {
            TextView dataFontView = (TextView) findCachedView(R.id.tx_data);
            dataFontView.setTypeface(FontHelper.getTypeface(context));
        }
        ((TextView) findCachedView(R.id.tx_data)).setTextSize(0, (float) dataTextSize);
    }

    /**
     * When bit 2 of mask is set, unit becomes an empty string, so setDataAndUnit hides the unit
     * view. The last parameter is not used.
     */
    public static /* synthetic */ void setDataAndUnit$default(OrderDetailItemLayout orderDetailItemLayout, String data, String unit, int mask, Object marker) {
        if ((mask & 2) != 0) {
            unit = "";
        }
        orderDetailItemLayout.setDataAndUnit(data, unit);
    }

    /**
     * Unit handling is the same as in initAttrs: null or empty hides the unit view, anything else
     * shows it with that text. The data text is replaced on every call.
     */
    public final void setDataAndUnit(String data, String unit) {
        if (unit == null || unit.length() == 0) {
            TextView unitView = (TextView) findCachedView(R.id.tx_data_unit);
            unitView.setVisibility(8);
        } else {
            TextView unitView = (TextView) findCachedView(R.id.tx_data_unit);
            unitView.setVisibility(0);
            TextView unitTextView = (TextView) findCachedView(R.id.tx_data_unit);
            unitTextView.setText(unit);
        }
        TextView dataView = (TextView) findCachedView(R.id.tx_data);
        dataView.setText(data);
    }
}
