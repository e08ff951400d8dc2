/*
 * Holds the mining share screen's state as LiveData and runs each request in viewModelScope, so
 * pending calls stop when the view model is cleared. getMiningShareInfo fills miningShareBean.
 * verifyShareProfit drives both canSetMiningShare and the inherited netStatus. updateMiningShare
 * only logs its result.
 */
package com.dallavan.pool.main.miner.setting.share

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.bean.MiningShareReqBody
import com.dallavan.pool.core.common.log.Logger
import kotlinx.coroutines.launch

class MiningShareViewModel : BaseViewModel() {

    /**
     * Posted only when a fetch returns data; a request that yields null leaves the previous list
     * in place, so observers see no change.
     */
    var miningShareBean = MutableLiveData<MutableList<MiningShareBean>>()
    var canSetMiningShare = MutableLiveData<Boolean>()

    fun getMiningShareInfo(coin: String) {
        viewModelScope.launch {
            SettingApi.getAPI().getMiningShareInfo(coin).getOrNull()?.let {
                Logger.i("MiningShareViewModel", "挖矿分账数据请求成功：$it")
                miningShareBean.postValue(it)
            }
        }
    }

    /**
     * Posts nothing to any LiveData, so observers are not told whether the update went through.
     */
    fun updateMiningShare(body: MiningShareReqBody) {
        viewModelScope.launch {
            SettingApi.getAPI().updateMiningShareInfo(body).getOrNull()?.let {
                logD("MiningShareViewModel", "更新挖矿设置数据请求成功：$it")
            }
        }
    }

    fun verifyShareProfit() {
        // LOADING is posted before the coroutine starts, so observers can show progress at once.
        // The coroutine then ends in either LOADED with true or FAIL with false.
        netStatus.postValue(NetDisplayType.LOADING.type)
        viewModelScope.launch {
            try {
                val verifyShareProfit = SettingApi.getAPI().verifyShareProfit().getOrThrow()
                logD("MiningShareViewModel", "是否“修改账号安全信息”请求成功：${verifyShareProfit}")
                canSetMiningShare.postValue(true)
                netStatus.postValue(NetDisplayType.LOADED.type)
            } catch (e: BizException) {
                toast(e.message)
                canSetMiningShare.postValue(false)
                netStatus.postValue(NetDisplayType.FAIL.type)
            }
        }
    }

}
