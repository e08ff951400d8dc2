/*
 * Loads the common coin configuration from the pool API on the view model's coroutine scope and
 * publishes the resulting map through coinInfo for observers. On a BizException the error is
 * logged and coinInfo keeps its previous value.
 */
package com.dallavan.pool.main.wallet.deposit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.wallet.CoinInfo
import kotlinx.coroutines.launch

class DepositViewModel : BaseViewModel() {

    private val TAG = "DepositViewModel"

    var coinInfo = MutableLiveData<Map<String, CoinInfo>>()

    fun fetchCommonCoin() {
        viewModelScope.launch {
            try {
                val result = IPoolApi.getAPI().fetchCommonCoin().getOrThrow()
                logI(TAG, "获取系统基础数据中币种配置部分请求成功：$result")
                // postValue is used, so observers receive the map on the main thread.
                coinInfo.postValue(result)
            } catch (e: BizException) {
                // Logged against the coroutine scope
                logE(message = e.message)
            }
        }
    }
}
