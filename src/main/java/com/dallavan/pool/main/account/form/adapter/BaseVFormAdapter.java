/*
 * Binds rows of a vertical form in which each row index selects both an entry and a column.
 * Adapter positions wrap over the data list, so position % count picks the entry and position /
 * count picks the column. AccountFormItem entries also have the value at that column taken from
 * their first and second value lists and passed on with the row.
 */
package com.dallavan.pool.main.account.form.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.main.account.form.model.AccountFormItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖排显示基本数据的表格 Adapter
 */
public abstract class BaseVFormAdapter<T> extends BaseFormAdapter<T> {
    protected abstract String buildLabel(T entry, int entryIndex);

    @Override
    public int getDataCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 7 with 3 entries gives dataIndex 1 and currentAlphaIndex 2, so each entry's
        // value lists are read once per column.
        int dataIndex = position % getDataCount();
        int currentAlphaIndex = position / getDataCount();
        T onceEntry = dataList.get(dataIndex);
        String label = buildLabel(onceEntry, currentAlphaIndex);

        // Each non-empty value list adds its element at the column index, so the array holds zero,
        // one or two values; bindRow still runs afterwards for every entry.
        if (onceEntry instanceof AccountFormItem) {
            AccountFormItem onceItem = (AccountFormItem) onceEntry;
            List<Integer> articles1 = getFirstValues(onceItem);
            List<Integer> articles2 = getSecondValues(onceItem);
            List<Integer> articlesList = new ArrayList<>();
            if (articles1.size() > 0) {
                articlesList.add(articles1.get(currentAlphaIndex));
            }

            if (articles2.size() > 0) {
                articlesList.add(articles2.get(currentAlphaIndex));
            }

            Integer[] articles = new Integer[articlesList.size()];
            articlesList.toArray(articles);
            bindRowWithValues(holder, currentAlphaIndex, dataIndex, label, articles);
        }

        bindRow(holder, currentAlphaIndex, dataIndex, label);
    }

    protected BaseVFormAdapter() {
        super(null, null);
    }
}
