/*
 * Binds rows of the unused-coupon list and drives applying a coupon. A tap on the use button first
 * asks couponStatus whether another coupon is active; only an explicit false for in_use opens the
 * confirmation dialog, and anything else shows a reminder. Confirming sends useCoupon with the
 * coupon id, and UnusedCouponObserver finishes the flow.
 */
package com.dallavan.pool.main.mine.coupon

import android.view.View

import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.CouponItem
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment

class UnusedFragment : BaseCouponFragment() {
    override fun getRecyclerViewLayoutId(): Int {
        return R.layout.recycler_view_unused_coupon
    }

    override fun bindData(position: Int, holder: BaseCouponFragment.CouponAdapter.ViewHolder, couponItem: CouponItem) {
        // A null can_use counts as false: the button is disabled, gets the gray background and the
        // reason row is shown.
        val canUse: Boolean = couponItem.can_use ?: false
        holder.txUseNow?.isEnabled = canUse
        if (canUse) {
            holder.llReasonContainer?.visibility = View.GONE
        } else {
            holder.txReason?.text = couponItem.reason
            holder.llReasonContainer?.visibility = View.VISIBLE
        }
        holder.txUseNow?.setBackgroundResource(if (canUse) R.drawable.bt_background else R.drawable.button_gray)
        // Pool text, conditions block and arrow follow the same rules as in ExpiredFragment: null
        // or empty coins means all pools, and a null or empty conditionDes hides the condition
        // text.
        val coins: Array<String>? = couponItem.coins
        holder.txSuitableForPool?.text =
            getString(
                R.string.suit_pool,
                if (coins != null && coins.isNotEmpty()) couponItem.poolsDes else getString(R.string.all_pools)
            )
        holder.llUseCondition?.visibility = if (couponItem.unfold == true) View.VISIBLE else View.GONE
        // Force-unwrapped, so the unused-coupon row layout must contain txCondition.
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
        holder.txUseNow?.setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are dropped, so rapid taps don't start
            // several status checks.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            useCoupon(couponItem)
        }
        holder.txUseCondition?.setOnClickListener {
            // Null unfold counts as collapsed; the tap flips it and notifyItem rebinds this
            // position.
            couponItem.unfold = !(couponItem.unfold ?: false)
            notifyItem(position)
        }
    }

    /**
     * Two requests run in sequence: this status check, then useCoupon only after the user
     * confirms. The progress dialog shown here is dismissed in both callbacks before any dialog or
     * toast appears.
     */
    private fun useCoupon(couponItem: CouponItem) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).couponStatus()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    when (t.code) {
                        0 -> {
                            // Another coupon still in use (or unknown state) blocks applying this one
                            if (t.data.get("in_use")?.asBoolean != false) {
                                showInUserRemindDialog()
                            } else {
                                showConfirmDialog(couponItem)
                            }
                        }
                        else -> toast(t.message)
                    }
                }
            })
    }

    /**
     * Only the positive button is shown, so the reminder can only be acknowledged; nothing is
     * sent.
     */
    private fun showInUserRemindDialog() {
        val dialog = CommonConfirmDialogFragment.Builder(requireContext())
            .setTitle(R.string.has_used_coupon)
            .setContent(R.string.last_used_coupon_not_finish)
            .setNegativeVisibility(View.GONE)
            .build()
        dialog.show(parentFragmentManager)
    }

    private fun showConfirmDialog(couponItem: CouponItem) {
        val dialog = CommonConfirmDialogFragment.Builder(requireContext())
            .setContent(getString(R.string.confirm_to_apply_coupon))
            .setTitle(R.string.confirm_apply_coupon)
            .setOnPositiveClickListener {
                // A second progress dialog covers the apply request; UnusedCouponObserver
                // dismisses it on success, failure or error.
                showProgressDialog(false)
                val api: PoolApi = HttpRequestManager.createApi(PoolApi::class.java)
                // The request body is a JSON object holding only the coupon's id.
                val params = JsonObject().apply { addProperty("id", couponItem.id) }
                api.useCoupon(params)
                    .compose(HttpRequestManager.createDefaultTransformer(this))
                    .subscribe(UnusedCouponObserver(this))
            }
            .build()
        // Shown through childFragmentManager, whereas the reminder uses parentFragmentManager.
        dialog.show(childFragmentManager)
    }


}
