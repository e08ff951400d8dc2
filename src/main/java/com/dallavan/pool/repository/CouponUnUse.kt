/*
 * Suspending wrapper that fetches CouponUnUseBean data through SettingApi and returns the response
 * as is, with no local error handling.
 */
package com.dallavan.pool.repository

import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.model.coupon.CouponUnUseBean

suspend fun couponUnUse(): ApiResponse<CouponUnUseBean> {
    val api = NetRequestManager.getService(SettingApi::class.java)
    return api.couponUnUse()
}
