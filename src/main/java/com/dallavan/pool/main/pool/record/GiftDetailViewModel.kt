/*
 * Loads one page of gift earnings for a coin and date and passes the result to collectors through
 * a shared flow. Each new fetch cancels the one before it, and a business error sets the network
 * status to failed, emits an empty bean and shows a toast.
 */
package com.dallavan.pool.main.pool.record

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.NormalEarningsBean
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class GiftDetailViewModel : BaseViewModel() {
    private var giftDetailJob: Job? = null
    /**
     * There is no replay, so a value emitted while nothing is collecting is dropped.
     */
    private val _giftDetailFlow = MutableSharedFlow<NormalEarningsBean>()
    val giftDetailFlow: SharedFlow<NormalEarningsBean> = _giftDetailFlow

    fun fetchGiftDetail(currentCoin: String, date: String, currentPage: Int, limit: Int) {
        // Cancelling first stops an older, slower page from arriving after a newer request.
        giftDetailJob?.cancel()
        giftDetailJob = viewModelScope.launch {
            try {
                val giftDetail =
                    IPoolApi.API.fetchGiftDetail(currentCoin, date, currentPage, limit)
                        .getOrThrow()
                logD("GiftDetailViewModel", "fetchGiftDetail: $giftDetail")
                _giftDetailFlow.emit(giftDetail)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
                // Emit an empty bean so collectors can reset their state on failure
                _giftDetailFlow.emit(NormalEarningsBean())
                toast(e.message)
            }
        }
    }
}
