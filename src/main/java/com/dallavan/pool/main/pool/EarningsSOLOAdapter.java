/*
 * Binds one SOLO reward record to a row: formatted time, income label, profit with its coin, block
 * height and block reward. The block-hash view is hidden and two extra slots are made invisible.
 * The layout choice follows displayMode, as in the other earnings adapters.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.utils.DateUtils;
import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.EarningsSOLOBean;
import com.dallavan.pool.utils.ClickUtils;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class EarningsSOLOAdapter extends BaseRecyclerAdapter<EarningsSOLOBean.DataBean> {

    private Context context;
    private int displayMode = 0;
    /**
     * Month, day, hour and minute with no year.
     */
    private String timeFormat = "MM-dd HH:mm";

    public EarningsSOLOAdapter(Context context, int displayMode) {
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getLayoutId(int viewType) {
        if (displayMode == 4) {
            // Mode 4, which the activity passes, selects earnings_overview_list_item; any other
            // value selects the single layout.
            return R.layout.earnings_overview_list_item;
        } else {
            return R.layout.earnings_overview_list_item_single;
        }
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemType, EarningsSOLOBean.DataBean item) {
        if (item != null) {
            TextView time = (TextView) findView(holder, R.id.earnings_reward_time);
            TextView mode = (TextView) findView(holder, R.id.earnings_reward_mode);
            TextView profit = (TextView) findView(holder, R.id.earnings_reward_profit);
            profit.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView coin = (TextView) findView(holder, R.id.earnings_reward_coin);
            ImageView coinImage = (ImageView) findView(holder, R.id.earnings_reward_coin_icon);
            // Every SOLO row gets the same icon, whatever its coin.
            coinImage.setBackgroundResource(R.drawable.tie);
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

            time.setText(DateUtils.formatTime(item.getTime(), timeFormat));
            mode.setText(context.getResources().getString(R.string.income));
            profit.setText(item.getProfit());
            coin.setText(item.getCoin());
            blockHeightText.setText(context.getResources().getString(R.string.block_height));
            blockHeight.setText(item.getHeight());
            // GONE removes the hash view from the layout, unlike the two extra slots below, which
            // keep their space.
            blockHash.setVisibility(View.GONE);
            blockRewardText.setText(context.getResources().getString(R.string.block_reward));
            blockReward.setText(item.getReward());
            // Only two extra slots are hidden here; the PPLNS adapter empties a third.
            additional1.setVisibility(View.INVISIBLE);
            additional2.setVisibility(View.INVISIBLE);
        }
    }
}
