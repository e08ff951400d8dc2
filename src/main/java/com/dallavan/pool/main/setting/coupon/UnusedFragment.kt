/*
 * Renders each unused coupon row and drives the flow for applying one. onBindItem fills a row from
 * a CouponItem: usability controls the action button, the reason text and the button background,
 * while the item's own unfold flag controls the collapsible condition panel, so expanded state
 * lives on the data rather than on the view. Tapping the action button first asks the server
 * whether another coupon is active. Only when the server reports none does a confirm dialog
 * appear; confirming sends the coupon id, posts an UpdateCoupon event and switches the host
 * activity to tab 1.
 */
package com.dallavan.pool.main.setting.coupon

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.HttpClient.HttpObserver
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.CouponItem
import com.dallavan.pool.model.coupon.UpdateCoupon
import org.greenrobot.eventbus.EventBus

/**
 * Unused coupons fragment
 */
class UnusedFragment : BaseCouponFragment() {

    override fun getItemLayoutId(): Int = 2131493247

    override fun onBindItem(position: Int, holder: BaseCouponFragment.CouponAdapter.ViewHolder, couponItem: CouponItem) {
        // A null can_use counts as unusable, so the button is disabled and the reason is shown.
        val canUse = couponItem.can_use ?: false
        holder.itemView.findViewById<TextView>(R.id.tx_use_now).isEnabled = canUse

        val txReason = holder.itemView.findViewById<TextView>(R.id.tx_reason)
        if (canUse) {
            txReason.visibility = View.GONE
        } else {
            txReason.text = couponItem.reason
            txReason.visibility = View.VISIBLE
        }

        holder.itemView.findViewById<TextView>(R.id.tx_use_now).setBackgroundResource(
            if (canUse) {
                2131231475
            } else {
                2131231383
            }
        )

        // When coins is null or empty, a fixed string is inserted into the template instead of
        // poolsDes; otherwise poolsDes is used.
        val coins = couponItem.coins
        holder.itemView.findViewById<TextView>(R.id.tx_suitable_for_pool).text =
            getString(2131756126, if (coins.isNullOrEmpty())
                getString(2131755089) else couponItem.poolsDes)

        val llUseCondition = holder.itemView.findViewById<LinearLayout>(R.id.ll_use_condition)
        // Only an explicit true expands the panel; null and false both collapse it, which matches
        // the icon choice below.
        llUseCondition.visibility = if (couponItem.unfold == true) View.VISIBLE else View.GONE

        val txCondition = holder.itemView.findViewById<TextView>(R.id.tx_condition)
        val conditionDes = couponItem.conditionDes
        // A null or empty description hides the line entirely rather than showing a blank row.
        if (conditionDes.isNullOrEmpty()) {
            txCondition.visibility = View.GONE
        } else {
            txCondition.visibility = View.VISIBLE
            txCondition.text = conditionDes
        }

        val drawableRight = if (couponItem.unfold == true) 2131230959 else 2131230974
        holder.itemView.findViewById<TextView>(R.id.tx_use_condition).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0)

        holder.itemView.findViewById<TextView>(R.id.tx_use_now).setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            checkCouponInUse(couponItem)
        }

        holder.itemView.findViewById<TextView>(R.id.tx_use_condition).setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Flips the flag on the shared CouponItem, treating null as false, so the first tap
            // expands the panel. refreshItem(position) then rebinds this row so the panel
            // visibility and icon follow the new value.
            couponItem.unfold = !(couponItem.unfold ?: false)
            refreshItem(position)
        }
    }

    /**
     * 检查是否有已激活的优惠券
     */
    private fun checkCouponInUse(couponItem: CouponItem) {
        // The progress dialog is dismissed on every path of both callbacks.
        showProgressDialog(false)
        HttpClient.create(ApiService::class.java)
            .getCouponInUseStatus()
            .compose(HttpClient.bindLifecycle<HttpResult<JsonObject>>(this))
            .subscribe(object : HttpObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        // 无激活优惠券时可选择使用此券弹框
                        val inUse = t.data.get("in_use")?.asBoolean ?: true
                        if (inUse) {
                            requestCoupons()
                        } else {
                            confirmUseCoupon(couponItem)
                        }
                    } else {
                        ToastUtils.showToast(t.message)
                    }
                }

                override fun onFailure(exception: ApiException?) {
                    dismissProgressDialog()
                    ToastUtils.showToast(exception?.message)
                }
            })
    }

    /**
     * 使用优惠券
     */
    private fun confirmUseCoupon(couponItem: CouponItem) {
        CommonConfirmDialog.createDialog(getString(2131756129),
                getString(2131755280)).apply {
            setOnConfirmClickListener(object : CommonConfirmDialog.OnConfirmClickListener {
                override fun onConfirmClick() {
                    showProgressDialog(false)
                    HttpClient.create(ApiService::class.java)
                        .useCoupon(JsonObject().apply { addProperty("id", couponItem.id) })
                        .compose(HttpClient.bindLifecycle<HttpResult<*>>(this@UnusedFragment))
                        .subscribe(object : HttpObserver<HttpResult<*>>(this@UnusedFragment) {
                            override fun onSuccess(t: HttpResult<*>) {
                                val message = if (t.code == 0) {
                                    dismissProgressDialog()
                                    EventBus.getDefault().post(UpdateCoupon())
                                    (this@UnusedFragment.activity as CouponActivity).selectTab(1)
                                    this@UnusedFragment.getString(2131756221)
                                } else {
                                    dismissProgressDialog()
                                    t.message
                                }
                                // One toast covers both outcomes: the success string on code 0,
                                // otherwise the server message.
                                ToastUtils.showToast(message)
                            }

                            override fun onFailure(exception: ApiException?) {
                                dismissProgressDialog()
                                ToastUtils.showToast(exception?.message)
                            }
                        })
                }
            })
        }.showDialog(childFragmentManager)
    }

    /**
     * 提示存在正在使用的优惠券
     */
    private fun requestCoupons() {
        // Only informs the user; it sends no request and does not apply the coupon.
        CommonTextRemindDialog
                .newInstance(getString(2131755311), getString(2131755312))
                .showDialog(childFragmentManager)
    }
}
