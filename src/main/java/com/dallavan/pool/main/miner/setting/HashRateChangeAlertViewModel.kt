/*
 * Backs the hash-rate change alert settings screen. It loads a coin's alert settings and the
 * hash-rate units per coin, toggles alert switches and saves thresholds, publishing each outcome
 * through LiveData with postValue from viewModelScope coroutines. switchRemindFlag always holds a
 * one-entry map from business type to switch value, whether the toggle succeeded or failed. The
 * try blocks catch only BizException.
 */
package com.dallavan.pool.main.miner.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrNull
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.accountmanage.notice.HashRemindSettingBean
import com.dallavan.pool.model.arithnotice.HashRemindSettingBody
import com.dallavan.pool.model.arithnotice.SwitchRemindBody
import kotlinx.coroutines.launch

class HashRateChangeAlertViewModel : BaseViewModel() {

    val TAG = "HashRateChangeAlertViewModel"

    // 币种对应的算力单位 - 数据列表
    var hashUnitMap = MutableLiveData<Map<String, List<String>>>()

    // 算力提醒数据 - 数据列表
    var hashRemindSettingBeanList = MutableLiveData<List<HashRemindSettingBean>>()

    // 切换开关请求返回的数据
    var switchRemindFlag = MutableLiveData<Map<String, Int>>()

    // 保存成功
    var saveSuccess = MutableLiveData<Boolean>()

    /**
     * 列表数据 - 指定币种数据
     */
    fun getArithNoticeByCoin(coin: String) {
        // Loading is posted before the coroutine starts, so the page shows it at once; SUCCESS or
        // SHOW_ERROR later replaces it.
        netStatus.postValue(NetDisplayType.SHOW_PAGE_LOADING.type)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.getHashRemindSetting(coin).getOrThrow()
                // The list is posted before the SUCCESS status, so observers of netStatus see the
                // data already queued.
                hashRemindSettingBeanList.postValue(result)
                logD(TAG, "获取算力提醒设置数据请求成功 $result")
                netStatus.postValue(NetDisplayType.SUCCESS.type)
            } catch (ex: BizException) {
                netStatus.postValue(NetDisplayType.SHOW_ERROR.type)
            }
        }
    }

    /**
     * 算力提醒单位 - 接口返回数据
     */
    fun getHashRemindUnit() {
        viewModelScope.launch {
            // getOrNull drops a failed result without any message, so hashUnitMap keeps whatever
            // it held before.
            val result = SettingApi.API.getHashRemindUnit().getOrNull()
            if (result != null) {
                hashUnitMap.postValue(result)
                logD(TAG, "算力提醒单位数据请求成功 $result")
            }
        }
    }

    /**
     * 切换开关
     *  @param coin 币种
     *  @param business 类型
     *  @param is_on 目标值 0：未开启状态 1：开启状态
     */
    fun switchNotice(coin: String, business: String, is_on: Int) {
        val switchParams = SwitchRemindBody(coin, business, is_on)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.switchHashRemind(switchParams).getOrThrow()
                logD(TAG, "切换算力提醒数据请求成功 $result")

                // Observers read the single key to find which switch changed, e.g. business "x"
                // with is_on 1 gives {"x" to 1}.
                val switchMap = mapOf(business to is_on)
                switchRemindFlag.postValue(switchMap)

            } catch (ex: BizException) {
                toast(ex.message)
                // On failure the opposite of the requested value is posted, so the switch the user
                // tapped shows its earlier state again.
                updateSwitchRemindFlag(business, is_on)
            }
        }
    }

    /**
     * 修改算力提醒设置
     *  @param coin 币种
     *  @param float_rate 波动提醒 阈值，百分数，直接传这个数值，不用传百分号{百分数}%；
     *  @param hashrate_threshold 算力下降提醒 数值类型的算力  示例值(1.16)
     *  @param unit 算力单位 示例值(T)
     *  @param workernum_threshold 矿机提醒数 	只传整数数值
     */
    fun updateHashRemind(coin: String, float_rate: String?, hashrate_threshold: String?, unit: String?, workernum_threshold: Int?) {
        // Null arguments go into the body unchanged.
        val updateParams = HashRemindSettingBody(coin, float_rate, hashrate_threshold, unit, workernum_threshold)
        viewModelScope.launch {
            try {
                val result = SettingApi.API.updateHashRemindSettings(updateParams).getOrThrow()
                logD(TAG, "修改算力提醒设置数据请求成功：$result")
                toast(R.string.common_successfully)
                // saveSuccess gets true here and false on failure, so every save attempt posts one
                // result.
                saveSuccess.postValue(true)
            } catch (ex: BizException) {
                toast(ex.message)
                saveSuccess.postValue(false)
            }
        }
    }

    /**
     * 切换开关 特殊处理使开关状态不改变
     *  @param business 类型
     *  @param is_on 目标值 0：未开启状态 1：开启状态
     */
    fun updateSwitchRemindFlag(business: String, is_on: Int) {
        // Only 0 and 1 are swapped, so 1 becomes 0 and 0 becomes 1; any other value, e.g. 2, is
        // posted unchanged.
        val switchRemindEnable: Int = when (is_on) {
            0 -> 1
            1 -> 0
            else -> {
                is_on
            }
        }
        val switchMap = mapOf(business to switchRemindEnable)
        switchRemindFlag.postValue(switchMap)
    }


}
