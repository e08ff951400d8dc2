/*
 * Shows one day's smart-mining profit as a RecyclerView list: a header row built from the whole
 * bean, then one row per entry of its detail list. setBean stores the bean and caches its detail
 * list. getItemCount, getItemViewType and onBindViewHolder share one position scheme: position 0
 * is the header and position n maps to detail n - 1. Under a GridLayoutManager the header spans
 * every column and each detail row takes one column.
 */
package com.dallavan.pool.main.pool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.HashrateUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.StringUtils;
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean;

import java.util.List;

public class SmartMiningDailyProfitDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Source for the header row; while it is null the adapter reports no rows at all.
     */
    private SmartMiningDailyProfitDetailBean bean;
    /**
     * Detail rows taken from bean; a null bean leaves this unchanged, but getItemCount then
     * returns 0, so it is not read.
     */
    private List<SmartMiningDailyProfitDetailBean.DetailBean> details;

    public SmartMiningDailyProfitDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the data; nothing here notifies the adapter, so the caller must trigger the
     * refresh.
     */
    public void setBean(SmartMiningDailyProfitDetailBean bean) {
        this.bean = bean;
        if (bean != null) {
            details = bean.getDetail();
        }
    }

    @Override
    public int getItemCount() {
        // No bean means no rows, not even the header.
        if (bean == null) {
            return 0;
        }

        // A bean without details still shows its header, so the count is 1; with 3 details the
        // count is 4.
        if (details == null) {
            return 1;
        }

        return details.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is a detail row; onCreateViewHolder and the span lookup
        // rely on the same numbers.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers get no span lookup.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // In a 3-column grid, position 0 returns 3 and every later position returns 1, so
            // detail rows fill three per line below the header.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header spans the full row
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.dateText.setText(bean.getDate());
            headerViewHolder.totalProfitText.setText(bean.getTotal_profit());
            headerViewHolder.profitCoinText.setText(bean.getProfit_coin());
            String coin = bean.getCoin();
            // formatHashrate gives a two-element result: index 0 feeds the value text and index 1
            // the unit text.
            String[] hashrate = HashrateUtils.INSTANCE.formatHashrate(coin, bean.getHashrate(), 3);
            headerViewHolder.hashrateText.setText(hashrate[0]);
            headerViewHolder.unitText.setText(hashrate[1]);
            headerViewHolder.calcProfitText.setText(bean.getCalc_profit());
            headerViewHolder.labelText.setText(StringUtils.currencyUnit);
            // The rate is multiplied by 100 for display, so 0.05 becomes 5, shown beside the
            // separate % text.
            String percent = NumberUtils.format(NumberUtils.multiply(bean.getProfit_rate(), "100", 2));
            headerViewHolder.profitRateText.setText(percent);
            headerViewHolder.percentText.setText("%");
        } else if (holder instanceof DetailViewHolder) {
            DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
            // Shift by one because position 0 is the header; details is non-null here because
            // getItemCount reports detail rows only when it exists.
            SmartMiningDailyProfitDetailBean.DetailBean detailBean = details.get(position - 1);
            String coin = detailBean.getCoin();
            detailViewHolder.coinText.setText(coin);
            String[] hashrate = HashrateUtils.INSTANCE.formatHashrate(coin, detailBean.getHashrate(), 3);
            detailViewHolder.hashrateText.setText(hashrate[0]);
            detailViewHolder.unitText.setText(hashrate[1]);
            detailViewHolder.profitText.setText(detailBean.getProfit());
            // Shows the same coin string as coinText.
            detailViewHolder.coinNameText.setText(detailBean.getCoin());
            detailViewHolder.exchangeProfitText.setText(detailBean.getExchange_profit());
            detailViewHolder.exchangeUnitText.setText(StringUtils.currencyUnit);

            // BTC rows hide the converted-value group; INVISIBLE rather than GONE keeps its space,
            // so the row layout does not shift.
            if ("BTC".equals(coin)) {
                detailViewHolder.exchangeLabel.setVisibility(View.INVISIBLE);
                detailViewHolder.exchangeProfitText.setVisibility(View.INVISIBLE);
                detailViewHolder.exchangeUnitText.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is reset on every bind because holders are recycled, and a holder
                // last bound to a BTC row would otherwise stay hidden.
                detailViewHolder.exchangeLabel.setVisibility(View.VISIBLE);
                // The label is a string resource formatted with the coin name.
                detailViewHolder.exchangeLabel.setText(context.getString(R.string.profit_datail_equal, coin));
                detailViewHolder.exchangeProfitText.setVisibility(View.VISIBLE);
                detailViewHolder.exchangeUnitText.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the detail layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_smart_mining_daily_profit_header, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_smart_mining_daily_profit_detail, parent, false);
        return new DetailViewHolder(view);
    }

    /**
     * Holds the header row's views, looked up once when the holder is created.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText;
        private TextView hashrateText;
        private TextView unitText;
        private TextView totalProfitText;
        private TextView profitCoinText;
        private TextView calcProfitText;
        private TextView labelText;
        private TextView profitRateText;
        private TextView percentText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

            dateText = itemView.findViewById(R.id.tv_date);
            hashrateText = itemView.findViewById(R.id.tv_hashrate);
            unitText = itemView.findViewById(R.id.tv_unit);
            totalProfitText = itemView.findViewById(R.id.tv_profit);
            profitCoinText = itemView.findViewById(R.id.tv_profit_coin);
            calcProfitText = itemView.findViewById(R.id.tv_calc_profit);
            labelText = itemView.findViewById(R.id.tv_label);
            profitRateText = itemView.findViewById(R.id.tv_profit_rate);
            percentText = itemView.findViewById(R.id.tv_percent);
        }
    }

    /**
     * Holds one detail row's views; several ids match the header's ids but are resolved inside the
     * detail layout.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView coinText;
        private TextView hashrateText;
        private TextView unitText;
        private TextView profitText;
        private TextView coinNameText;
        private TextView exchangeLabel;
        private TextView exchangeProfitText;
        private TextView exchangeUnitText;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);

            coinText = itemView.findViewById(R.id.tv_coin);
            hashrateText = itemView.findViewById(R.id.tv_hashrate);
            unitText = itemView.findViewById(R.id.tv_unit);
            profitText = itemView.findViewById(R.id.tv_profit);
            coinNameText = itemView.findViewById(R.id.tv_profit_coin);
            exchangeLabel = itemView.findViewById(R.id.tv_exchange_label);
            exchangeProfitText = itemView.findViewById(R.id.tv_exchange_profit);
            exchangeUnitText = itemView.findViewById(R.id.tv_exchange_unit);
        }
    }
}
