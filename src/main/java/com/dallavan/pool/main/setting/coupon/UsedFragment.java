/*
 * Binds one row of the used coupon list on top of the shared coupon fragment base. Each row gets a
 * status badge, a fee reduction line, the pools it applies to and a foldable condition section.
 * The open state of that section is kept in the item's unfold flag. Tapping the fee reduction
 * header flips the flag and rebinds only that row.
 */
package com.dallavan.pool.main.setting.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dallavan.pool.R;
import com.dallavan.pool.model.coupon.CouponItem;
import com.dallavan.pool.utils.ClickUtils;

import java.util.HashMap;

/**
 * @Description: 已使用的代金券
 */
public final class UsedFragment extends BaseCouponFragment {

    @Override
    public int getItemLayoutId() {
        return 2131493248;
    }

    @Override
    public void onBindItem(int position, CouponAdapter.ViewHolder holder, final CouponItem couponItem) {
        String status = couponItem.getStatus();
        TextView tx_status = (TextView) holder.itemView.findViewById(R.id.tx_status);
        // Only status "used" with expired exactly FALSE gets the first badge style. Any other
        // status, or an expired value of true or null, takes the second; for example, "used" with
        // expired null goes to the else branch. Each branch sets background, text and color, so a
        // recycled row never keeps the previous item's style.
        if ("used".equals(status) && Boolean.FALSE.equals(couponItem.getExpired())) {
            tx_status.setBackgroundResource(2131231471);
            tx_status.setText(getString(2131755558));
            tx_status.setTextColor(ContextCompat.getColor(tx_status.getContext(), 2131100083));
        } else {
            tx_status.setBackgroundResource(2131231383);
            tx_status.setText(getString(2131755443));
            tx_status.setTextColor(ContextCompat.getColor(tx_status.getContext(), 2131100079));
        }
        ((LinearLayout) holder.itemView.findViewById(R.id.ll_use_condition)).setVisibility(Boolean.TRUE.equals(couponItem.getUnfold()) ? View.VISIBLE : View.GONE);
        // Null or empty reduction text is shown as "--" in the same format string, so the line is
        // never blank.
        CharSequence minusFeeDes = couponItem.getMinusFeeDes();
        ((TextView) holder.itemView.findViewById(R.id.tx_fee_reduce_amount)).setText(minusFeeDes == null || minusFeeDes.length() == 0 ? getString(2131755457, "--")
                : getString(2131755457, minusFeeDes));
        // When the coupon lists no coins, a fixed string replaces the item's pool description.
        String[] coins = couponItem.getCoins();
        ((TextView) holder.itemView.findViewById(R.id.tx_suitable_for_pool)).setText(getString(2131756126,
                coins == null || coins.length == 0 ? getString(2131755089) : couponItem.getPoolsDes()));
        ((TextView) holder.itemView.findViewById(R.id.tx_fee_reduce)).setCompoundDrawablesWithIntrinsicBounds(0, 0, Boolean.TRUE.equals(couponItem.getUnfold()) ?
                2131230959 : 2131230974, 0);
        ((TextView) holder.itemView.findViewById(R.id.tx_fee_reduce)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // A tap that ClickUtils reports as a fast click is ignored, and the flag stays
                // unchanged.
                if (ClickUtils.isFastClick(it))
                    return;
                // Null or false becomes true, and true becomes false. refreshItem then rebinds
                // this row, which redraws the arrow icon and the condition section from the new
                // flag.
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
