/*
 * Shows one two-line row per coin profit entry: the coin on the first line and its 24-hour and
 * total profit on the second. The rows come from a list held by the adapter and replaced by
 * setData; a list view reads it through getCount, getItem and getView, reusing recycled row views.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.pool.model.bean.UserPoolBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart-mining tab's profit rows: per coin, its 24-hour and total profit.
 */
public class ProfitAdapter extends BaseAdapter {
    private final Context context;
    private List<UserPoolBean.ProfitBean> data = new ArrayList<>();

    public ProfitAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the rows.
     */
    public void setData(List<UserPoolBean.ProfitBean> data) {
        // Keeps the caller's list itself, so later changes to that list show up in the rows.
        this.data = data == null ? new ArrayList<UserPoolBean.ProfitBean>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public UserPoolBean.ProfitBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in two-line layout supplies the text1 and text2 views used below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        UserPoolBean.ProfitBean item = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getCoin());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getProfit_24hour() + " / " + item.getProfit_total());
        return convertView;
    }
}
