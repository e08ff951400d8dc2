/*
 * Binds one coupon row in the used-coupon list on top of BaseCouponFragment's adapter. It sets the
 * status tag, the fee and pool texts, and a folding condition panel for each row. Each row keeps
 * its open or folded state in its CouponItem, and a tap re-binds the row through notifyItem.
 */
package com.dallavan.pool.main.mine.coupon

import android.view.View
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.model.coupon.CouponItem

class UsedFragment : BaseCouponFragment() {
    override fun getRecyclerViewLayoutId(): Int {
        return R.layout.coupon_recycler_view
    }

    override fun bindData(position: Int, holder: BaseCouponFragment.CouponAdapter.ViewHolder, couponItem: CouponItem) {
        val status = couponItem.status
        val txStatus = holder.txStatus!!
        // The tag reads valid only when status is exactly "used" and expired is false; a null
        // expired counts as invalid, like any other status.
        if ("used" == status && couponItem.expired == false) {
            txStatus.setBackgroundResource(R.drawable.coupon_tag_valid_shape)
            txStatus.text = getString(R.string.valid)
            txStatus.setTextColor(
                ContextCompat.getColor(
                    txStatus.context,
                    R.color.brand_green
                )
            )
        } else {
            txStatus.setBackgroundResource(R.drawable.coupon_tag_invalid_shape)
            txStatus.text = getString(R.string.invalid)
            txStatus.setTextColor(
                ContextCompat.getColor(
                    txStatus.context,
                    R.color.greyish_brown
                )
            )
        }

        // A null unfold counts as folded, so the condition panel starts hidden.
        holder.llUseCondition?.visibility = if (couponItem.unfold == true) {
            View.VISIBLE
        } else {
            View.GONE
        }

        val minusFeeDes = couponItem.minusFeeDes
        // A null or empty description is shown as "--" inside the same format string.
        holder.txFeeReduceAmount?.text = if (minusFeeDes.isNullOrEmpty()) {
            getString(R.string.fee_reduce_amount, "--")
        } else {
            getString(R.string.fee_reduce_amount, minusFeeDes)
        }

        holder.txSuitableForPool?.let { txSuitableForPool ->
            val coins = couponItem.coins
            // The choice rests on coins, but the text shown otherwise is poolsDes: no coins gives
            // the "all" string, any coins gives poolsDes as it stands.
            val coinsArg = if (coins.isNullOrEmpty()) {
                getString(R.string.all)
            } else {
                couponItem.poolsDes
            }
            txSuitableForPool.text = getString(R.string.suitable_for_pool, coinsArg)
        }

        // Only the end drawable is set; the arrow points up while unfolded and down while folded,
        // matching the panel visibility above.
        holder.txFeeReduce?.setCompoundDrawables(
            null,
            null,
            if (couponItem.unfold == true) {
                getDrawable(R.drawable.coupon_arrow_up_icon)?.bounds(12, 12)
            } else {
                getDrawable(R.drawable.coupon_arrow_down_icon)?.bounds(12, 12)
            },
            null
        )

        holder.txFeeReduce?.setOnClickListener {
            // Null is treated as false, so the first tap on a new item opens it; notifyItem then
            // re-runs this bind so panel and arrow follow the new value.
            couponItem.unfold = !(couponItem.unfold ?: false)
            notifyItem(position)
        }
    }
}
