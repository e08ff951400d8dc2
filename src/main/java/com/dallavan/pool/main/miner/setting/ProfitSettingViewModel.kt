/*
 * Loads and updates a user's settlement method per coin through SettingApi, and publishes the
 * results to LiveData observers. A new getProfitSetting call cancels the previous load, so only
 * the latest response can post. A failed load is dropped quietly by getOrNull. updateProfitSetting
 * uses getOrThrow instead, so the user sees a success toast or the BizException message.
 */
package com.dallavan.pool.main.miner.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.accountmanage.ProfitTypeBean
import com.dallavan.pool.model.accountmanage.ProfitTypeReq
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProfitSettingViewModel : BaseViewModel() {
    val TAG = "ProfitSettingViewModel"

    /**
     * Posted only when a load succeeds; a failed or cancelled load leaves the previous map in
     * place.
     */
    val profitTypeMap: MutableLiveData<Map<String, String>?> = MutableLiveData()

    val updateProfitTypeBean: MutableLiveData<ProfitTypeBean?> = MutableLiveData()

    private var job: Job? = null

    /**
     * 获取结算方式
     */
    fun getProfitSetting(userId: String) {
        // Cancelling first stops an older, slower request, perhaps for another userId, from
        // overwriting the newer result.
        job?.cancel()
        job = viewModelScope.launch {
            val result = SettingApi.API.getProfitSettings(userId).getOrNull()
            result?.let {
                logD(TAG, "结算方式数据请求成功：${it.size}")
                profitTypeMap.postValue(it)
            }
        }
    }

    /**
     * 更新结算方式
     */
    fun updateProfitSetting(userId: String, coin: String, profitSetting: String) {
        val req = ProfitTypeReq(userId, coin, profitSetting)
        // Not stored in job, so repeated updates are not cancelled and may run at the same time.
        viewModelScope.launch {
            try {
                val result = SettingApi.API.updateProfitType(req).getOrThrow()
                toast(R.string.op_success)
                logD(TAG, "结算方式更新数据请求成功：${result}")
                updateProfitTypeBean.postValue(result)
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
            }
        }
    }
}
