/*
 * Serves a list of ObserverItem to a list view using the platform's two-line row and reuses
 * recycled rows; setData stores the list without redrawing.
 */
package com.dallavan.pool.account.observer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.pool.model.observer.ObserverItem;

import java.util.List;

/**
 * The rows of ObserverListActivity: each observer link's remark (its name when it has none) and
 * address.
 */
public class ObserverAdapter extends BaseAdapter {
    private final Context context;
    private List<ObserverItem> data;

    public ObserverAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ObserverItem> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public ObserverItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already holds both text views, so only the texts are rewritten.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ObserverItem item = getItem(position);
        // A null or empty remark falls back to the item's name; the bottom line always shows the
        // url.
        String remark = item.getRemark();
        ((TextView) row.findViewById(android.R.id.text1)).setText(remark == null || remark.isEmpty() ? item.getName() : remark);
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getUrl());
        return row;
    }
}
