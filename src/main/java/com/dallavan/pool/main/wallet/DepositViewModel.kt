/*
 * Loads the coin configuration from the system base data and publishes it through coinInfo as a
 * map keyed by String. Only a BizException from the call is caught; it is logged, and coinInfo
 * keeps whatever value it held before.
 */
package com.dallavan.pool.main.wallet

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

    /**
     * 获取系统基础数据中币种配置部分
     */
    fun fetchCommonCoin() {
        viewModelScope.launch {
            try {
                val response = IPoolApi.API.fetchCommonCoin()
                val resultData = getOrThrow(response)
                logI(TAG, "获取系统基础数据中币种配置部分请求成功：${resultData}")
                // postValue hands the map to observers on the main thread.
                coinInfo.postValue(resultData)
            } catch (e: BizException) {
                logE(e.message)
            }
        }
    }
}
