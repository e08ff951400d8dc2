/*
 * Lists group names for a popup, reusing rows inflated from the platform's one-line layout and
 * drawing bold the row whose name equals selectedGroupName.
 */
package com.dallavan.pool.account.minermanage;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The group names of the group picker of BaseMinersActivity; the current group is drawn bold.
 */
public class GroupPopupAdapter extends BaseAdapter {
    private List<String> data;
    private String selectedGroupName;

    /**
     * Does not redraw; only setSelectedGroupName notifies the list.
     */
    public void setData(List<String> data) {
        this.data = data;
    }

    public void setSelectedGroupName(String selectedGroupName) {
        this.selectedGroupName = selectedGroupName;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so the cast holds for new and recycled
        // rows alike.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        String name = getItem(position);
        row.setText(name);
        // The typeface is set on every bind, so a recycled bold row returns to normal; a null name
        // is never bold.
        row.setTypeface(name != null && name.equals(selectedGroupName) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return row;
    }
}
