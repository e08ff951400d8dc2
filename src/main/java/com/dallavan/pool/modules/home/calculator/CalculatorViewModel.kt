/*
 * Runs the repository requests in viewModelScope and reports their progress through the inherited
 * netStatus. Both requests publish a successful CalculatorInfo to the same profitCalculatorInfo,
 * so observers see whichever result arrives last.
 */
package com.dallavan.pool.modules.home.calculator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfo
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfoBody
import javax.inject.Inject
import kotlinx.coroutines.launch

class CalculatorViewModel @Inject constructor(
    private val repository: CalculatorRepository
) : BaseViewModel() {
    val TAG = "CalculatorViewModel"
    /**
     * Shared by both requests, so a later result replaces an earlier one no matter which request
     * produced it.
     */
    val profitCalculatorInfo = MutableLiveData<CalculatorInfo>()

    fun calculateProfit(body: CalculatorInfoBody) {
        viewModelScope.launch {
            try {
                // postValue is used because the coroutine may not run on the main thread. LOADING
                // is set before the suspend call so the UI shows progress while waiting.
                netStatus.postValue(NetDisplayType.LOADING.type)
                val result = repository.calculateProfit(body)
                netStatus.postValue(NetDisplayType.LOADED.type)
                logD(TAG, "收益计算数据请求成功：$result")
                profitCalculatorInfo.postValue(result)
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

    fun fetchCalculatorInfo(coin: String) {
        viewModelScope.launch {
            try {
                // This lookup uses the page-level status codes (SHOW_PAGE_LOADING, SUCCESS,
                // SHOW_ERROR) rather than the LOADING, LOADED and FAIL codes used by
                // calculateProfit.
                netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
                val result = repository.fetchCalculatorInfo(coin)
                netStatus.postValue(NetDisplayType.SUCCESS.type)
                logD(TAG, "收益计算器数据请求成功：$result")
                // A null result (an empty response) still posts SUCCESS but leaves the previous
                // profitCalculatorInfo value unchanged.
                if (result != null) {
                    profitCalculatorInfo.postValue(result)
                }
            } catch (e: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }
}
