package com.dallavan.pool.main.pool;

import com.dallavan.pool.utils.HashRateFormatUtil;
import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.text.SpannableString;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.EarningsOverviewBean;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.widget.textview.AutofitTextView;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EarningsOverViewAdapter extends BaseRecyclerAdapter<EarningsOverviewBean.DataBean> {

    private List<EarningsOverviewBean.DataBean> dataList = new ArrayList<>();
    private Context context;
    /**
     * Mode 4 selects earnings_overview_list_item and any other value selects the single layout.
     * The activity passes 5.
     */
    private int displayMode = 0;
    /**
     * Text shown in place of a value that is zero or not shown for today.
     */
    private String emptyPlaceholder = "- -";

    public EarningsOverViewAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (displayMode == 4) {
            return R.layout.earnings_overview_list_item;
        } else {
            return R.layout.earnings_overview_list_item_single;
        }
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemType, EarningsOverviewBean.DataBean item) {
        // A null item is skipped, and the row's views are left as they were.
        if (item != null) {
            //ui
            TextView date = (TextView) findView(holder, R.id.earnings_date);
            TextView totalProfitText = (TextView) findView(holder, R.id.earnings_total_profit_text);
            TextView totalProfit = (TextView) findView(holder, R.id.earnings_total_profit);
            // The number font goes on the value views only; the label views keep their own font.
            totalProfit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView totalProfitUnit = (TextView) findView(holder, R.id.earnings_total_profit_unit);
            TextView hashrateText = (TextView) findView(holder, R.id.earnings_hashrate_text);
            TextView hashrate = (TextView) findView(holder, R.id.earnings_hashrate);
            hashrate.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView hashrateUnit = (TextView) findView(holder, R.id.earnings_hashrate_unit);
            TextView pplnsProfitText = (TextView) findView(holder, R.id.earnings_pplns_profit_text);
            AutofitTextView pplnsProfit = (AutofitTextView) findView(holder, R.id.earnings_pplns_profit);
            pplnsProfit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView unitOutPutText = (TextView) findView(holder, R.id.earnings_unit_output_text);
            AutofitTextView unitOutPut = (AutofitTextView) findView(holder, R.id.earnings_unit_output);
            unitOutPut.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView ppsPlusRateText = (TextView) findView(holder, R.id.earnings_pps_plus_rate_text);
            TextView ppsPlusRate = (TextView) findView(holder, R.id.earnings_pps_plus_rate);
            ppsPlusRate.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView ppsPlusRateUnit = (TextView) findView(holder, R.id.earnings_pps_plus_rate_unit);
            TextView ppsProfitText = (TextView) findView(holder, R.id.earnings_pps_profit_text);
            AutofitTextView ppsProfit = (AutofitTextView) findView(holder, R.id.earnings_pps_profit);
            ppsProfit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView soloProfitText = (TextView) findView(holder, R.id.earnings_solo_profit_text);
            AutofitTextView soloProfit = (AutofitTextView) findView(holder, R.id.earnings_solo_profit);
            soloProfit.setTypeface(FontUtil.INSTANCE.getTypeface(context));

            //data
            date.setText(item.getDate());
            totalProfitText.setText(context.getResources().getString(R.string.sum_income));
            long today = System.currentTimeMillis() / 1000;
            String todayFormat = DateUtils.format(today, "yyyy-MM-dd");
            // True only when the item's date string exactly matches today formatted as yyyy-MM-dd.
            // A date held in any other format never counts as today.
            boolean isToday = todayFormat.equals(item.getDate()); // 是否是今天

            String totalProfitValueStr = item.getTotal_profit();
            double totalProfitValueNum = NumberUtils.toDouble(totalProfitValueStr);

            // A total that parses to 0, such as "0.000", shows the placeholder with no unit. Any
            // other total is shown as its raw string with the item's coin as the unit.
            if (totalProfitValueNum == 0) {
                totalProfit.setText(emptyPlaceholder); //无数据
                totalProfitUnit.setText("");
            } else {
                totalProfit.setText(totalProfitValueStr);
                totalProfitUnit.setText(item.getCoin());
            }


            hashrateText.setText(context.getResources().getString(R.string.pool_hashrate));

            String hashrateValueStr = item.getHashrate();
            double hashrateValueNum = NumberUtils.toDouble(hashrateValueStr);

            // A non-zero, non-today hashrate is formatted to 2 decimals and split at spaces. The
            // first part is the number and the second, if present, is the unit. If the formatter
            // returned "12.34 TH/s", the row would show "12.34" with the unit "TH/s". A
            // single-part result leaves the unit blank.
            if (hashrateValueNum == 0 || isToday) {
                hashrate.setText(emptyPlaceholder);
                hashrateUnit.setText("");
            } else {
                String[] hashrateArr = HashRateFormatUtil.INSTANCE.hashRateAndUnit5("", hashrateValueStr, 2).split(" ");
                SpannableString ss = new SpannableString(hashrateArr[0]);
                hashrate.setText(ss);
                if (hashrateArr.length == 1) {
                    hashrateUnit.setText("");
                } else {
                    hashrateUnit.setText(hashrateArr[1]);
                }
            }

            pplnsProfitText.setText(context.getResources().getString(R.string.pplns_profit));

            String pplnsProfitValueStr = item.getPplns_profit();
            double pplnsProfitValueNum = NumberUtils.toDouble(pplnsProfitValueStr);

            // PPLNS profit uses the zero rule only, with no today check and no unit.
            if (pplnsProfitValueNum == 0) {
                pplnsProfit.setText(emptyPlaceholder); //无数据
            } else {
                pplnsProfit.setText(pplnsProfitValueStr);
            }

            unitOutPutText.setText(context.getResources().getString(R.string.unit_output));

            String unitOutPutValueStr = item.getUnit_output();
            double unitOutputValueNum = NumberUtils.toDouble(unitOutPutValueStr);
            // Unit output, like hashrate, is hidden for today as well as when it is zero.
            if (unitOutputValueNum == 0 || isToday) {
                unitOutPut.setText(emptyPlaceholder);
            } else {
                unitOutPut.setText(unitOutPutValueStr);
            }

            ppsPlusRateText.setText(context.getResources().getString(R.string.pps_plus_rate));
            String ppsPlusRateStr = item.getPps_plus_rate();
            double ppsPlusRateVNum = NumberUtils.toDouble(ppsPlusRateStr);
            if (ppsPlusRateVNum == 0 || isToday) {
                ppsPlusRate.setText(emptyPlaceholder);
                ppsPlusRateUnit.setText("");
            } else {
                // The rate is multiplied by 100 before rounding and formatting: 0.0312 becomes
                // 3.12, shown with a "%" unit.
                ppsPlusRate.setText(NumberUtils.format(NumberUtils.round(ppsPlusRateVNum * 100)));
                ppsPlusRateUnit.setText("%");
            }

            ppsProfitText.setText(context.getResources().getString(R.string.pps_profit));

            String ppsProfitValueStr = item.getPps_profit();
            double ppsProfitValueNum = NumberUtils.toDouble(ppsProfitValueStr);

            // PPS profit and SOLO profit below follow the same zero-only rule as PPLNS profit.
            if (ppsProfitValueNum == 0) {
                ppsProfit.setText(emptyPlaceholder); //无数据
            } else {
                ppsProfit.setText(ppsProfitValueStr);
            }

            soloProfitText.setText(context.getResources().getString(R.string.solo_profit));

            String soloProfitValueStr = item.getSolo_profit();
            double soloProfitValueNum = NumberUtils.toDouble(soloProfitValueStr);

            if (soloProfitValueNum == 0) {
                soloProfit.setText(emptyPlaceholder); //无数据
            } else {
                soloProfit.setText(soloProfitValueStr);
            }

        }
    }
}
