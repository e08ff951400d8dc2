/*
 * Binds each worker row of the manager list: an alternating background by position, a green or red
 * status label, and the 10-minute hashrate. The hashrate string comes from HashRateFormatUtil with
 * two decimals. highlightNumber then splits it at its first space, so the number is drawn larger
 * and bolder than its unit.
 */
package com.dallavan.pool.main.pool;

import com.dallavan.pool.utils.HashRateFormatUtil;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.model.bean.MinerManagerWorkerListBean;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class MinerManagerAdapter extends BaseRecyclerAdapter<MinerManagerWorkerListBean.DataBean> {

    private Context context;

    public MinerManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId(int layoutType) {
        return R.layout.miner_manager_item;
    }

    @Override
    public void convert(CommonHolder holder, int position, int itemViewType, MinerManagerWorkerListBean.DataBean item) {
        // Even positions are white and odd ones take text_color_fifth, giving striped rows. The
        // colour is set on every bind because holders are reused.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_fifth));
        }

        TextView nameView = (TextView) findView(holder, R.id.worker_name);
        TextView activeView = (TextView) findView(holder, R.id.worker_active);
        TextView hashView = (TextView) findView(holder, R.id.worker_hash_rate);

        nameView.setText(item.getName());
        // Only the exact status "active" counts as active; any other value, including null, shows
        // the inactive label in red.
        if (("active").equals(item.getStatus())) {
            activeView.setText(R.string.label_wait_item_active);
            activeView.setTextColor(context.getResources().getColor(R.color.trade_green));
        } else {
            activeView.setText(R.string.label_wait_item_inactivated);
            activeView.setTextColor(context.getResources().getColor(R.color.trade_red));
        }
        hashView.setText(highlightNumber(HashRateFormatUtil.INSTANCE.hashRateAndUnit5("", item.getHashrate_10min(), 2)));
    }

    /**
     * Splits at the first space: the prefix is 16sp and bold, the rest 10sp, all in the secondary
     * text colour. Example: "12.34 TH/s" has its space at index 5, so characters 0–5 get 16sp and
     * 5–10 get 10sp. With no space, or a leading one, the whole string is 16sp.
     */
    private SpannableString highlightNumber(String original) {
        SpannableString spannableString = new SpannableString(original);
        int spacePos = original.indexOf(" ");
        if (spacePos > 0) {
            // number: 16sp, unit: 10sp
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_second)), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, spacePos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spacePos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), spacePos, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.NORMAL), 0, spacePos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_second)), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, original.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }
}
