/*
 * Loads per-coin alarm settings for one observer, exposes each business switch and the quiet-hours
 * window as state flows, and writes single switch changes back to the server.
 * fetchObserverHashRemind caches the list for all coins, picks the entry at the selected index and
 * copies it into the flows through updateCurCoinSettings, and switchCoinIndex repeats that copy
 * from the cache. updateObserverHashRemind flips a flow at once, posts the change, then patches
 * the cached entry on success or restores the old value on a BizException. All three paths share
 * the selected index, and a switch change expects the coin list to be loaded, since the request
 * body reads the coin at that index.
 */
package com.dallavan.pool.modules.home.observer

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.SettingApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.observer.ObserverHashRemindBean
import com.dallavan.pool.model.observer.ObserverHashRemindBody
import com.dallavan.pool.ui.composable.page.ViaLoadState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AlarmSettingsViewModel(
    private val observerId: String,
    private val observerUserId: String,
) : BaseViewModel() {
    val TAG = "AlarmSettingsViewModel"

    private val _allObserverHashRemind = MutableStateFlow<List<ObserverHashRemindBean>>(emptyList())
    /**
     * Entry used while no coin is selected; its empty business map makes every switch read as off.
     */
    private val _curCoinSettings = MutableStateFlow<ObserverHashRemindBean>(ObserverHashRemindBean(coin = "", business = emptyMap()))

    // 业务状态
    private val _lowWorkerNumRemindStatusFlow = MutableStateFlow(false)
    val lowWorkerNumRemindStatusFlow: StateFlow<Boolean> = _lowWorkerNumRemindStatusFlow.asStateFlow()
    private val _workerRejectRateStatusFlow = MutableStateFlow(false)
    val workerRejectRateStatusFlow: StateFlow<Boolean> = _workerRejectRateStatusFlow.asStateFlow()
    private val _notDisturbTimeStatusFlow = MutableStateFlow(false)
    val notDisturbTimeStatusFlow: StateFlow<Boolean> = _notDisturbTimeStatusFlow.asStateFlow()

    // 免打扰时间
    private val _startTimeFLow = MutableStateFlow("00:00")
    val startTimeFlow: StateFlow<String> = _startTimeFLow.asStateFlow()
    private val _endTimeFlow = MutableStateFlow( "00:00")
    val endTimeFlow: StateFlow<String> = _endTimeFlow.asStateFlow()


    private val _coinsFlow = MutableStateFlow<List<String>>(emptyList())
    val coinsFlow: StateFlow<List<String>> = _coinsFlow.asStateFlow()

    /**
     * Index into both the cached list and coinsFlow; it is stored even when the cache is empty, so
     * a later fetch opens the chosen coin.
     */
    private val _selectedCoinIndexFlow = MutableStateFlow(0)
    private val _switchLoadingFlow = MutableStateFlow(false)
    val switchLoadingFlow: StateFlow<Boolean> = _switchLoadingFlow.asStateFlow()


    /**
     * Maps the server business keys to their switch flows; updateObserverHashRemind returns early
     * for any key not listed here.
     */
    private val businessStatusFlows: Map<String, MutableStateFlow<Boolean>> = mapOf(
        "low_workernum_remind" to _lowWorkerNumRemindStatusFlow,
        "worker_reject_rate" to _workerRejectRateStatusFlow,
        "not_disturb_time" to _notDisturbTimeStatusFlow
    )

    init {
        fetchObserverHashRemind()
    }

    /**
     * Copies the current coin's business map into the switch flows; a missing key, or an isOn that
     * is not true, reads as off. If the quiet-hours entry or its detail is missing, the window
     * resets to 00:00–00:00 so the previous coin's times are not kept.
     */
    private fun updateCurCoinSettings() {
        if (_curCoinSettings.value.business != null) {
            _lowWorkerNumRemindStatusFlow.value =
                _curCoinSettings.value.business?.get("low_workernum_remind")?.isOn == true
            _workerRejectRateStatusFlow.value =
                _curCoinSettings.value.business?.get("worker_reject_rate")?.isOn == true
            _notDisturbTimeStatusFlow.value =
                _curCoinSettings.value.business?.get("not_disturb_time")?.isOn == true

            _curCoinSettings.value.business?.get("not_disturb_time")?.detail?.let {
                _startTimeFLow.value = it.startTime
                _endTimeFlow.value = it.endTime
            } ?: let {
                _startTimeFLow.value = "00:00"
                _endTimeFlow.value = "00:00"
            }
        }
    }

    /**
     * 获取观察者告警设置数据
     */
    fun fetchObserverHashRemind() {
        // Set before launching so the page shows loading until the request completes.
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val setting = SettingApi.getAPI()
                val data = setting.fetchObserverHashRemind(
                    userId = observerId,
                    minerId = observerUserId
                ).getOrThrow()

                logD(TAG, "获取观察者告警设置数据请求成功 $data")
                _coinsFlow.value = data.map { it.coin }
                _allObserverHashRemind.value = data
                logD(TAG, "tabCoins =  ${_coinsFlow.value}")
                // Re-applies the stored selection after a refetch; an index past the new list's
                // end falls back to the empty entry, e.g. index 2 with two coins turns every
                // switch off.
                _curCoinSettings.value = _allObserverHashRemind.value.getOrNull(_selectedCoinIndexFlow.value)
                    ?: ObserverHashRemindBean(coin = "", business = emptyMap())
                updateCurCoinSettings()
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
        if (_allObserverHashRemind.value.isEmpty()) {
            return
        }
        // Reads the cached entry directly, without a server call.
        _curCoinSettings.value = _allObserverHashRemind.value[coinIndex]
        updateCurCoinSettings()
    }

    /**
     * 更新当前币种免打扰时间
     */
    fun updateCurCoinNotDisturbTime(startTime: String, endTime: String) {
        // Compares before overwriting so that picking the same times sends nothing; the flows
        // still update while quiet hours are off, but times are only sent while that switch is on.
        val isChange = startTime != _startTimeFLow.value || endTime != _endTimeFlow.value
        _startTimeFLow.value = startTime
        _endTimeFlow.value = endTime

        if (_notDisturbTimeStatusFlow.value && isChange) {
            updateObserverHashRemind(business = "not_disturb_time", isUpdateTime = true)
        }
    }

    /**
     * 切换业务的开关，按钮切换业务时传入
     * 更新业务开关，更新免打扰时间，相当于按钮业务切换后从业务开关切换过来的更新时传入
     * @param business 业务名称
     * @param isUpdateTime 是否是更新免打扰时间
     */
    fun updateObserverHashRemind(business: String, isUpdateTime: Boolean = false) {
        val statusFlow = businessStatusFlows[business] ?: return
        val oldValue = statusFlow.value
        // A time update resends the current on/off state, while a plain toggle inverts it: with
        // quiet hours on, new times keep isOn true, and a toggle from on sends false.
        val isOn = if (isUpdateTime) oldValue else !oldValue
        // Set before the request so the switch moves at once; the catch block restores oldValue if
        // the server rejects the change.
        statusFlow.value = isOn

        // Only the quiet-hours business carries a time window in the body; the others send a null
        // detail.
        val timePeriod = if (business == "not_disturb_time") {
            ObserverHashRemindBody.TimePeriod(startTime = _startTimeFLow.value, endTime = _endTimeFlow.value)
        } else {
            null
        }

        // Index and times are captured now, so the cache patch after the await goes to the coin
        // that was sent, even if the user switches coins meanwhile.
        val index = _selectedCoinIndexFlow.value
        val startTime = _startTimeFLow.value
        val endTime = _endTimeFlow.value
        val body = ObserverHashRemindBody(
            userId = observerId,
            minerId = observerUserId,
            coin = _coinsFlow.value[index],
            businessKey = business,
            detail = timePeriod,
            isOn = isOn
        )
        _switchLoadingFlow.value = true
        viewModelScope.launch {
            try {
                val setting = SettingApi.getAPI()
                val data = setting.updateObserverHashRemind(body).getOrThrow()
                logD(TAG, "business = $business | 切换算力提醒数据: $data")

                val allRemind = _allObserverHashRemind.value.toMutableList()
                val curCoinSetting = allRemind[index]
                val businessMap = curCoinSetting.business?.toMutableMap()

                if (businessMap != null) {
                    // Only keys already in the cached map are updated; a business the server did
                    // not return stays absent.
                    businessMap[business]?.let { businessMap[business] = it.copy(isOn = isOn) }
                }
                // The cached quiet hours are taken from the flows as they were when the request
                // was made.
                if (business == "not_disturb_time" && businessMap != null) {
                    businessMap[business]?.let { item ->
                        businessMap[business] = item.copy(
                            detail = ObserverHashRemindBean.BusinessItem.TimePeriod(
                                startTime = startTime,
                                endTime = endTime
                            )
                        )
                    }
                }

                // Replaces the whole list rather than mutating it so the StateFlow emits a new
                // value; the switch flows are not re-derived here because they already hold isOn.
                allRemind[index] = curCoinSetting.copy(business = businessMap)
                _allObserverHashRemind.value = allRemind
                _switchLoadingFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
                // Rolls back the immediate flip made before the request.
                statusFlow.value = oldValue
                _switchLoadingFlow.value = false
            }
        }
    }

}
