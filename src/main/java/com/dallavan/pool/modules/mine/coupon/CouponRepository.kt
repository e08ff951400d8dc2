/*
 * Wraps the coupon endpoints of CouponApi in suspend calls, each going through apiCall, or
 * apiCallRaw when the caller needs the whole NetResponse. It also exposes a hot SharedFlow that
 * callers signal through notifyCouponsChanged so listeners can reload. Hilt holds one instance,
 * and get() reaches it through the Provider entry point for code outside injection.
 */
package com.dallavan.pool.modules.mine.coupon

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.modules.mine.coupon.model.CouponUnUseBean
import com.dallavan.pool.modules.mine.coupon.model.ReduceItem
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class CouponRepository @Inject constructor(
    private val api: CouponApi
) {
    /**
     * Replay 0 means late subscribers never see earlier signals. The 16-slot buffer lets tryEmit
     * succeed without suspending while collectors are slow.
     */
    private val _couponChanges = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 16)
    val couponChanges: SharedFlow<Unit> = _couponChanges.asSharedFlow()

    companion object {
        fun get(): CouponRepository =
            EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).couponRepository()
    }

    /** 返回原始 NetResponse */
    suspend fun fetchCouponsRaw(status: String): NetResponse<List<CouponItem>> =
        apiCallRaw { api.coupons(status) }

    suspend fun fetchMinusFee(): List<ReduceItem> =
        apiCall { api.minusFee() }

    /** 服务端判定该类型券在使用中时，从已使用列表中找出未过期的对应券 */
    suspend fun findCouponInEffect(couponType: String): CouponItem? {
        val status = apiCall { api.couponStatus(couponType) }
        // The status check runs first, so the coupon list is requested only when the server
        // reports this type in use.
        if (!status.inUse) return null
        // Matches status USED, a type equal to couponType, and expired not true, so a null expired
        // counts as unexpired. Returns the first match, or null if none matches.
        return apiCall { api.coupons(CouponType.USED.type) }
            .firstOrNull { it.status == CouponType.USED.type && it.expired != true && it.coupon_type == couponType }
    }

    fun notifyCouponsChanged() {
        // The result of tryEmit is ignored. When all 16 buffer slots are full it returns false and
        // this signal is lost.
        _couponChanges.tryEmit(Unit)
    }

    /** 是否有可用的未使用券 */
    suspend fun hasUnusedCoupon(): Boolean = apiCall { api.couponUnUse() }.hasCanUse

    suspend fun useCoupon(id: String) {
        apiCall { api.useCoupon(UseCouponBody(id)) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun couponRepository(): CouponRepository
    }
}
