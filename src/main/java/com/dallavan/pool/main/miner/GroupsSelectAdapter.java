/*
 * A single-choice list of groups for one coin. Each row shows the group name, a hashrate formatted
 * for that coin, and an icon and background that depend on whether the row is the selected one.
 * Tapping an unselected row redraws the old and new rows, records the new position, and passes it
 * to the listener function. getSelectedPosition lets the caller read the choice later.
 */
package com.dallavan.pool.main.miner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.MinerManagerGroupBean;
import com.dallavan.pool.utils.FormatUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class GroupsSelectAdapter extends RecyclerView.Adapter<GroupsSelectAdapter.ViewHolder> {
    /**
     * -1 means nothing is selected. Only the row click handler changes this value, and nothing
     * sets it back to -1.
     */
    private int selectedPosition = -1;
    private List<MinerManagerGroupBean> groups;
    private Function1<? super Integer, Unit> listener;
    /**
     * Passed to formatCoinHashrate so each hashrate is shown in the units for this coin.
     */
    private String coin = "";
    private LayoutInflater inflater;

    public GroupsSelectAdapter(Context context, String coin, List<MinerManagerGroupBean> groups) {
        super();
        inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.coin = coin;
    }

    @Override
    public int getItemCount() {
        // Unlike a null-tolerant adapter, this one needs a non-null groups list.
        return groups.size();
    }

    @Override
    public GroupsSelectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(2131493313, parent, false);
        return new GroupsSelectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupsSelectAdapter.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        MinerManagerGroupBean group = groups.get(position);
        ((TextView) viewHolder.itemView.findViewById(R.id.tx_group)).setText(group.getGroup_name());
        ((ImageView) viewHolder.itemView.findViewById(R.id.image_choose_status))
                .setImageResource(selectedPosition == position ? 2131231098 : 2131231101);
        ((TextView) viewHolder.itemView.findViewById(R.id.tx_hashrate))
                .setText(FormatUtils.Companion.formatCoinHashrate(coin, group.getHashrate(), 2));
        ((ConstraintLayout) viewHolder.itemView.findViewById(R.id.cl_content))
                .setBackgroundResource(selectedPosition == position ? 2131231450 : 2131231546);
        viewHolder.itemView.setOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Tapping the row that is already selected does nothing, so there is no deselect
                // and no repeat callback.
                if (selectedPosition != position) {
                    // -1 is not a row, so the old row is redrawn only when one was selected.
                    if (selectedPosition != -1) {
                        notifyItemChanged(selectedPosition);
                    }
                    // The field is updated before the rebinds run, so both rows read the new
                    // value. For example, with row 2 selected, a tap on row 5 rebinds 2 as
                    // unselected and 5 as selected, and the listener receives 5.
                    selectedPosition = position;
                    notifyItemChanged(position);
                    // The listener is called with no null check, so setListener must be called
                    // before the first tap.
                    listener.invoke(selectedPosition);
                }
            }
        }));
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setListener(Function1<? super Integer, Unit> listener) {
        this.listener = listener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
