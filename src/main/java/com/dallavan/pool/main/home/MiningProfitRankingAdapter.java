/*
 * Feeds a RecyclerView with one row per miner from a PoolMinerInfo, keeping a sorted master list
 * and a keyword-filtered copy that the rows are bound from. updatePoolInfo, setSortIndex and
 * setSearchKeyword re-sort the master list in place and then rebuild the filtered copy;
 * setSearchKeyword only rebuilds. Because filtering always copies from the current order, the
 * visible rows keep that order. The latest PoolMinerInfo is held for its currency symbol, which
 * prefixes every money column of a row. A view mode chooses which of two layout groups each row
 * shows, and every change ends in a full notifyDataSetChanged.
 */
package com.dallavan.pool.main.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.PoolMinerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MiningProfitRankingAdapter extends RecyclerView.Adapter<MiningProfitRankingAdapter.MinerViewHolder> {

    /**
     * Used to inflate rows and to fetch the drawables and colors applied while binding.
     */
    private Context context;
    /**
     * Master list, replaced by updatePoolInfo and reordered in place by sortMiners; rows are never
     * bound from it directly.
     */
    private List<PoolMinerInfo.MinersBean> miners = new ArrayList<>();
    /**
     * The list that rows and the item count come from: the miners whose name contains
     * searchKeyword, in master-list order. It stays empty until updatePoolInfo supplies miners, so
     * rows are not bound before poolInfo is set.
     */
    private List<PoolMinerInfo.MinersBean> filteredMiners = new ArrayList<>();
    private PoolMinerInfo poolInfo;
    private String searchKeyword;
    /**
     * Last sort choice, 0 by default (profit, highest first); updatePoolInfo reapplies it to each
     * new batch of miners.
     */
    private int sortIndex;
    /**
     * 0 shows the first-mode views in each row; any other value shows the second-mode views.
     */
    private int viewMode;

    /**
     * Each criterion has a descending and an ascending comparator, and the descending one only
     * swaps the arguments passed to NumberUtils.compare. The declaration order differs from the
     * sortMiners indexes, where unit output is 4/5 and electricity fee is 6/7.
     */
    private Comparator<PoolMinerInfo.MinersBean> profitCurrencyDescComparator;
    private Comparator<PoolMinerInfo.MinersBean> profitCurrencyAscComparator;
    private Comparator<PoolMinerInfo.MinersBean> hashrateDescComparator;
    private Comparator<PoolMinerInfo.MinersBean> hashrateAscComparator;
    private Comparator<PoolMinerInfo.MinersBean> electricityFeeDescComparator;
    private Comparator<PoolMinerInfo.MinersBean> electricityFeeAscComparator;
    private Comparator<PoolMinerInfo.MinersBean> unitOutputDescComparator;
    private Comparator<PoolMinerInfo.MinersBean> unitOutputAscComparator;

    public MiningProfitRankingAdapter(Context context) {
        this.context = context;

        profitCurrencyDescComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String profitCurrency1 = o1.getProfit_currency();
                String profitCurrency2 = o2.getProfit_currency();
                return NumberUtils.compare(profitCurrency2, profitCurrency1);
            }
        };
        profitCurrencyAscComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String profitCurrency1 = o1.getProfit_currency();
                String profitCurrency2 = o2.getProfit_currency();
                return NumberUtils.compare(profitCurrency1, profitCurrency2);
            }
        };
        hashrateDescComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String hashrate1 = o1.getHashrate();
                String hashrate2 = o2.getHashrate();
                return NumberUtils.compare(hashrate2, hashrate1);
            }
        };
        hashrateAscComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String hashrate1 = o1.getHashrate();
                String hashrate2 = o2.getHashrate();
                return NumberUtils.compare(hashrate1, hashrate2);
            }
        };
        electricityFeeDescComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String electricity_fee_percent1 = o1.getElectricity_fee_percent();
                String electricity_fee_percent2 = o2.getElectricity_fee_percent();
                return NumberUtils.compare(electricity_fee_percent2, electricity_fee_percent1);
            }
        };
        electricityFeeAscComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String electricity_fee_percent1 = o1.getElectricity_fee_percent();
                String electricity_fee_percent2 = o2.getElectricity_fee_percent();
                return NumberUtils.compare(electricity_fee_percent1, electricity_fee_percent2);
            }
        };
        unitOutputDescComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String unit_output_currency1 = o1.getUnit_output_currency();
                String unit_output_currency2 = o2.getUnit_output_currency();
                return NumberUtils.compare(unit_output_currency2, unit_output_currency1);
            }
        };
        unitOutputAscComparator = new Comparator<PoolMinerInfo.MinersBean>() {
            @Override
            public int compare(PoolMinerInfo.MinersBean o1, PoolMinerInfo.MinersBean o2) {
                String unit_output_currency1 = o1.getUnit_output_currency();
                String unit_output_currency2 = o2.getUnit_output_currency();
                return NumberUtils.compare(unit_output_currency1, unit_output_currency2);
            }
        };
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Every row is rebound because the mode is applied per row in onBindViewHolder; rows already
     * on screen would otherwise keep the old layout group.
     */
    public void setViewMode(int mode) {
        this.viewMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MinerViewHolder viewHolder, int i) {

       // Both groups are set on every bind because holders are recycled and may still carry the
       // other mode's visibility.
       if(viewMode == 0){
           viewHolder.firstModeRelative.setVisibility(View.VISIBLE);
           viewHolder.firstModeLinear.setVisibility(View.VISIBLE);
           viewHolder.secondModeRelative.setVisibility(View.GONE);
           viewHolder.secondModeLinear.setVisibility(View.GONE);
       }else{
           viewHolder.firstModeRelative.setVisibility(View.GONE);
           viewHolder.firstModeLinear.setVisibility(View.GONE);
           viewHolder.secondModeRelative.setVisibility(View.VISIBLE);
           viewHolder.secondModeLinear.setVisibility(View.VISIBLE);
       }

       PoolMinerInfo.MinersBean  miner = filteredMiners.get(i);
       viewHolder.nameText.setText(miner.getName()); //矿机名称
       viewHolder.coinText.setText(miner.getCoin()); //币种
       viewHolder.hashrateText.setText(miner.getHashrate());  //哈希率
       viewHolder.hashUnitText.setText(miner.getHash_unit()); //哈希单位
       viewHolder.powerText.setText(miner.getPower() + " " + miner.getPower_unit()); //功耗
       // Money values are shown as the symbol, a space, then the raw string, e.g. a symbol "$" and
       // "12.5" give "$ 12.5".
       viewHolder.unitOutputText.setText(poolInfo.getCurrency_symbol() + " " + miner.getUnit_output_currency()); //单位产出
       // Unit power is shown as power unit per hash unit, e.g. 34 with "W" and "T" gives "34 W/T".
       viewHolder.unitPowerText.setText(miner.getUnit_power() + " " + miner.getPower_unit() + "/" + miner.getHash_unit()); //单耗功率
       // The fee share is a fraction scaled to a percent with two decimals, e.g. "0.4567" becomes
       // "45.67".
       String electricityFeePercent = NumberUtils.multiply(miner.getElectricity_fee_percent(),"100", 2);
       // Below 100 percent the bar and text use the green styling, and 100 or more uses red. In
       // both branches the progress is the percent truncated to an int, so "45.67" sets 45.
       if(NumberUtils.compare(electricityFeePercent,"100") < 0) {
           viewHolder.electricityFeeProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.electricity_fee_green_progress));
           viewHolder.electricityFeeProgress.setProgress((int) Double.parseDouble(electricityFeePercent));  //电费百分比
           viewHolder.electricityFeeText.setTextColor(context.getResources().getColor(R.color.green_up));
           viewHolder.electricityFeeText.setText(electricityFeePercent + "%");
       }else{
           viewHolder.electricityFeeProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.electricity_fee_red_progress));
           viewHolder.electricityFeeProgress.setProgress((int) Double.parseDouble(electricityFeePercent));  //电费百分比
           viewHolder.electricityFeeText.setTextColor(context.getResources().getColor(R.color.red_down));
           viewHolder.electricityFeeText.setText(electricityFeePercent + "%");
       }
       viewHolder.electricityFeeCurrencyText.setText(poolInfo.getCurrency_symbol() + " " + miner.getElectricity_fee_currency()); //电费
       viewHolder.profitCurrencyText.setText(poolInfo.getCurrency_symbol() + " " + miner.getProfit_currency()); //利润
       viewHolder.shutdownPriceText.setText(poolInfo.getCurrency_symbol() + " " + miner.getShutdown_coin_price()); //停机价格
    }

    /**
     * poolInfo is replaced even when the new info has no miner list; the previous miners then stay
     * and are shown with the new currency symbol. Sorting must come before filtering because
     * filterMiners copies from miners in their current order.
     */
    public void updatePoolInfo(PoolMinerInfo poolMinerInfo) {

        poolInfo = poolMinerInfo;

        if(poolInfo.getMiners() != null) {
            //更新数据
            miners.clear();
            miners.addAll(poolInfo.getMiners());
        }
        sortMiners(sortIndex);
        filterMiners();
    }

    /**
     * An empty or null keyword shows all miners; otherwise the match is a case-sensitive substring
     * test on the name.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        filterMiners();
    }

    /**
     * The index is stored so that later updatePoolInfo calls reuse it. Collections.sort is stable,
     * so miners that tie on the new key keep the order from the previous sort.
     */
    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
        sortMiners(sortIndex);
        filterMiners();
    }

    private void filterMiners() {

        // The list is rebuilt from scratch each time, so rows hidden by an earlier keyword come
        // back when the keyword is cleared.
        filteredMiners.clear();
        if (TextUtils.isEmpty(searchKeyword)) {
            filteredMiners.addAll(miners);
        } else {
            for (int i = 0; i < miners.size(); i++) {
                if (miners.get(i).getName().contains(searchKeyword)) {
                    filteredMiners.add(miners.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    // Even index sorts descending, odd index ascending; other values leave the order unchanged
    private void sortMiners(int index) {

        // Index pairs map to keys: 0/1 profit, 2/3 hashrate, 4/5 unit output, 6/7 electricity fee
        // share.
        if(index == 0) {
            Collections.sort(miners, profitCurrencyDescComparator);
        } else if(index == 1) {
            Collections.sort(miners, profitCurrencyAscComparator);
        } else if(index == 2) {
            Collections.sort(miners, hashrateDescComparator);
        } else if(index == 3) {
            Collections.sort(miners, hashrateAscComparator);
        } else if(index == 4) {
            Collections.sort(miners, unitOutputDescComparator);
        } else if(index == 5) {
            Collections.sort(miners, unitOutputAscComparator);
        } else if(index == 6) {
            Collections.sort(miners, electricityFeeDescComparator);
        } else if(index == 7) {
            Collections.sort(miners, electricityFeeAscComparator);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search that matches nothing shows no rows.
        return filteredMiners.size();
    }

    @NonNull
    @Override
    public MinerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_miner_information, viewGroup, false);
        return new MinerViewHolder(view);
    }

    /**
     * Caches a row's views once per inflated layout so binding does not repeat findViewById; the
     * four layout fields are the containers that the view mode toggles.
     */
    class MinerViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView nameText;
        TextView coinText;
        TextView hashrateText;
        TextView hashUnitText;
        TextView powerText;
        TextView unitOutputText;
        TextView unitPowerText;
        TextView electricityFeeText;
        ProgressBar electricityFeeProgress;
        TextView electricityFeeCurrencyText;
        TextView profitCurrencyText;
        TextView shutdownPriceText;
        RelativeLayout firstModeRelative;
        LinearLayout firstModeLinear;
        RelativeLayout secondModeRelative;
        LinearLayout secondModeLinear;

        public MinerViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.miner_name_text);
            coinText = itemView.findViewById(R.id.miner_coin_text);
            hashrateText = itemView.findViewById(R.id.hash_rate_text);
            hashUnitText = itemView.findViewById(R.id.hash_unit_text);
            powerText = itemView.findViewById(R.id.power_text);
            unitOutputText = itemView.findViewById(R.id.unit_output_text);
            unitPowerText = itemView.findViewById(R.id.unit_power_text);
            electricityFeeText = itemView.findViewById(R.id.electricity_fee_text);
            electricityFeeProgress = itemView.findViewById(R.id.electricity_fee_progress);
            electricityFeeCurrencyText = itemView.findViewById(R.id.electricity_fee_currency_text);
            profitCurrencyText = itemView.findViewById(R.id.profit_currency_text);
            shutdownPriceText = itemView.findViewById(R.id.shutdown_price_text);
            firstModeRelative = itemView.findViewById(R.id.first_mode_relative);
            firstModeLinear = itemView.findViewById(R.id.first_mode_linear);
            secondModeRelative = itemView.findViewById(R.id.second_mode_relative);
            secondModeLinear = itemView.findViewById(R.id.second_mode_linear);
        }
    }
}
