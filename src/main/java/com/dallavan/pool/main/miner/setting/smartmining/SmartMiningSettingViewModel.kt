/*
 * Loads and updates the user's profit-coin settings for one-click switching through SettingApi,
 * and exposes the results in two LiveData fields. Each call builds its request from userId,
 * launches in viewModelScope and unwraps the response with getOrThrow. On a BizException the
 * message is shown and logged, and the state is not updated. A successful update also posts a
 * ModifyProfitCoinEvent on the default EventBus and shows a restart tip.
 */
package com.dallavan.pool.main.miner.setting.smartmining

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData
import com.dallavan.pool.model.accountmanage.ProfitCoinData
import com.dallavan.pool.model.accountmanage.ProfitCoinReq
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.ModifyProfitCoinEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

class SmartMiningSettingViewModel : BaseViewModel() {
    var profitCoinData = MutableLiveData<ProfitCoinData?>()
    /**
     * The id is read once, when the view model is built; a null id becomes an empty string, which
     * is then sent with every request.
     */
    val userId = UserInfoManager.getId() ?: ""
    var modifyProfitCoinData = MutableLiveData<ModifyProfitCoinData?>()

    /**
     * 获取一键切换的收益币种数据
     */
    fun getMiningCoins() {
        viewModelScope.launch {
            try {
                val data = SettingApi.API.getMinerCoins(
                    userId
                ).getOrThrow()
                logD("SmartMiningSettingViewModel", "获取一键切换的收益币种数据请求成功：" + data)
                profitCoinData.value = data
            } catch (e: BizException) {
                toast(e.message)
                logE(e.message)
            }
        }
    }

    /**
     * 修改一键切换的收益币种数据
     */
    fun updateProfitCoin(pool: String, newProfitCoin: String? = null, mode: String? = null) {
        // The request is built before launching, so it holds the arguments as they were at call
        // time; a null newProfitCoin or mode is passed through as null.
        val profitCoinReq = ProfitCoinReq(userId, pool, newProfitCoin, mode)
        viewModelScope.launch {
            try {
                val data = SettingApi.API.updateProfitCoin(
                    profitCoinReq
                ).getOrThrow()
                logD("SmartMiningSettingViewModel", "修改一键切换的收益币种数据请求成功：" + data)
                modifyProfitCoinData.value = data
                // EventBus subscribers get the same data object that was just assigned to
                // modifyProfitCoinData.
                EventBus.getDefault().post(ModifyProfitCoinEvent(data))
                withContext(Dispatchers.Main) {
                    toast(R.string.restart_miner_tips)
                }
            } catch (e: BizException) {
                toast(e.message)
                logE(e.message)
            }
        }
    }
}
