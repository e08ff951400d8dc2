/*
 * Lists favourite observers in a drawer, showing each entry's remark and a "coin:hash rate" line.
 * The hash rate is used as given and is not reformatted. Callers set the items and the listener
 * through setters, neither of which notifies the adapter. Each row's tag holds its bound position,
 * and a click passes the matching item, that position and the clicked view to the listener.
 */
package com.dallavan.pool.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.observer.ObserverFavouritesItem;

import java.util.List;

public class DrawerObserverAdapter1 extends RecyclerView.Adapter<DrawerObserverAdapter1.ViewHolder> {

    private Context context;
    private OnObserverClickListener clickListener;
    private List<ObserverFavouritesItem> items;

    public DrawerObserverAdapter1(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerObserverAdapter1.ViewHolder viewHolder, int i) {
        // Updated on every bind so that recycled rows report their current position.
        viewHolder.itemView.setTag(i);
        ObserverFavouritesItem dataBean = items.get(i);
        // A null entry leaves the recycled row's earlier text in place.
        if (dataBean == null) {
            return;
        }
        viewHolder.nameText.setText(dataBean.getRemark());
        String coinName = dataBean.getCoin();
        // Only the exact lower-case "bitcoin" is swapped for the localized label.
        if ("bitcoin".equals(coinName)) {
            coinName = context.getString(R.string.label_bitcoin);
        }
        // For example, coin "eth" with hash rate "5" produces "eth:5".
        String nameCount = coinName + ":" + dataBean.getHashrate();
        viewHolder.hashrateText.setText(nameCount);
    }

    public void setOnItemClickListener(OnObserverClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setItems(List<ObserverFavouritesItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @NonNull
    @Override
    public DrawerObserverAdapter1.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_observer, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position stored in onBindViewHolder and looks up the item from the
                // current list.
                int position = (int) view.getTag();
                if (clickListener != null) {
                    clickListener.onItemClick(items.get(position), position, view);
                }
            }
        });
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, hashrateText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_observer);
            hashrateText = itemView.findViewById(R.id.tv_hashrate);
        }
    }

    public interface OnObserverClickListener {
        void onItemClick(ObserverFavouritesItem dataBean, int index, View view);
    }
}
