/*
 * Serves a list of ProfitCoinData to a list view using the platform's two-line row and reuses
 * recycled rows; setData stores the list and refresh redraws it.
 */
package com.dallavan.pool.account.accountmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallavan.pool.model.accountmanage.ProfitCoinData;

import java.util.List;

/**
 * The rows of ChangeProfitCoinActivity: each pool and the coin its profit is paid in.
 */
public class ProfitCoinAdapter extends BaseAdapter {
    private final Context context;
    private List<ProfitCoinData> data;

    public ProfitCoinAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProfitCoinData> data) {
        this.data = data;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public ProfitCoinData getItem(int position) {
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
        // The top line is the pool and the bottom line its profit coin.
        ProfitCoinData item = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getPool());
        ((TextView) row.findViewById(android.R.id.text2)).setText(item.getProfit_coin());
        return row;
    }
}
