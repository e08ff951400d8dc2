/*
 * Holds one observer's alarm settings for each coin. It loads them on creation and exposes the
 * selected coin's switches and quiet-hours times as StateFlows. fetchObserverHashRemind caches the
 * full list and the coin names. switchCoinIndex picks an entry, and updateCurCoinSettings copies
 * that entry's business map into the switch and time flows. updateObserverHashRemind flips a
 * switch locally first, then sends the request. On success it patches the cached list; on
 * BizException it restores the switch. The factory supplies the two ids and leaves the default
 * repository provider.
 */
package com.dallavan.pool.modules.observer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBean
import com.dallavan.pool.modules.observer.model.ObserverHashRemindBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlarmSettingsViewModel(
    private val observerId: String,
    private val observerUserId: String,
    repositoryProvider: () -> ObserverRepository = { ObserverRepository.get() }
) : BaseViewModel() {
    // The repository is built on first use from the provider, so a caller can pass a different
    // source.
    private val repository by lazy(repositoryProvider)
    val TAG = "AlarmSettingsViewModel"

    private val _allObserverHashRemind = MutableStateFlow<List<ObserverHashRemindBean>>(emptyList())
    // Placeholder with an empty coin and an empty map until the first fetch fills it.
    private val _curCoinSettings = MutableStateFlow(ObserverHashRemindBean("", emptyMap()))

    private val _lowWorkerNumRemindStatusFlow = MutableStateFlow(false)
    val lowWorkerNumRemindStatusFlow = _lowWorkerNumRemindStatusFlow.asStateFlow()

    private val _workerRejectRateStatusFlow = MutableStateFlow(false) //算力异常告警开关
    val workerRejectRateStatusFlow = _workerRejectRateStatusFlow.asStateFlow()

    private val _notDisturbTimeStatusFlow = MutableStateFlow(false)
    val notDisturbTimeStatusFlow = _notDisturbTimeStatusFlow.asStateFlow()

    private val _startTimeFLow = MutableStateFlow("00:00")
    val startTimeFlow = _startTimeFLow.asStateFlow()

    private val _endTimeFlow = MutableStateFlow("00:00")
    val endTimeFlow = _endTimeFlow.asStateFlow()

    private val _coinsFlow = MutableStateFlow<List<String>>(emptyList())
    val coinsFlow = _coinsFlow.asStateFlow()

    // Index into both _coinsFlow and _allObserverHashRemind; both lists are built from the same
    // fetch result in the same order.
    private val _selectedCoinIndexFlow = MutableStateFlow(0)

    private val _switchLoadingFlow = MutableStateFlow(false)   //开关请求进行中; false 可以切换 ，true 不可切换
    val switchLoadingFlow = _switchLoadingFlow.asStateFlow()

    // 业务状态流映射
    private val businessStatusFlows = mapOf(
        "low_workernum_remind" to _lowWorkerNumRemindStatusFlow,
        "worker_reject_rate" to _workerRejectRateStatusFlow,
        "not_disturb_time" to _notDisturbTimeStatusFlow
    )

    // Starts loading as soon as the view model exists, so the flows fill without a call from the
    // UI.
    init {
        fetchObserverHashRemind()
    }


    /**
     * fetchObserverHashRemind 成功回调或切换币种后调用
     * 更新当前下拉菜单币种的各个业务开关状态
     */
    private fun updateCurCoinSettings() {
        // If the entry has no business map, nothing is written, so the flows keep the previous
        // coin's values.
        _curCoinSettings.value.business?.let { business ->
            _lowWorkerNumRemindStatusFlow.value = business["low_workernum_remind"]?.isOn ?: false
            _workerRejectRateStatusFlow.value = business["worker_reject_rate"]?.isOn ?: false
            _notDisturbTimeStatusFlow.value = business["not_disturb_time"]?.isOn ?: false
            // A missing quiet-hours item or a null detail resets both times to 00:00, so the
            // previous coin's times do not carry over.
            business["not_disturb_time"]?.detail?.let {
                _startTimeFLow.value = it.startTime
                _endTimeFlow.value = it.endTime
            } ?: run {
                _startTimeFLow.value = "00:00"
                _endTimeFlow.value = "00:00"
            }
        }
    }

    /**
     * 获取观察者算力提醒
     */
    fun fetchObserverHashRemind() {
        // Set before launching, so the UI shows loading even before the request starts.
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val list = repository.fetchHashRemind(observerId, observerUserId)
                logD(TAG, "获取观察者告警设置数据请求成功 $list")

                _coinsFlow.value = list.map { hashRemind -> hashRemind.coin }
                _allObserverHashRemind.value = list
                logD(TAG, "tabCoins =  ${_coinsFlow.value}")
                // A refetch keeps the selected index; if the new list is shorter, getOrNull gives
                // null and the current settings stay as they were.
                _allObserverHashRemind.value.getOrNull(_selectedCoinIndexFlow.value)?.let { coinSettings ->
                    _curCoinSettings.value = coinSettings
                    updateCurCoinSettings()
                }
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }

    fun switchCoinIndex(coinIndex: Int) {
        _selectedCoinIndexFlow.value = coinIndex

        if (_allObserverHashRemind.value.isNotEmpty()) {
            _curCoinSettings.value = _allObserverHashRemind.value[coinIndex]
            updateCurCoinSettings()
        }
    }

    fun updateCurCoinNotDisturbTime(startTime: String, endTime: String) {
        // For example, if 22:00–07:00 is stored and the same pair comes in, isChanged is false and
        // no request is sent, though the values are still written.
        val isChanged = !(startTime == _startTimeFLow.value && endTime == _endTimeFlow.value)
        _startTimeFLow.value = startTime
        _endTimeFlow.value = endTime

        // A request is sent only while quiet hours are on. With isUpdateTime true, the switch
        // keeps its state and only the period is resent.
        if (_notDisturbTimeStatusFlow.value && isChanged) {
            updateObserverHashRemind("not_disturb_time",true)
        }
    }

    fun updateObserverHashRemind(business: String, isUpdateTime: Boolean = false) {
        // Business keys that are not in the map are ignored, and no request is made for them.
        val statusFlow = businessStatusFlows[business] ?: return
        val currentStatus = statusFlow.value
        // Example: current true and isUpdateTime false gives false (a toggle); with isUpdateTime
        // true it stays true.
        val isOn = if (isUpdateTime) currentStatus else !currentStatus

        // 更新本地状态
        statusFlow.value = isOn

        // 构造请求体
        val timePeriod = if (business == "not_disturb_time") {
            // Only the quiet-hours request carries a time period; the other businesses send null.
            ObserverHashRemindBody.TimePeriod(_startTimeFLow.value, _endTimeFlow.value)
        } else null
        val body = ObserverHashRemindBody(
            observerId,
            observerUserId,
            _coinsFlow.value[_selectedCoinIndexFlow.value],
            business,
            timePeriod,
            isOn
        )

        _switchLoadingFlow.value = true
        // Stored so the success path patches this coin, even if the user switches coins while the
        // request runs.
        val requestCoinIndex = _selectedCoinIndexFlow.value

        viewModelScope.launch {
            try {
                repository.updateHashRemind(body)
                logD(TAG, "business = $business | 切换算力提醒成功")

                // Taken when the request was built, so the cached entry patched is the coin the
                // request was sent for.
                val intValue = requestCoinIndex

                // 创建一个可修改的列表副本
                val updatedList = _allObserverHashRemind.value.toMutableList()

                // 获取当前需要修改的币种的配置项
                val curCoinHashRemind = updatedList[intValue]

                // 更新相关业务的开关状态
                val cloneBusinessMap =
                    curCoinHashRemind.business?.toMutableMap() // 创建业务信息的副本
                // If this coin's map has no item for the key, that key is left unchanged.
                cloneBusinessMap?.let { map ->
                    val item = map[business] ?: return@let
                    val updatedBusiness = item.copy(isOn)
                    // 副本里设置新的配置
                    map[business] = updatedBusiness
                }

                // 是否是切换时间段并更新业务信息
                if (business == "not_disturb_time") cloneBusinessMap?.let {
                    // The time period written into the cache is read when the response arrives,
                    // not from the request body.
                    val item = it[business] ?: return@let
                    it[business] = item.copy(
                        detail = ObserverHashRemindBean.BusinessItem.TimePeriod(
                            _startTimeFLow.value,
                            _endTimeFlow.value
                        )
                    )
                }

                // 更新业务信息并将修改后的 curCoinHashRemind 替换回列表
                val finalUpdatedCurCoinHashRemind =
                    curCoinHashRemind.copy(business = cloneBusinessMap)
                updatedList[intValue] = finalUpdatedCurCoinHashRemind

                // A new list is assigned instead of changing the old one, so the StateFlow sees a
                // value that is not equal and emits it.
                _allObserverHashRemind.value = updatedList

                _switchLoadingFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")

                // 恢复本地状态
                statusFlow.value = currentStatus
                _switchLoadingFlow.value = false
            }
        }
    }
}

/**
 * Needed because the view model takes constructor arguments. The create method ignores modelClass
 * and always returns an AlarmSettingsViewModel cast to T.
 */
class AlarmSettingsViewModelFactory(
    private val observerId: String,
    private val observerUserId: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AlarmSettingsViewModel(
            observerId,
            observerUserId
        ) as T
    }
}
