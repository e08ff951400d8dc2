/*
 * Loads pool data through the injected repository in viewModelScope coroutines and publishes each
 * result to one of three LiveData fields for the screen to observe. Only fetchAllPoolStates
 * updates netStatus. fetchChart and fetchPoolState each keep their last Job and cancel it before
 * relaunching, so each of their fields receives only the newest request's answer. A BizException
 * is shown as a toast and leaves the field at its previous value; other exceptions are not caught
 * here.
 */
package com.dallavan.pool.modules.home.pooldetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.model.PoolDetailChart
import com.dallavan.pool.modules.home.pooldetail.model.PoolStateCoinBean
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 矿池详情页的数据视图模型类
 */
class PoolDetailViewModel @Inject constructor(private val repository: PoolStateRepository) :
    BaseViewModel() {
    private companion object {
        const val TAG = "PoolDetailViewModel"
    }

    val poolState = MutableLiveData<PoolStateCoinBean?>()
    val allPoolStates = MutableLiveData<List<PoolStateBean>?>()
    val chart = MutableLiveData<PoolDetailChart?>()

    fun fetchAllPoolStates() {
        viewModelScope.launch {
            try {
                val result: List<PoolStateBean>? = repository.fetchPoolStates()
                logD(TAG, "获取矿池所有币种数据成功：$result")

                // viewModelScope runs on the main dispatcher, so assigning value directly instead
                // of using postValue is valid here.
                allPoolStates.value = result
            } catch (e: BizException) {
                toast(e.message)
            } finally {
                // Placed in finally so the loaded status is set after a success and after a
                // BizException alike, ending any loading display.
                netStatus.value = NetDisplayType.LOADED.type

            }
        }
    }

    /**
     * Handles to the latest launches; each stays null until its fetch method is first called.
     */
    private var chartJob: Job? = null
    private var poolStateJob: Job? = null

    fun fetchChart(coin: String, currency: String) {
        // A newer request replaces a pending one, so an older coin's answer can't land last.
        chartJob?.cancel()
        chartJob = viewModelScope.launch {
            try {
                chart.value = repository.fetchPoolChart(coin, currency)
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }

    fun fetchPoolState(coin: String) {
        poolStateJob?.cancel()
        poolStateJob = viewModelScope.launch {
            try {
                val state = repository.fetchPoolState(coin)
                logD(TAG, "by Coin = $state")
                poolState.value = state
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }
}
