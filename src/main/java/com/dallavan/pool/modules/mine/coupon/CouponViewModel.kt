/*
 * Runs coupon repository requests and delivers each outcome to the screen as a one-shot event.
 * Every public method hands a suspend call to sendResult, which launches it in viewModelScope.
 * sendResult then sends a Result into the matching buffered channel, and the UI collects that
 * channel through its Flow.
 */
package com.dallavan.pool.modules.mine.coupon

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.coupon.model.CouponItem
import com.dallavan.pool.modules.mine.coupon.model.ReduceItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class CouponViewModel
@Inject
constructor(
    private val repository: CouponRepository,
) : BaseViewModel() {

    // receiveAsFlow hands each result to only one collector, and results sent before collection
    // starts wait in the buffer until taken.
    private val _couponsResult = Channel<Result<NetResponse<List<CouponItem>>>>(Channel.BUFFERED)
    val couponsResult: Flow<Result<NetResponse<List<CouponItem>>>> = _couponsResult.receiveAsFlow()

    private val _inEffectResult = Channel<Result<CouponItem?>>(Channel.BUFFERED)
    val inEffectResult: Flow<Result<CouponItem?>> = _inEffectResult.receiveAsFlow()

    private val _useResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val useResult: Flow<Result<Unit>> = _useResult.receiveAsFlow()

    private val _minusFeeResult = Channel<Result<List<ReduceItem>>>(Channel.BUFFERED)
    val minusFeeResult: Flow<Result<List<ReduceItem>>> = _minusFeeResult.receiveAsFlow()

    // Each call runs independently, so two requests of the same kind may send results in
    // completion order rather than call order.
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        viewModelScope.launch {
            val result =
                try {
                    Result.success(request())
                } catch (e: BizException) {
                    Result.failure(e)
                }
            channel.send(result)
        }
    }

    fun checkCouponInEffect(couponType: String) {
        sendResult(_inEffectResult) { repository.findCouponInEffect(couponType) }
    }

    fun fetchCoupons(status: String, delayMillis: Long = 0) {
        sendResult(_couponsResult) {
            // The optional delay runs inside the launched coroutine, so the caller is not blocked;
            // the default of 0 fetches at once.
            delay(delayMillis)
            repository.fetchCouponsRaw(status)
        }
    }

    fun fetchMinusFee() {
        sendResult(_minusFeeResult) { repository.fetchMinusFee() }
    }

    fun useCoupon(id: String) {
        sendResult(_useResult) { repository.useCoupon(id) }
    }

}
