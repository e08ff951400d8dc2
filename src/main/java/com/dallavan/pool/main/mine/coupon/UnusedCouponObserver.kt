/*
 * Handles the server's answer to applying a coupon from UnusedFragment. Every outcome closes the
 * fragment's progress dialog, and only code 0 also broadcasts a coupon update and moves the host
 * to page 1.
 */
package com.dallavan.pool.main.mine.coupon

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.coupon.UpdateCoupon
import com.dallavan.pool.modules.mine.coupon.CouponActivity
import com.dallavan.pool.main.mine.coupon.UnusedFragment

import org.greenrobot.eventbus.EventBus

class UnusedCouponObserver(private val fragment: UnusedFragment) :
    HttpRequestManager.SimpleObserver<HttpResult<*>>(fragment) {

    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
        fragment.dismissProgressDialog()
        toast(responseThrowable?.message)
    }

    override fun onSuccess(t: HttpResult<*>) {
        when (t.code) {
            0 -> {
                // Order: dismiss, post UpdateCoupon on the default EventBus, then switch pages;
                // the cast throws if the fragment has no activity or it is not a CouponActivity.
                fragment.dismissProgressDialog()
                EventBus.getDefault().post(UpdateCoupon())
                (fragment.activity as CouponActivity).setCurrentItem(1)
                toast(fragment.getString(R.string.coupon_applied))
            }

            else -> {
                fragment.dismissProgressDialog()
                toast(t.message)
            }
        }
    }
}
