/*
 * Shows the user's unused coupons in a list and runs a three-step activation flow. bindData fills
 * each row: it sets the button state and colour from availability, shows the reason or pool text,
 * and adds a fold toggle that flips the item's unfold flag and redraws that row. Tapping the
 * button stores the coupon in mPendingCoupon and asks the view model whether a coupon of that type
 * is already in effect. The answer, collected in initViews, opens either a replace dialog or a
 * plain confirm dialog. Confirming calls useCoupon on the view model, and a successful result
 * notifies the repository and moves the activity to page 1.
 */
package com.dallavan.pool.modules.mine.coupon

import android.graphics.drawable.Drawable
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.bounds
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.utils.ClickUtils
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UnusedFragment : Hilt_UnusedFragment() {
    /**
     * The coupon being activated. It is set before the in-effect check and read when that result
     * arrives, so a result with no pending coupon is ignored.
     */
    private var mPendingCoupon: CouponItem? = null

    override val recyclerViewLayoutId: Int
        get() = R.layout.couphold_fragment_unused

    override fun bindData(position: Int, holder: BaseCouponFragment.CouponAdapter.ViewHolder, couponItem: CouponItem) {
        // A null can_use counts as unusable, which disables the button and shows the reason row.
        val canUse = couponItem.can_use ?: false
        holder.txUseNow?.isEnabled = canUse
        if (canUse) {
            holder.llReasonContainer?.setVisibility(View.GONE)
        } else {
            holder.txReason?.setText(couponItem.reason)
            holder.llReasonContainer?.setVisibility(View.VISIBLE)
        }
        // Unusable coupons get grey. Usable ones get one colour for loan_discount and another for
        // every other type.
        holder.txUseNow?.setBackgroundResource(
            if (!canUse) R.drawable.base_shape_b2b2b2_99_r3
            else if ("loan_discount" == couponItem.coupon_type) R.drawable.base_shape_ff5c38_99_r3
            else R.drawable.base_shape_228fc1_99_r3
        )
        val pools = couponItem.coins
        // A null or empty coins list is shown as all pools instead of poolsDes.
        holder.txSuitableForPool?.setText(
            getString(
                if ("loan_discount" == couponItem.coupon_type) R.string.couphold_suitable_for_pool
                else R.string.couphold_suitable_for,
                if (pools == null || pools.size == 0) getString(R.string.base_all_pool) else couponItem.poolsDes
            )
        )
        holder.llUseCondition?.visibility = if (couponItem.unfold == true) View.VISIBLE else View.GONE
        val txCondition = holder.txCondition!!
        val condition = couponItem.conditionDes
        // A null or empty condition keeps the condition text hidden even while the row is
        // unfolded.
        if (condition == null || condition.length == 0) {
            txCondition.visibility = View.GONE
        } else {
            txCondition.visibility = View.VISIBLE
            txCondition.text = condition
        }

        var drawable: Drawable? = null
        // The fold icon shows while the row is expanded and the unfold icon while it is collapsed,
        // each given 12 by 12 bounds.
        if (couponItem.unfold == true) {
            getDrawable(R.drawable.couphold_ico_fold)?.run {
                drawable = bounds(12, 12)
            }
        } else {
            getDrawable(R.drawable.couphold_ico_unfold)?.run {
                drawable = bounds(12, 12)
            }
        }
        holder.txUseCondition?.setCompoundDrawables(null, null, drawable, null)

        holder.txUseNow?.run {
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                useCoupon(couponItem)
            }
        }
        holder.txUseCondition?.run {
            setOnClickListener {
                // A null unfold is treated as false, so the first tap expands the row; notifyItem
                // then redraws just this position.
                couponItem.unfold = !(couponItem.unfold ?: false)
                notifyItem(position)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        // Both view model results reach the fragment only through these collectors, which drive
        // the dialogs and toasts.
        collectLatestLifecycleFlow(couponViewModel.inEffectResult) {
            onInEffectResult(it)
        }
        collectLatestLifecycleFlow(couponViewModel.useResult) {
            onUseResult(it)
        }
    }

    /**
     * step 1: check has coupon already in effect
     */
    private fun useCoupon(couponItem: CouponItem) {
        showProgressDialog(false)
        mPendingCoupon = couponItem
        // A missing coupon_type is checked as fee_rate.
        couponViewModel.checkCouponInEffect(couponItem.coupon_type ?: "fee_rate")
    }

    private fun onInEffectResult(result: Result<CouponItem?>) {
        dismissProgressDialog()
        // Without a pending coupon, the result is dropped once the progress dialog is hidden.
        val pendingCoupon = mPendingCoupon ?: return
        // On failure, only the exception message is shown as a toast.
        result.onSuccess { inEffectCoupon ->
            logD(TAG, "Coupon in effect: ${inEffectCoupon?.coupon_type}")
            if (inEffectCoupon == null) {
                showConfirmDialog(pendingCoupon)
            } else {
                val name = CouponTextUtil.couponName(
                    requireContext(),
                    inEffectCoupon.coupon_type,
                    inEffectCoupon.duration,
                    inEffectCoupon.discount
                )
                // If the active coupon has no displayable name, the plain confirm dialog is used
                // instead of a replace prompt.
                if (name.isEmpty()) {
                    showConfirmDialog(pendingCoupon)
                } else {
                    showReplaceDialog(pendingCoupon, name)
                }
            }
        }.exceptionOrNull()?.run { toast(message) }
    }

    /**
     * step 2-1: confirm replace
     */
    private fun showReplaceDialog(couponItem: CouponItem, inEffectName: String) {
        val name = CouponTextUtil.couponName(
            requireContext(),
            couponItem.coupon_type,
            couponItem.duration,
            couponItem.discount
        )
        CouponReplaceDialogFragment.newInstance(
            if (name.isEmpty()) getString(R.string.coupon) else getString(R.string.couphold_activate_coupon, name),
            getString(R.string.couphold_current_coupon, inEffectName),
            getString(R.string.couphold_new_coupon, name)
        ).apply {
            // A missing id is passed on as "".
            onConfirmClickListener = {
                activateCoupon(couponItem.id ?: "")
            }
        }.show(childFragmentManager)
    }

    /**
     * step 2-2: confirm activate
     */
    private fun showConfirmDialog(couponItem: CouponItem) {
        val name = CouponTextUtil.couponName(
            requireContext(),
            couponItem.coupon_type,
            couponItem.duration,
            couponItem.discount
        )
        // The confirm variant leaves both coupon lines blank and passes an activate label as a
        // fourth argument.
        CouponReplaceDialogFragment.newInstance(
            if (name.isEmpty()) getString(R.string.coupon) else getString(R.string.couphold_activate_coupon, name),
            "",
            "",
            getString(R.string.couphold_activate)
        ).apply {
            onConfirmClickListener = {
                activateCoupon(couponItem.id ?: "")
            }
        }.show(childFragmentManager)
    }

    /**
     * step 3: activate coupon
     */
    private fun activateCoupon(id: String) {
        showProgressDialog(false)
        couponViewModel.useCoupon(id)
    }

    private fun onUseResult(result: Result<Unit>) {
        dismissProgressDialog()

        result.onSuccess {
            logD(TAG, "Use Coupon success")
            // The repository is told that coupons changed, then a hosting CouponActivity is
            // switched to page 1.
            CouponRepository.get().notifyCouponsChanged()
            (activity as? CouponActivity)?.setCurrentItem(1)
            toast(getString(R.string.couphold_activate_succeed))
        }.exceptionOrNull()?.run { toast(message) }
    }
}
