/*
 * Shows a list of worker beans as selectable rows with name, 10-minute and one-day hashrate, and
 * reject rate. Tapping a row flips the bean's own checked flag, redraws that row so its icon and
 * background follow the new state, and then tells an optional listener. The adapter keeps the
 * caller's list by reference, so a caller that changes that list calls refreshData to redraw every
 * row.
 */
package com.dallavan.pool.main.miner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;
import com.dallavan.pool.utils.AmountUtils;
import com.dallavan.pool.utils.FormatUtils;
import com.dallavan.pool.utils.log.LogUtil;
import com.dallavan.pool.widget.textview.TextViewWithCustomFont;

import java.util.List;

public final class EditWorkersAdapter extends RecyclerView.Adapter<EditWorkersAdapter.ViewHolder> {
    private String tag = "EditWorkersAdapter";
    /**
     * The caller's list, shared rather than copied. It may be null, in which case the adapter
     * shows no rows.
     */
    private List<MinerManagerWorkerListBean.DataBean> workers;
    private OnWorkerCheckChangedListener listener;
    private LayoutInflater inflater;

    public EditWorkersAdapter(Context context, List<MinerManagerWorkerListBean.DataBean> workers) {
        inflater = LayoutInflater.from(context);
        this.workers = workers;
    }

    public final void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to bind from it.
        return workers != null ? workers.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131493309, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (workers != null) {
            final MinerManagerWorkerListBean.DataBean worker = workers.get(position);
            // A null entry skips all binding, so a recycled row keeps the text and click handler
            // from whatever it last showed.
            if (worker != null) {
                ((TextView) viewHolder.itemView.findViewById(R.id.tx_worker_name)).setText(worker.getName());

                // Both hashrates go through FormatUtils at precision 2. The reject rate below is
                // passed to AmountUtils.multiply with "100" and scale 2 before " %" is added.
                String hashRate = worker.getHashrate_10min();
                LogUtil.d(tag, "hashRate = " + hashRate);
                ((TextViewWithCustomFont) viewHolder.itemView.findViewById(R.id.tx_hashrate_10min))
                        .setText(FormatUtils.Companion.formatHashrate(hashRate, 2));

                ((TextViewWithCustomFont) viewHolder.itemView.findViewById(R.id.tx_hashrate_1day))
                        .setText(FormatUtils.Companion.formatHashrate(worker.getHashrate_1day(), 2));
                // Reject rate is shown as a percentage
                ((TextViewWithCustomFont) viewHolder.itemView.findViewById(R.id.tx_reject_rate))
                        .setText(AmountUtils.format(AmountUtils.multiply(worker.getReject_rate(), "100", 2)) + " %");
                ((ImageView) viewHolder.itemView.findViewById(R.id.image_choose_status))
                        .setImageResource(worker.isChecked() ? 2131231098 : 2131231101);
                ((FrameLayout) viewHolder.itemView.findViewById(R.id.ll_worker_container))
                        .setBackgroundResource(worker.isChecked() ? 2131231450 : 2131231546);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // The flag lives on the bean itself, so it survives view recycling, and
                        // the caller can read the selection back from its own list.
                        worker.setChecked(!worker.isChecked());
                        // Rebinds the row so the icon and background pick up the flipped flag. The
                        // position is the one captured when the row was bound.
                        notifyItemChanged(position);

                        // The listener runs after the flip, so the checked argument is the new
                        // state. With no listener set, the toggle still happens.
                        if (listener != null) {
                            listener.onWorkerCheckChanged(position, worker, worker.isChecked());
                        }
                    }
                });
            }
        }
    }

    /**
     * Can be called at any time. Passing null stops callbacks, because the click handler checks
     * for null.
     */
    public final void setListener(OnWorkerCheckChangedListener onWorkerCheckChangedListener) {
        listener = onWorkerCheckChangedListener;
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnWorkerCheckChangedListener {
        void onWorkerCheckChanged(int position, MinerManagerWorkerListBean.DataBean data, boolean checked);
    }
}
