/*
 * Loads and updates the user's one-click profit-coin switching settings through
 * ProfitSettingRepository, posting each successful result to its own LiveData for the screen to
 * observe. Both calls run in viewModelScope with the userId captured at construction. On
 * BizException they show a toast and log instead of posting a value, so observers receive nothing
 * on failure.
 */
package com.dallavan.pool.modules.miner.setting.smartmining

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.miner.setting.ProfitSettingRepository
import com.dallavan.pool.modules.miner.setting.model.ModifyProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinData
import com.dallavan.pool.modules.miner.setting.model.ProfitCoinReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SmartMiningSettingViewModel @Inject constructor(
    private val repository: ProfitSettingRepository,
) : BaseViewModel() {

    private val TAG: String = "SmartMiningSettingViewModel"

    var profitCoinData: MutableLiveData<ProfitCoinData> = MutableLiveData()
    /**
     * Read only once when the view model is created, so every request from this instance uses that
     * id.
     */
    val userId = UserInfoManager.id ?: ""
    var modifyProfitCoinData: MutableLiveData<ModifyProfitCoinData> = MutableLiveData()

    fun getMiningCoins() {
        viewModelScope.launch {
            try {
                val data = repository.fetchProfitCoins(userId)
                logD(TAG,"获取一键切换的收益币种数据请求成功：" + data)
                // Assigning value directly is valid here because viewModelScope runs on the main
                // dispatcher by default.
                profitCoinData.value = data
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
            }
        }
    }

    /**
     * 设置一键切换
     * */
    fun updateProfitCoin(pool: String, newProfitCoin: String? = null, mode: String? = null) {
        // Null newProfitCoin or mode are passed into the request unchanged.
        val req = ProfitCoinReq(userId, pool, newProfitCoin, mode)
        viewModelScope.launch {
            try {
                val data = repository.updateProfitCoin(req)
                logD(TAG,"修改一键切换的收益币种数据请求成功：" + data)
                modifyProfitCoinData.value = data
                withContext(Dispatchers.Main) {
                    toast(R.string.modify_success)
                }
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
            }
        }
    }

}
