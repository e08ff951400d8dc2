/*
 * Declares the Retrofit coupon endpoints as suspend functions, each returning a NetResponse. They
 * list coupons by status, fetch usable coupons, check whether a coupon type can be used, list fee
 * reductions, and apply a coupon.
 */
package com.dallavan.pool.modules.mine.coupon

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.modules.mine.coupon.model.CouponUnUseBean
import com.dallavan.pool.modules.mine.coupon.model.ReduceItem

import kotlinx.serialization.json.JsonElement

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CouponApi {
    /**
     * 我的优惠券
     */
    @GET("/res/setting/coupon")
    suspend fun coupons(@Query("status") status: String): NetResponse<List<CouponItem>>

    /**
     * 可用优惠券
     */

    @GET("/res/setting/coupon/unuse")
    suspend fun couponUnUse(): NetResponse<CouponUnUseBean>

    /**
     * 是否可以使用优惠券
     */
    @GET("/res/setting/coupon/status")
    suspend fun couponStatus(@Query("coupon_type") couponType: String): NetResponse<CouponStatus>

    /**
     * 费用削减
     */
    @GET("/res/setting/coupon/minus_fee")
    suspend fun minusFee(): NetResponse<List<ReduceItem>>

    /**
     * Same path as coupons, but as a POST. The result is kept as raw JsonElement rather than a
     * typed model.
     */
    @POST("/res/setting/coupon")
    suspend fun useCoupon(@Body body: UseCouponBody): NetResponse<JsonElement>
}
