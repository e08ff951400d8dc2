/*
 * List adapter that shows each string of an array as one row. The row at the selected position is
 * drawn in the accent colour, and every other row in the normal text colour. setItems, or setData,
 * replaces the array, and setSelectedPosition moves the highlight; both redraw the list at once. A
 * position outside the array highlights no row.
 */
package com.dallavan.pool.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;

/**
 * Rows of a drop-down list (groups, coins, record types): one label each, the selected one in the
 * accent colour. -1 selects none.
 */
public class MinerManagerPopupAdapter extends BaseAdapter {
    private final Context context;
    private String[] items = new String[0];
    private int selectedPosition = -1;

    public MinerManagerPopupAdapter(Context context) {
        this.context = context;
    }

    public void setItems(String[] items) {
        // A null array becomes an empty one, so getCount and getView never read null.
        this.items = items == null ? new String[0] : items;
        notifyDataSetChanged();
    }

    public void setData(String[] items) {
        setItems(items);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so its colour is set on every call; otherwise it would keep an
        // old highlight.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        textView.setText(items[position]);
        textView.setTextColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.colorAccent : R.color.text_color));
        return textView;
    }
}
