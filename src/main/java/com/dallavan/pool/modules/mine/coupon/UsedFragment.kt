/*
 * Binds each row of the used-coupon list: a status badge, reduction and applicable-pool text
 * chosen by coupon type, and a collapsible conditions panel. The item's unfold flag is the shared
 * state. Tapping the reduction line flips that flag, and the row is then redrawn from it.
 */
package com.dallavan.pool.modules.mine.coupon

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.modules.mine.coupon.model.CouponTypes
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UsedFragment : Hilt_UsedFragment() {
    override val recyclerViewLayoutId: Int
        get() {
            return R.layout.layout_recyclerview_refresh_items
        }

    override fun bindData(
        position: Int,
        holder: CouponAdapter.ViewHolder,
        couponItem: CouponItem,
    ) {

        val status = couponItem.status
        holder.txStatus!!.apply {
            // Only status "used" with expired exactly false gets the neutral Used badge. Expired
            // null or true, or any other status, falls to the Expired badge; for example, "used"
            // with expired null shows Expired.
            if ("used" == status && couponItem.expired == false) {
                setBackgroundResource(R.drawable.bg_corners_16_f2f3f4)
                text = getString(R.string.used)
                setTextColor(ContextCompat.getColor(context, R.color.colorTextNeutral))
            } else {
                setBackgroundResource(R.drawable.bg_corners_16_3181f3)
                text = getString(R.string.expired)
                setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
            }
        }

        holder.llUseCondition?.apply {
            // A null unfold counts as collapsed, so the conditions panel starts hidden.
            isVisible = couponItem.unfold == true
        }

        val minusFeeDes = couponItem.minusFeeDes
        // Loan-discount coupons use their own format string; every other type, fee_rate included,
        // uses the fee-reduction one.
        val minusFeeRate =
            if (CouponTypes.LOAN_DISCOUNT == couponItem.coupon_type) R.string.coupon_loan_discount else R.string.overview_fee_reduce_des
        holder.txFeeReduceAmount?.apply {
            // A null or empty description fills the format with a placeholder instead.
            text = if (minusFeeDes.isNullOrEmpty()) {
                getString(minusFeeRate, getString(R.string.empty_dot))
            } else {
                getString(
                    minusFeeRate,
                    minusFeeDes
                )
            }
        }

        val coins = couponItem.coins
        holder.txSuitableForPool?.apply {
            text = getString(
                if (CouponTypes.LOAN_DISCOUNT == couponItem.coupon_type
                ) R.string.available_loan_coins else R.string.available_blocks_coins,
                if (coins.isNullOrEmpty()) {
                    getString(R.string.all_pool)
                } else {
                    couponItem.poolsDes
                }
            )
        }

        holder.txFeeReduce?.apply {

            // The end-side arrow points up while the row is expanded and down while it is
            // collapsed.
            setCompoundDrawables(
                null,
                null,
                if (couponItem.unfold == true) this@UsedFragment.getDrawable(
                    R.drawable.ic_vector_arrow_top
                )?.let { it.bounds(12, 12) } else this@UsedFragment.getDrawable(
                    R.drawable.ic_vector_arrow_bottom
                )?.let { it.bounds(12, 12) },
                null
            )
        }

        holder.txFeeReduce?.setOnClickListener {
            couponItem.apply {
                // Null counts as false, so the first tap expands the row.
                this.unfold = !(this.unfold ?: false)
            }
            // Refreshes this position so the badge, panel and arrow are bound again from the new
            // flag.
            notifyItem(position)
        }
    }
}
