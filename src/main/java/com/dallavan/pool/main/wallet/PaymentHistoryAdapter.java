/*
 * Binds balance-history rows, where each bean's itemType picks the layout: 1 gives a month header
 * row and other values an entry row. Entry rows show a status icon chosen from business type and
 * state, the business name, the signed change, the coin name, the entry time and the balance
 * after. getStatusDrawable picks theme-specific icons for withdraw, payment, deposit and
 * withdraw_canceled, and one fixed icon for each other business group.
 */
package com.dallavan.pool.main.wallet;

import com.dallavan.pool.widget.textview.FontUtil;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.bean.BalanceHistoryBean;
import com.dallavan.pool.utils.ClickUtils;
import com.dallavan.pool.utils.NumberUtils;
import com.dallavan.pool.utils.ThemeUtils;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

import java.util.LinkedHashMap;

public class PaymentHistoryAdapter extends BaseRecyclerAdapter<BalanceHistoryBean.DataBean> {
    private Context context;

    public PaymentHistoryAdapter(Context context, LinkedHashMap<String, String> typeMap) {
        this.context = context;
    }

    /**
     * Picks the status icon for a business type and state. Withdraw and payment show a frozen icon
     * while processing and a success icon when completed; deposit shows pending for processing,
     * confirming or failed and complete when completed. These three cases use dark or light
     * variants by theme.
     */
    private Drawable getStatusDrawable(String business, String state) {
        // 提现 withdraw
        // 已提现成功 completed
        // 已提现撤销 withdraw_canceled
        // 冻结中 processing
        if ("withdraw".equals(business)) {
            if (state != null && state.equals("processing")) /*冻结中*/
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_frozen_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_frozen_bl);
                }
            } else if (state != null && state.equals("completed")) /*已提现成功*/
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_succeed_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_succeed_bl);
                }
            }
        } else if ("payment".equals(business)) {
            if (state != null && state.equals("processing")) /*冻结中*/
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_frozen_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_frozen_bl);
                }
            } else if (state != null && state.equals("completed"))
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_succeed_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_succeed_bl);
                }
            }
        } else if ("deposit".equals(business)) {
            if (state != null && (state.equals("processing") || state.equals("confirming") || state.equals("failed")))
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_pending_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_pending_bl);
                }
            } else if (state != null && state.equals("completed"))
            {
                if (ThemeUtils.isDarkTheme(context)) {
                    return context.getResources().getDrawable(R.mipmap.img_complete_mo);
                } else {
                    return context.getResources().getDrawable(R.mipmap.img_complete_bl);
                }
            }
        } else if ("withdraw_canceled".equals(business)) {
            if (ThemeUtils.isDarkTheme(context)) {
                return context.getResources().getDrawable(R.mipmap.img_cancelled_mo);
            } else {
                return context.getResources().getDrawable(R.mipmap.img_cancelled_bl);
            }
        } else if ("purchase".equals(business) || "hash_trade_sell".equals(business) || "hash_trade_buy".equals(business)
                || "hash_trade_close".equals(business) || "hash_trade_freeze".equals(business) || "hash_trade_fee".equals(business) || "cloudmining".equals(business)) {
            return context.getResources().getDrawable(R.mipmap.img_consumption_bl);
        } else if ("refer".equals(business) || "cloud_refer".equals(business)) {
            return context.getResources().getDrawable(R.mipmap.img_recommend_bl);
        } else if ("pps".equals(business) || "pplns".equals(business) || "solo".equals(business)) {
            return context.getResources().getDrawable(R.mipmap.img_reflection_bl);
        } else if ("system_update".equals(business)) {
            return context.getResources().getDrawable(R.mipmap.img_update_bl);
        } else {
            // unknown business type
            return context.getResources().getDrawable(R.mipmap.img_other_bl);
        }
        // Reached only for withdraw, payment or deposit entries whose state is null or not one
        // listed above.
        return context.getResources().getDrawable(R.mipmap.img_bonus_bl);
    }

    @Override
    public int getLayoutId(int viewType) {

        // Type 1 is the month header row added by buildSections; other types use the entry layout.
        if (viewType == 1) {
            return R.layout.item_payment_history_date;
        } else {
            return R.layout.item_payment_history;
        }

    }

    @Override
    public void convert(CommonHolder commonHolder, int position, int itemType, BalanceHistoryBean.DataBean dataBean) {
        // Entry rows carry type 0; any other type is bound as a header and shows only the month.
        if (itemType == 0) {

            //订单状态图片
            ImageView stateImg = (ImageView) findView(commonHolder, R.id.state_img);
            //类型标签
            TextView typeText = (TextView) findView(commonHolder, R.id.business_text);
            TextView changeText = (TextView) findView(commonHolder, R.id.change_text);
            changeText.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView changeCoinText = (TextView) findView(commonHolder, R.id.change_coin_text);
            TextView timeText = (TextView) findView(commonHolder, R.id.time_text);
            timeText.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView afterText = (TextView) findView(commonHolder, R.id.after_text);
            afterText.setTypeface(FontUtil.INSTANCE.getTypeface(context));
            TextView afterCoinText = (TextView) findView(commonHolder, R.id.after_coin_text);
            LinearLayout infoLayout = (LinearLayout) findView(commonHolder, R.id.info_layout);

            stateImg.setImageDrawable(getStatusDrawable(dataBean.getBusiness(), dataBean.getStatus()));
            typeText.setText(dataBean.getBusiness_name());

            String change = dataBean.getChange();
            // A plus sign is added only to positive amounts: "1.5" shows as "+1.5", while "-2" and
            // "0" are shown as they are.
            changeText.setText(NumberUtils.toDouble(change) > 0 ? "+" + change : change);

            // The coin code is upper-cased and BCC is shown as BCH in both coin labels.
            String itemName = dataBean.getItem().toUpperCase();
            if ("BCC".equalsIgnoreCase(itemName)) {
                itemName = "BCH";
            }
            changeCoinText.setText(itemName);
            afterCoinText.setText(itemName);
            timeText.setText(dataBean.getLowFormatedTime());
            afterText.setText(dataBean.getAfter());
            String business = dataBean.getBusiness();
            // Only withdraw, deposit and payment rows show the info block; INVISIBLE keeps its
            // space so rows line up.
            infoLayout.setVisibility((business != null && "withdraw".equals(business)) || "deposit".equals(business) || "payment".equals(business) ? View.VISIBLE : View.INVISIBLE);
        } else {
            TextView dateText = (TextView) findView(commonHolder, R.id.date_text);
            dateText.setText(dataBean.getHeightFormatedTime());
        }
    }

    public void setTypeMap(LinkedHashMap<String, String> typeMap) {

    }

    @Override
    public int getItemViewType(int position) {
        // Row type comes from the bean's itemType, which buildSections sets to 0 for entries and 1
        // for headers.
        return getDataList().get(position).getItemType();
    }
}
