/*
 * Binds daily profit records to list rows and reports taps by row position. The activity supplies
 * the rows through setProfitList and must notify the adapter after changing them; getItemCount
 * treats a missing list as empty. onBindViewHolder stores each row's position as its item view
 * tag. The listener created in onCreateViewHolder reads that tag back and passes it to
 * ItemClickListener.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.HashrateUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean;

import java.util.List;

public class SmartMiningDailyProfitAdapter extends RecyclerView.Adapter<SmartMiningDailyProfitAdapter.ViewHolder> {
    private Context context;
    private ItemClickListener itemClickListener;
    private List<SmartMiningDailyProfitBean.DataBean> profitList;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public SmartMiningDailyProfitAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The tag is rewritten on every bind, so a recycled holder reports the position it is
        // showing now, not the one it was created for.
        viewHolder.itemView.setTag(Integer.valueOf(position));
        SmartMiningDailyProfitBean.DataBean dataBean = this.profitList.get(position);
        viewHolder.dateView.setText(dataBean.getDate());
        // formatHashrate returns an array of two parts: index 0 goes to the value view and index 1
        // to the unit view.
        String[] formatHashrate = HashrateUtils.INSTANCE.formatHashrate("BTC", dataBean.getHashrate(), 3);
        viewHolder.hashrateUnitView.setText(formatHashrate[1]);
        viewHolder.hashrateView.setText(formatHashrate[0]);
        viewHolder.totalProfitView.setText(dataBean.getTotal_profit());
        viewHolder.calcProfitView.setText(dataBean.getCalc_profit());
        StringBuilder sb = new StringBuilder();
        // The rate string is multiplied by "100" through NumberUtils, formatted, and then suffixed
        // with a percent sign.
        sb.append(NumberUtils.format(NumberUtils.multiply(dataBean.getProfit_rate(), "100", 2)));
        sb.append("%");
        viewHolder.profitRateView.setText(sb.toString());
        TextView textView = viewHolder.titleView;
        StringBuilder titleBuilder = new StringBuilder();
        // The title is identical for every row but is rebuilt on each bind from the string
        // resource plus "(BTC)".
        titleBuilder.append(this.context.getString(2131756085));
        titleBuilder.append("(BTC)");
        textView.setText(titleBuilder.toString());
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes by the caller show once it
     * calls notifyDataSetChanged.
     */
    public void setProfitList(List<SmartMiningDailyProfitBean.DataBean> list) {
        this.profitList = list;
    }

    @Override
    public int getItemCount() {
        List<SmartMiningDailyProfitBean.DataBean> list = this.profitList;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(2131493101, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is set are ignored.
                if (SmartMiningDailyProfitAdapter.this.itemClickListener != null) {
                    // The tag is always set in onBindViewHolder before a row can be shown and
                    // tapped, so the unboxing has a value.
                    int position = (Integer) view.getTag();
                    SmartMiningDailyProfitAdapter.this.itemClickListener.onItemClick(position);
                }
            }
        });
        return viewHolder;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView calcProfitView;
        TextView dateView;
        TextView hashrateUnitView;
        TextView hashrateView;
        TextView profitRateView;
        TextView titleView;
        TextView totalProfitView;

        public ViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.miner_shares_history_title);
            this.dateView = (TextView) view.findViewById(R.id.tx_time);
            this.hashrateView = (TextView) view.findViewById(R.id.tx_hashrate);
            this.hashrateUnitView = (TextView) view.findViewById(R.id.tx_hashrate_unit);
            this.totalProfitView = (TextView) view.findViewById(R.id.tx_total_profit);
            this.calcProfitView = (TextView) view.findViewById(R.id.tx_calc_profit);
            this.profitRateView = (TextView) view.findViewById(R.id.tx_profit_rate);
        }
    }
}
