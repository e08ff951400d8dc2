/*
 * Builds every row anew in getView, so a row's check state comes from its MinerItem and not from a
 * recycled view. The check box writes its state back into the item before it tells the listener,
 * which keeps the selection across redraws and scrolling. setData, setMode and
 * setMinerItemListener only store values; refresh must follow them to redraw.
 */
package com.dallavan.pool.account.minermanage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.model.minergroup.MinerItem;

import java.util.List;

/**
 * The miner rows of BaseMinersActivity: name and 10-minute, 1-hour and 1-day hashrates; in edit
 * mode (1) each row has a check box.
 */
public class MinerListAdapter extends BaseAdapter {

    public interface MinerItemListener {
        void onItemClick(int pos);

        void onItemChecked(boolean isChecked, MinerItem item);
    }

    private final Context context;
    private List<MinerItem> data;
    private MinerItemListener listener;
    /**
     * 1 shows the check boxes; any other value hides them.
     */
    private int mode;

    public MinerListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MinerItem> data) {
        this.data = data;
    }

    public void setMinerItemListener(MinerItemListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public MinerItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MinerItem item = getItem(position);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(32, 24, 32, 24);
        CheckBox checkBox = new CheckBox(context);
        checkBox.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        checkBox.setChecked(item.isSellect());
        // The item is updated first so the next getView reads the new state, and the listener
        // receives that same value.
        checkBox.setOnClickListener(v -> {
            item.setSellect(checkBox.isChecked());
            if (listener != null) {
                listener.onItemChecked(checkBox.isChecked(), item);
            }
        });
        row.addView(checkBox);
        // The weights give the name two shares and each hashrate one, so the name takes 2/5 of the
        // width left after the check box.
        addCell(row, item.getName(), 2);
        addCell(row, item.getHashrate_10min(), 1);
        addCell(row, item.getHashrate_1hour(), 1);
        addCell(row, item.getHashrate_1day(), 1);
        // The position is captured when the row is built; the listener is looked up at click time.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        return row;
    }

    private void addCell(LinearLayout row, String text, int weight) {
        TextView cell = new TextView(context);
        cell.setText(text);
        // A width of 0 with a weight lets the weights alone divide the row.
        row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
    }
}
