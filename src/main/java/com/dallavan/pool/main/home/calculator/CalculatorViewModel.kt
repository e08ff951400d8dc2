/*
 * Loads profit-calculator data from the pool API and publishes it through profitCalculatorInfo,
 * while reporting request progress on the inherited netStatus. fetchCalculatorInfo uses the
 * page-level loading, success and error statuses, and calculateProfit uses the lighter loading,
 * loaded and fail ones. Both run in viewModelScope, so a pending request stops when the ViewModel
 * is cleared. Only BizException is caught here.
 */
package com.dallavan.pool.main.home.calculator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.profitcalculator.CalculatorInfo
import com.dallavan.pool.model.profitcalculator.CalculatorInfoBody
import kotlinx.coroutines.launch

class CalculatorViewModel : BaseViewModel() {
    val TAG = "CalculatorViewModel"
    /**
     * Both requests write to this one LiveData, so observers see whichever successful response was
     * posted last.
     */
    val profitCalculatorInfo = MutableLiveData<CalculatorInfo>()

    fun calculateProfit(body: CalculatorInfoBody) {
        viewModelScope.launch {
            try {
                netStatus.postValue(NetDisplayType.LOADING.type)
                // LOADED is posted only after this returns; a BizException skips it, the catch
                // posts FAIL, and profitCalculatorInfo keeps its previous value.
                val response = IPoolApi.API.calculateProfit(body).getOrThrow()
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "收益计算数据请求成功：$response")
                profitCalculatorInfo.postValue(response)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun fetchCalculatorInfo(coin:String) {
        viewModelScope.launch {
            try {
                netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
                val response = IPoolApi.API.fetchCalculatorInfo(coin).getOrThrow()
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                logD(TAG, "收益计算器数据请求成功：$response")
                // An empty list posts nothing and keeps the old value, even though SUCCESS has
                // already been posted.
                if (response.isNotEmpty()) {
                    profitCalculatorInfo.postValue(response[0])
                }
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }
}
