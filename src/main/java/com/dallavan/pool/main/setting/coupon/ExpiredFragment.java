/*
 * Binds one row of the expired coupon list on top of the shared coupon fragment base, which takes
 * the row layout id from here and calls onBindItem for each item. Each row shows the pools the
 * coupon applies to and a foldable condition section. Tapping the condition header flips the
 * item's unfold flag and asks the base to rebind only that row, so the open or closed state is
 * kept in the CouponItem rather than in the recycled view.
 */
package com.dallavan.pool.main.setting.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.pool.R;
import com.dallavan.pool.model.coupon.CouponItem;
import com.dallavan.pool.utils.ClickUtils;

import java.util.HashMap;

/**
 * @Description: 过期的代金券
 */
public final class ExpiredFragment extends BaseCouponFragment {
    @Override
    public int getItemLayoutId() {
        return 2131493246;
    }

    @Override
    public void onBindItem(int position, CouponAdapter.ViewHolder holder, final CouponItem couponItem) {
        // When the coupon lists no coins, the pool text uses a fixed string instead of the item's
        // pool description.
        String[] coins = couponItem.getCoins();
        TextView txSuitableForPool = (TextView) holder.itemView.findViewById(R.id.tx_suitable_for_pool);
        txSuitableForPool.setText(getString(2131756126,
                coins == null || coins.length == 0 ? getString(2131755089) : couponItem.getPoolsDes()));
        LinearLayout llUseCondition = (LinearLayout) holder.itemView.findViewById(R.id.ll_use_condition);
        // The unfold flag may be null; Boolean.TRUE.equals treats null as folded, so an item that
        // was never toggled starts closed.
        llUseCondition.setVisibility(Boolean.TRUE.equals(couponItem.getUnfold()) ? View.VISIBLE : View.GONE);
        TextView tx_condition = (TextView) holder.itemView.findViewById(R.id.tx_condition);
        CharSequence conditionDes = couponItem.getConditionDes();
        // Null or empty condition text hides the line instead of leaving a blank row.
        if (conditionDes == null || conditionDes.length() == 0) {
            tx_condition.setVisibility(View.GONE);
        } else {
            tx_condition.setVisibility(View.VISIBLE);
            tx_condition.setText(conditionDes);
        }
        ((TextView) holder.itemView.findViewById(R.id.tx_use_condition)).setCompoundDrawablesWithIntrinsicBounds(0, 0, Boolean.TRUE.equals(couponItem.getUnfold()) ? 2131230959 : 2131230974, 0);
        ((TextView) holder.itemView.findViewById(R.id.tx_use_condition)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap that ClickUtils reports as a fast click is ignored, and the flag stays
                // unchanged.
                if (ClickUtils.isFastClick(it)) {
                    return;
                }
                // Null or false becomes true, and true becomes false. refreshItem then rebinds
                // this row, which redraws both the arrow icon and the section visibility from the
                // new flag.
                couponItem.setUnfold(!Boolean.TRUE.equals(couponItem.getUnfold()));
                refreshItem(position);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (findViewCache != null) {
            findViewCache.clear();
        }
    }

    private HashMap findViewCache;
}
