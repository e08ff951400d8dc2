/*
 * Feeds a horizontal form that shows hash rates in a table. Each row is a map keyed by coin, and
 * each column is the coin at the same index in headerCoins. bindItem finds the row map by rowIndex
 * and the coin by columnIndex. It reads that coin's hash rate as a string and formats it into a
 * value and a unit, which go into two text views. Row backgrounds alternate between two colors.
 * refresh rebinds everything, for example after setColumnCount changes the number of columns.
 */
package com.dallavan.pool.main.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.main.account.form.adapter.BaseHFormAdapter;
import com.dallavan.pool.utils.AppContext;
import com.dallavan.pool.utils.HashRateFormatUtil;
import com.dallavan.pool.utils.log.LogUtil;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.List;
import java.util.Map;

public final class AccountFormAdapter extends BaseHFormAdapter<Map<String, Object>> {

    private int columnCount = 8;
    private String tag = "AccountFormAdapter";
    private LayoutInflater inflater;
    private List<String> headerCoins;
    private List<Map<String, Object>> data;

    public AccountFormAdapter(Context context, int columnCount, List<String> headerCoins, List<Map<String, Object>> data) {
        // The base-class items and the local data field refer to the same list.
        this.items = data;
        this.columnCount = columnCount;
        this.headerCoins = headerCoins;
        this.data = data;
        LayoutInflater from = LayoutInflater.from(context);
        this.inflater = from;
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int i) {
        this.columnCount = i;
    }

    @Override
    protected String getItemText(Map<String, Object> map, int columnIndex) {
        if (map != null) {
            // Returns the "BTC" entry of the row for every columnIndex.
            return (String) map.get("BTC");
        }
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View view, int columnIndex) {
        return new ViewHolder(view);
    }

    @Override
    protected View createItemView(ViewGroup parent, int columnIndex) {
        View inflate = this.inflater.inflate(2131493355, parent, false);
        return inflate;
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder, int rowIndex, int columnIndex, String data) {
        // alternate row background colors
        viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(AppContext.getContext(), (rowIndex % 2 == 0) ? 2131100049 : 2131099976));
        Map<String, Object> rowData = this.data.get(rowIndex);
        // columnIndex must be lower than headerCoins.size(), and rowIndex lower than data.size().
        String item = this.headerCoins.get(columnIndex);
        // A missing key, or a value that is not a String, becomes null before formatting.
        String hashRate = (String) (!(rowData.get(item) instanceof String) ? null : rowData.get(item));
        LogUtil.log(this.tag, "rowIndex = " + rowIndex + " columnIndex = " + columnIndex + " coin = " + item + " hashRate = " + hashRate);
        TextView tx_hashrate = (TextViewWithCustomFont) viewHolder.itemView.findViewById(R.id.tx_hashrate);
        // The formatted array holds the value at index 0 and the unit at index 1.
        String[] hashrateAndUnit = HashRateFormatUtil.hashRateAndUnit3(hashRate, 2);
        tx_hashrate.setText(hashrateAndUnit[0]);
        TextView tx_hashrate_unit = (TextView) viewHolder.itemView.findViewById(R.id.tx_hashrate_unit);
        tx_hashrate_unit.setText(hashrateAndUnit[1]);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
