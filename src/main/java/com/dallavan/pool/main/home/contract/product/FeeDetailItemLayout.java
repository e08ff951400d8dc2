/*
 * Compound row that inflates a fixed layout into itself and shows a title and a data value, both
 * optionally set from XML attributes. Every constructor funnels into the four-argument one, which
 * calls readAttributes; setData later replaces only the data text. Child views are found through a
 * small, lazily created cache that maps ids to views.
 */
package com.dallavan.pool.main.home.contract.product;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dallavan.pool.R;

import java.util.HashMap;

public final class FeeDetailItemLayout extends LinearLayout {

    public FeeDetailItemLayout(Context context) {
        this(context, null);
    }

    public FeeDetailItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeeDetailItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public FeeDetailItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument LinearLayout constructor exists only from API level 21, so this
        // constructor chain needs that level.
        super(context, attrs, defStyleAttr, defStyleRes);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FeeDetailItemLayout);
        String title = typedArray.getString(R.styleable.FeeDetailItemLayout_fee_detail_title);
        String tx_data = typedArray.getString(R.styleable.FeeDetailItemLayout_fee_detail_data);
        // The TypedArray is recycled as soon as both strings are read; an attribute that is absent
        // yields null text.
        typedArray.recycle();

        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is true, so the inflated views become children of this layout, and
        // findViewById can reach them.
        inflater.inflate(R.layout.view_fee_detail_item, this, true);
        TextView tx_title = (TextView) findCachedView(R.id.tx_title);
        tx_title.setText(title);

        TextView txData = (TextView) findCachedView(R.id.tx_data);
        txData.setText(tx_data);
    }

    // 赋值
    public final void setData(String tx_data) {
        TextView txData = (TextView) findCachedView(R.id.tx_data);
        txData.setText(tx_data);
    }

    private HashMap viewCache;

    /**
     * A lookup that returns null is stored as null and retried next time, because get cannot tell
     * a stored null from a missing entry.
     */
    public View findCachedView(int layoutId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(layoutId);
        if (view == null) {
            view = findViewById(layoutId);
            viewCache.put(layoutId, view);
        }
        return view;
    }

}
