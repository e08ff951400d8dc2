/*
 * Base RecyclerView adapter that presents its data as a grid of cells, with the item count equal
 * to rows times columns. Each adapter position maps to a cell by dividing by the column count for
 * the row and taking the remainder for the column. Subclasses supply the counts, the item views,
 * the view holders and optional per-row or per-column view types. Binding goes through bindItem or
 * bindItemWithExtras, which do nothing unless overridden.
 */
package com.dallavan.pool.main.account.form.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.main.account.model.form.CellExtras;

import java.util.List;

/**
 * 表格adapter基类
 * item总数为行数乘以列数
 */
public abstract class BaseFormAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    public List<T> items;

    public abstract int getRowCount();
    public abstract int getColumnCount();

    @Override
    public int getItemCount() {
        return getRowCount() * getColumnCount();
    }

    /**
     * 若某行或某列希望采用不同的布局，重写getRowItemViewType或getColumnItemViewType返回不同的int
     */
    @Override
    public int getItemViewType(int position) {
        // Positions run row by row: with 3 columns, position 7 is row 2, column 1.
        int row = position / getColumnCount();
        int column = position % getColumnCount();
        int rowItemViewType = getRowItemViewType(row);
        int columnItemViewType = getColumnItemViewType(column);

        // 0 means no override; a cell that gets a non-zero type from both its row and its column
        // cannot be resolved, so it fails.
        if (rowItemViewType != 0 && columnItemViewType != 0) {
            throw new RuntimeException("不能同时重写getRowItemViewType和getColumnItemViewType");
        }
        if (rowItemViewType != 0) {
            return rowItemViewType;
        }
        if (columnItemViewType != 0) {
            return columnItemViewType;
        }
        return 0;
    }

    protected int getColumnItemViewType(int column) {
        return 0;
    }

    protected int getRowItemViewType(int row) {
        return 0;
    }

    protected abstract View createItemView(ViewGroup parent, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(createItemView(parent, viewType), viewType);
    }

    protected abstract RecyclerView.ViewHolder createViewHolder(View itemView, int viewType);

    /**
     * 获取单列的单元格额外数据<br>
     * 若子类需要给table上的某列单元格设置额外数据时，重写这个方法
     */
    protected List<Integer> getColumnExtras(CellExtras cellExtras) {
        // Returns the per-column extras held by the cell data as they are; a subclass overrides
        // this to supply other values.
        return cellExtras.getColumnExtras();
    }

    /**
     * 获取单行的单元格额外数据<br>
     * 若子类需要给table上的某行单元格设置额外数据时，重写这个方法
     */
    protected List<Integer> getRowExtras(CellExtras cellExtras) {
        return cellExtras.getRowExtras();
    }


    /**
     * 数据项不带额外数据时绑定单元格
     */
    protected void bindItem(RecyclerView.ViewHolder holder, int row, int column, String text) {

    }

    /**
     * 数据项带有额外数据时绑定单元格
     */
    protected void bindItemWithExtras(RecyclerView.ViewHolder holder, int row, int column, String text, Integer... extras) {

    }
}
