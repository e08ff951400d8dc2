/*
 * Binds one PPLNS reward record to a reward row. The row shows a formatted time, an income label,
 * profit with its coin, block height and block reward. The block-hash view is hidden and three
 * extra text slots are emptied.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.EarningsPPLNSBean;
import com.dallavan.pool.utils.ClickUtils;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class EarningsPPLNSAdapter extends BaseRecyclerAdapter<EarningsPPLNSBean.DataBean> {

    private Context context;
    /**
     * Month, day, hour and minute with no year, used for every row.
     */
    private String timeFormat = "MM-dd HH:mm";
    private int displayMode = 0;

    public EarningsPPLNSAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutId(int viewType) {
        // The activity passes 4, which selects the reward-row layout.
        if (displayMode == 4) {
            return R.layout.earnings_reward_list_item;
        } else {
            return R.layout.earnings_overview_list_item_single;
        }
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemType, EarningsPPLNSBean.DataBean item) {
        if (item != null) {
            TextView time = (TextView) findView(holder, R.id.earnings_reward_time);
            TextView mode = (TextView) findView(holder, R.id.earnings_reward_mode);
            TextView profit = (TextView) findView(holder, R.id.earnings_reward_profit);
            profit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView coin = (TextView) findView(holder, R.id.earnings_reward_coin);
            ImageView coinImage = (ImageView) findView(holder, R.id.earnings_reward_coin_icon);
            // Every PPLNS row gets the same icon, whatever its coin.
            coinImage.setBackgroundResource(R.drawable.arcology);
            TextView blockHeightText = (TextView) findView(holder, R.id.earnings_reward_block_height_text);
            TextView blockHeight = (TextView) findView(holder, R.id.earnings_reward_block_height);
            blockHeight.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView blockHash = (TextView) findView(holder, R.id.earnings_reward_block_hash);
            TextView blockRewardText = (TextView) findView(holder, R.id.earnings_reward_block_reward_text);
            TextView blockReward = (TextView) findView(holder, R.id.earnings_reward_block_reward);
            blockReward.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView additional1 = (TextView) findView(holder, R.id.earnings_reward_additional_1);
            TextView additional2 = (TextView) findView(holder, R.id.earnings_reward_additional_2);
            additional2.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView additional3 = (TextView) findView(holder, R.id.earnings_reward_additional_3);

            //data
            time.setText(DateUtils.formatTime(item.getTime(), timeFormat));
            mode.setText(context.getResources().getString(R.string.income));
            profit.setText(item.getProfit());
            coin.setText(item.getCoin());
            blockHeightText.setText(context.getResources().getString(R.string.block_height));
            // Height goes through String.valueOf because TextView.setText with an int looks up a
            // string resource id instead of showing the number.
            blockHeight.setText(String.valueOf(item.getHeight()));
            // GONE takes the hash view out of the layout, so it uses no space.
            blockHash.setVisibility(View.GONE);
            blockRewardText.setText(context.getResources().getString(R.string.block_reward));
            blockReward.setText(item.getReward());
            // The extra slots are emptied on every bind, so a reused row shows no leftover text in
            // them.
            additional1.setText(""); //放入空字符
            additional2.setText("");
            additional3.setText("");
        }
    }
}
