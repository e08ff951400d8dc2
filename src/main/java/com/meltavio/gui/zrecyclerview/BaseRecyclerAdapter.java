/*
 * Generic RecyclerView adapter over an internal list: subclasses give a layout for each view type
 * through getLayoutId and fill each row in convert. The adapter inflates the rows, wires optional
 * click and long-click listeners that share one throttle, and caches found child views per holder
 * through findView. Data comes in through addAll or replaceAll, and each of them calls
 * notifyDataSetChanged.
 */
package com.meltavio.gui.zrecyclerview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerAdapter.CommonHolder> {
    private ArrayList<T> dataList = new ArrayList<>();    //RecyclerView Adapter对应的数据源
    private OnItemClickListener<T> itemClickListener;       //Item点击监听器
    private OnItemLongClickListener<T> itemLongClickListener;

    /**
     * Time of the last accepted click or long click, shared by every row, so a tap on one row also
     * blocks taps on any other row for clickIntervalMillis.
     */
    private long lastClickTime;
    /**
     * A tap counts only when strictly more than this many milliseconds have passed: with the last
     * tap at 1000 ms, a tap at 1100 ms is dropped and a tap at 1101 ms runs.
     */
    private long clickIntervalMillis = 100;

    /*
     * 设置点击事件的间隔
     */
    public void setClickInterval(long millis) {
        clickIntervalMillis = millis;
    }

    /**
     * 设置Item点击监听器
     *
     * @param itemClickListener 点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置Item长按监听器
     *
     * @param itemLongClickListener 长按监听器
     */
    public void setOnItemLongClickListener(OnItemLongClickListener<T> itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = inflater.inflate(getLayoutId(viewType), parent, false);
        return new CommonHolder((RecyclerView) parent, convertView);
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final T item = dataList.get(position);

        // A listener is attached only if one is set when the row is bound; the position and item
        // passed to it are the ones captured at this bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener((v) -> {
                long curTimeMillis = System.currentTimeMillis();
                if (curTimeMillis - lastClickTime > clickIntervalMillis) {
                    lastClickTime = curTimeMillis;
                    itemClickListener.onItemClick2(holder.itemView, position, item);
                }
            });
        }

        if (itemLongClickListener != null) {
            holder.itemView.setOnLongClickListener((v) -> {
                long curTimeMillis = System.currentTimeMillis();
                if (curTimeMillis - lastClickTime > clickIntervalMillis) {
                    lastClickTime = curTimeMillis;
                    return itemLongClickListener.onItemLongClick(holder.itemView, position, item);
                }
                // A long press that falls inside the throttle returns false, so it is not
                // consumed.
                return false;
            });
        }

        convert(holder, position, getItemViewType(position), item);
    }

    /**
     * 获取布局id
     *
     * @param viewType 获取布局的参数viewType于{@link BaseRecyclerAdapter#getItemViewType}方法返回的Viewtype是一致的，用于获取每一项布局的id
     * @return 布局id
     */
    public abstract int getLayoutId(int viewType);

    /**
     * 设置item所占的span数
     *
     * @return 占用的span数量
     */
    public int getSpanSize(int position, int spanCount) {
        // By default every position takes one span.
        return 1;
    }

    /**
     * 处理每一项数据
     *
     * @param holder   holder持有者
     * @param position position下标
     * @param viewType getItemViewType的返回值
     * @param item     数据模型
     */
    public abstract void convert(CommonHolder holder, int position, int viewType, T item);

    /**
     * 从holder的缓存中获取view，缓存中没有时从itemView中查找并缓存
     */
    protected <E extends View> E findView(CommonHolder holder, int viewId) {
        // A child missing from the layout is stored as null, so every later call for that id
        // searches the itemView again. The cast is unchecked, so a wrong E fails with a
        // ClassCastException at the caller.
        SparseArray<View> views = holder.views;
        // 缓存中取出view
        View view = views.get(viewId);

        if (view == null) {
            // 从layout中取出view
            view = holder.itemView.findViewById(viewId);

            // 保存到缓存中
            views.put(viewId, view);
        }
        return (E) view;
    }

    /**
     * 追加数据
     *
     * @param list 要添加到数据源的数据
     */
    public void addAll(List<T> list) {
        // A null list adds nothing but still triggers a full refresh.
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 替换更新的数据
     *
     * @param list 要添加到数据源的数据
     */
    public void replaceAll(List<T> list) {
        // The list is cleared first, so a null list leaves the adapter empty.
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据源
     *
     * @return 返回ArrayList
     */
    public ArrayList<T> getDataList() {
        // Returns the backing list itself; changes made through it show only after the caller
        // calls a notify method.
        return dataList;
    }

    /**
     * 是否占满一整行
     *
     * @return true-占满一整行，false不占满
     */
    public boolean isItemEnabled(int position, int viewType) {
        // Returns false for every position by default.
        return false;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * item点击监听器
     */
    public interface OnItemClickListener<T> {
        /**
         * item点击事件
         *
         * @param view     被点击的view
         * @param position 被点击的position
         * @param item     被点击的数据模型
         */
        void onItemClick2(View view, int position, T item);
    }

    /**
     * item长按监听器
     */
    public interface OnItemLongClickListener<T> {
        /**
         * item长按事件
         *
         * @param view     被点击的view
         * @param position 被点击的position
         * @param item     被点击的数据模型
         */
        boolean onItemLongClick(View view, int position, T item);
    }

    /**
     * 通用的ViewHolder
     */
    public static class CommonHolder extends RecyclerView.ViewHolder {
        /**
         * Cache for each holder, keyed by view id and filled by findView; it lasts as long as the
         * holder is recycled and reused.
         */
        public SparseArray<View> views = new SparseArray<>();    //用于缓存加载过的View

        public CommonHolder(RecyclerView parent, View itemView) {
            super(itemView);
        }
    }

}
