/*
 * Binds rows of the expired-coupon list on top of BaseCouponFragment, using its own row layout.
 * Each row shows the pools it applies to and a collapsible conditions block, with no action
 * button.
 */
package com.dallavan.pool.main.mine.coupon

import android.view.View

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.model.coupon.CouponItem

class ExpiredFragment : BaseCouponFragment() {

    override fun getRecyclerViewLayoutId(): Int {
        return R.layout.recycler_view_expired_coupon
    }

    override fun bindData(position: Int, holder: BaseCouponFragment.CouponAdapter.ViewHolder, couponItem: CouponItem) {
        val coins: Array<String>? = couponItem.coins
        // A null or empty coins array shows the all-pools text; otherwise poolsDes fills the
        // placeholder.
        holder.txSuitableForPool?.text =
            getString(R.string.suit_pool, if (coins != null && coins.isNotEmpty()) couponItem.poolsDes else getString(R.string.all_pools))
        holder.llUseCondition?.visibility = if (couponItem.unfold == true) View.VISIBLE else View.GONE
        // Force-unwrapped, so the row layout must contain txCondition; a null or empty
        // conditionDes hides it.
        holder.txCondition!!.apply {
            couponItem.conditionDes?.takeIf { it.isNotEmpty() }?.let {
                visibility = View.VISIBLE
                text = it
            } ?: kotlin.run { visibility = View.GONE }
        }
        holder.txUseCondition?.setCompoundDrawables(
            null, null,
            if (couponItem.unfold == true) {
                getDrawable(R.drawable.icon_arrow_up)?.bounds(12, 12)
            } else {
                getDrawable(R.drawable.icon_arrow_down)?.bounds(12, 12)
            }, null
        )
        holder.txUseCondition?.setOnClickListener {
            // Null unfold counts as collapsed, so the first tap sets it to true; notifyItem then
            // rebinds the row with the new arrow and visibility.
            couponItem.unfold = !(couponItem.unfold ?: false)
            notifyItem(position)
        }

    }
}
