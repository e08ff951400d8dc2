/*
 * 把每条 ContractProfitHistoryBean 绑定成一行：显示日期、收益、币种、产出和两项费用，数字使用自定义字体，币种图标按行号在四个资源之间循环。
 */
package com.dallavan.pool.main.contract;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.widget.textview.FontUtil;
import com.dallavan.pool.model.bean.ContractProfitHistoryBean;
import com.meltavio.gui.zrecyclerview.BaseRecyclerAdapter;

public class ContractRecyclerAdapter extends BaseRecyclerAdapter<ContractProfitHistoryBean> {
    @Override
    public int getLayoutId(int viewType) {
        return 2131493137;
    }

    @Override
    public void convert(CommonHolder holder, int position, int type, ContractProfitHistoryBean item) {
        TextView dateView = (TextView) findView(holder, R.id.profit_history_date);
        TextView profitView = (TextView) findView(holder, R.id.profit_history_profit);
        // 所有数字控件都用 dateView 的 context 取同一个字体。
        profitView.setTypeface(FontUtil.INSTANCE.getTypeface(dateView.getContext()));
        TextView calcCoinView = (TextView) findView(holder, R.id.profit_history_calc_coin);
        calcCoinView.setTypeface(FontUtil.INSTANCE.getTypeface(dateView.getContext()));
        TextView leftCountView = (TextView) findView(holder, R.id.profit_history_left_count);
        // These three keep the text size their layout gives them, in pixels.
        leftCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftCountView.getTextSize());
        leftCountView.setTypeface(FontUtil.INSTANCE.getTypeface(dateView.getContext()));
        TextView xFeeView = (TextView) findView(holder, R.id.profit_history_x_fee);
        xFeeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xFeeView.getTextSize());
        xFeeView.setTypeface(FontUtil.INSTANCE.getTypeface(dateView.getContext()));
        TextView xCoinView = (TextView) findView(holder, R.id.profit_history_x_coin);
        xCoinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, xCoinView.getTextSize());
        xCoinView.setTypeface(FontUtil.INSTANCE.getTypeface(dateView.getContext()));
        ImageView coinIcon = (ImageView) findView(holder, R.id.profit_coin_icon);
        // position % 5 的结果在 0 到 4 之间；0、1、2 各有自己的图标，3 和 4 都用默认图标。例如第 8 行得到 3，显示默认图标。
        coinIcon.setBackgroundResource(getCoinIconRes(position%5));

        String date = item.getDate();
        // null 显示为空字符串；非 null 的日期去掉前五个字符，所以长度至少要有五个，否则 substring 会抛出异常。
        if (date != null) {
            date = date.substring(5, date.length());
        } else {
            date = "";
        }
        dateView.setText(date);
        profitView.setText(item.getProfit());
        String coin = item.getProfit_coin();
        // 不区分大小写的 "BCC" 显示为 "BCH"，其他币种原样显示。
        if ("BCC".equalsIgnoreCase(coin)) {
            coin = "BCH";
        }
        calcCoinView.setText(coin);
        leftCountView.setText(item.getOutput());
        xFeeView.setText(item.getManage_fee());
        xCoinView.setText(item.getMaintain_fee());
    }

    /**
     * 下标 0 到 2 返回各自的图标资源，其他下标都返回默认图标。
     */
    private int getCoinIconRes(int index) {
        switch (index) {
            case 0:
                return 2131230962;

            case 1:
                return 2131230963;

            case 2:
                return 2131230964;
        }

        return 2131230965;
    }

}
