/*
 * Binds a grid where each element of items is one row and getItemText gives the text for each
 * column of that row, so the row count equals the list size. Cells whose row data implements
 * CellExtras are bound with extra integers taken from it, and all others are bound with text only.
 */
package com.dallavan.pool.main.account.form.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.main.account.model.form.CellExtras;

import java.util.ArrayList;
import java.util.List;

/**
 * 横表头的adapter
 */
public abstract class BaseHFormAdapter<T> extends BaseFormAdapter<T> {

    @Override
    public int getRowCount() {
        return items.size();
    }

    protected abstract String getItemText(T itemData, int column);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String text;
        List<Integer> extras = new ArrayList<>();
        int row = position / getColumnCount();
        int column = position % getColumnCount();
        T itemData = items.get(row);
        text = getItemText(itemData, column);
        if (itemData instanceof CellExtras) {
            CellExtras cellExtras = (CellExtras) itemData;
            List<Integer> rowExtras = getRowExtras(cellExtras);
            List<Integer> columnExtras = getColumnExtras(cellExtras);
            // An empty list adds nothing; otherwise both lists are read at the cell's column, so
            // each needs at least as many entries as there are columns.
            if (rowExtras.size() > 0) {
                extras.add(rowExtras.get(column));
            }
            if (columnExtras.size() > 0) {
                extras.add(columnExtras.get(column));
            }
            Integer[] extrasArray = new Integer[extras.size()];
            extras.toArray(extrasArray);
            bindItemWithExtras(holder, row, column, text, extrasArray);

        } else {
            bindItem(holder, row, column, text);
        }
    }
}
