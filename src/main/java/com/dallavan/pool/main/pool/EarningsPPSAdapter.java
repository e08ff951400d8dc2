/*
 * Binds one PPS settlement record to the settlement row by reusing the reward-row view ids for
 * other content. The block-height label and value show the pool hashrate, and the block-hash view
 * shows its unit. The time comes from the record's end time. The average and fee slots are emptied
 * or made invisible, so only time, income, profit, coin and hashrate show.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.utils.HashRateFormatUtil;
import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.EarningsPPSBean;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class EarningsPPSAdapter extends BaseRecyclerAdapter<EarningsPPSBean.DataBean> {

    private Context context;
    private int displayMode = 0;
    /**
     * Month, day, hour and minute with no year.
     */
    private String timeFormat = "MM-dd HH:mm";
    public EarningsPPSAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (displayMode == 4) {
            // The activity passes 4, which selects the settlement layout.
            return R.layout.earnings_settlement_list_item;
        } else {
            return R.layout.earnings_overview_list_item_single;
        }
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemType, EarningsPPSBean.DataBean item) {
        if (item != null) {
            //ui
            TextView time = (TextView) findView(holder, R.id.earnings_reward_time);
            TextView mode = (TextView) findView(holder, R.id.earnings_reward_mode);
            TextView profit = (TextView) findView(holder, R.id.earnings_reward_profit);
            profit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView coin = (TextView) findView(holder, R.id.earnings_reward_coin);
            ImageView coinImage = (ImageView) findView(holder, R.id.earnings_reward_coin_icon);
            // Every PPS row gets the same icon, whatever its coin.
            coinImage.setBackgroundResource(R.drawable.cheer);
            // Under these reused ids, the height-label view holds the hashrate label, the height
            // view the hashrate number, the hash view its unit, and the reward views the average
            // and fee-rate text.
            TextView hashRateText = (TextView) findView(holder, R.id.earnings_reward_block_height_text);
            TextView hashRate = (TextView) findView(holder, R.id.earnings_reward_block_height);
            hashRate.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView hashRateUnit = (TextView) findView(holder, R.id.earnings_reward_block_hash);
            TextView avg = (TextView) findView(holder, R.id.earnings_reward_block_reward_text);
            TextView poolFeeRate = (TextView) findView(holder, R.id.earnings_reward_block_reward);
            poolFeeRate.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView poolFee = (TextView) findView(holder, R.id.earnings_reward_additional_1);
            TextView poolFeeValue = (TextView) findView(holder, R.id.earnings_reward_additional_2);
            poolFeeValue.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            //data
            time.setText(DateUtils.formatTime(item.getEnd_time(), timeFormat));
            mode.setText(context.getResources().getString(R.string.income));
            profit.setText(item.getProfit());
            coin.setText(item.getCoin());

            hashRateText.setText(context.getResources().getString(R.string.pool_hashrate));
            // Unlike the overview rows, there is no zero or today check here. The hashrate is
            // always formatted to 2 decimals and split at spaces, with a missing second part
            // giving a blank unit.
            String[] hashRateArr = HashRateFormatUtil.INSTANCE.hashRateAndUnit5("", item.getHashrate(), 2).split(" ");
            SpannableString ss = new SpannableString(hashRateArr[0]);
            hashRate.setText(ss);
            if (hashRateArr.length == 1) {
                hashRateUnit.setText("");
            } else {
                hashRateUnit.setText(hashRateArr[1]);
            }
            avg.setText(""); // 放入空字符串
            poolFeeRate.setText("");
            // INVISIBLE hides the fee views but keeps their space, so the rest of the row stays in
            // place. The two lines above blank their text instead.
            poolFee.setVisibility(View.INVISIBLE);
            poolFeeValue.setVisibility(View.INVISIBLE);

        }
    }
}
