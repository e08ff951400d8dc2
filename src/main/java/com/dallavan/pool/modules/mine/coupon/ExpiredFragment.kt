/*
 * Binds one coupon row using the coupon_used_item layout. bindData fills the eligible-pool text
 * and shows or hides the condition panel from the item's unfold flag. A tap on the condition
 * header flips that flag and asks notifyItem to refresh the row.
 */
package com.dallavan.pool.modules.mine.coupon

import android.graphics.drawable.Drawable
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ExpiredFragment : Hilt_ExpiredFragment() {
    override val recyclerViewLayoutId: Int
        get() = R.layout.coupon_used_item

    override fun bindData(position: Int, holder: CouponAdapter.ViewHolder, couponItem: CouponItem) {
        val coins = couponItem.coins
        // Loan-discount coupons use their own template, and either template shows poolsDes when
        // coins is non-empty and the any-pool text otherwise.
        holder.txSuitableForPool?.text =
            if ("loan_discount" == couponItem.coupon_type) {
                getString(
                    R.string.string_loan_coupon_item_coin,
                    if (!coins.isNullOrEmpty()) {
                        couponItem.poolsDes
                    } else {
                        getString(R.string.pool_any)
                    },
                )
            } else {
                getString(
                    R.string.string_coupon_item_coin,
                    if (!coins.isNullOrEmpty()) {
                        couponItem.poolsDes
                    } else {
                        getString(R.string.pool_any)
                    },
                )
            }
        // A null unfold counts as folded, so rows start collapsed.
        holder.llUseCondition?.visibility =
            if (couponItem.unfold == true) View.VISIBLE else View.GONE
        // txCondition is dereferenced with !!, so the row layout must provide it; an empty
        // conditionDes hides it even inside an unfolded panel.
        holder.txCondition!!.apply {
            val  conditionDes = couponItem.conditionDes
            if (!conditionDes.isNullOrEmpty()) {
                visibility = View.VISIBLE
                text = conditionDes
            } else {
                visibility = View.GONE
            }
        }
        holder.txUseCondition?.apply {
            // The arrow points up while unfolded and down while folded; it is passed 12, 12
            // through bounds and set as the right drawable.
            val  drawable : Drawable? =  if (couponItem.unfold == true) {
                this@ExpiredFragment.getDrawable(R.drawable.ic_arrow_up)?.bounds(12, 12)
            } else {
                this@ExpiredFragment.getDrawable(R.drawable.ic_arrow_down)?.bounds(12, 12)
            }
            setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
        }
        holder.txUseCondition?.setOnClickListener {
            // Toggling from null yields true, so the first tap expands; notifyItem(position) then
            // refreshes this row so the new flag takes effect.
            couponItem.unfold = couponItem.unfold != true
            notifyItem(position)
        }
    }
}
