/*
 * Holds the notice settings of one coin as state flows that the screen collects, and sends each
 * user change to the repository. refreshPageData starts three independent requests: the
 * per-business switches and values, which alone drive the page load state; the hash-rate units for
 * the current coin; and the account's notice data. Editing methods write the local flow first.
 * Switches and the remind interval are sent at once and put back on failure, while threshold
 * values are sent only when they changed and their switch is on. Only BizException is caught, and
 * it becomes a toast and a log entry.
 */
package com.dallavan.pool.modules.setting

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.setting.model.HashRemindSettingBean
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive

class NoticeSettingViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: HashRemindRepository
) : BaseViewModel() {
    /**
     * Coin passed under the saved-state key "coin", falling back to "BTC" when absent; every
     * request below uses it.
     */
    val currentCoin: String = savedStateHandle.get<String>("coin") ?: "BTC"

    val TAG = "NoticeSettingViewModel"

    // 切换操作（如：其中一个filed的开关）的loading状态
    private val _switchLoadingFlow = MutableStateFlow(false)
    /**
     * Set true by switchHashRemindStatus and updateRemindInterval before their request, and back
     * to false on both success and failure; updateHashRemind does not touch it.
     */
    val switchLoadingFlow: StateFlow<Boolean> = _switchLoadingFlow.asStateFlow()


    /**
     * Latest setting list from the server; it is only used to update the per-business flows right
     * after it is stored.
     */
    private val _hashRemindSettingListFlow =
        MutableStateFlow<List<HashRemindSettingBean.RemindSettingList>>(emptyList())

    private val _defaultHashRemindUnitFlow =
        MutableStateFlow<Array<String>>(arrayOf("KH/s", "MH/s", "GH/s", "TH/s", "PH/s"))
    /**
     * Starts with five fixed units and is replaced by the current coin's list when
     * getHashRemindUnit finds one.
     */
    val hashRemindUnitFlow: StateFlow<Array<String>> =
        _defaultHashRemindUnitFlow.asStateFlow()

    // status
    private val _lowWorkerNumRemindStatusFlow = MutableStateFlow(false)
    val lowWorkerNumRemindStatusFlow: StateFlow<Boolean> = _lowWorkerNumRemindStatusFlow.asStateFlow()

    private val _workerRejectRateStatusFlow = MutableStateFlow(false)
    val workerRejectRateStatusFlow: StateFlow<Boolean> = _workerRejectRateStatusFlow.asStateFlow()

    private val _notDisturbTimeStatusFlow = MutableStateFlow(false)
    val notDisturbTimeStatusFlow: StateFlow<Boolean> = _notDisturbTimeStatusFlow.asStateFlow()

    // 勿扰时间字段值
    private val _startTimeFLow = MutableStateFlow("00:00")
    val startTimeFlow: StateFlow<String> = _startTimeFLow.asStateFlow()

    private val _endTimeFlow = MutableStateFlow("00:00")
    val endTimeFlow: StateFlow<String> = _endTimeFlow.asStateFlow()

    // 有效worker数
    private val _lowActiveWorkerRemindFlow = MutableStateFlow(false)
    val lowActiveWorkerRemindFlow: StateFlow<Boolean> = _lowActiveWorkerRemindFlow.asStateFlow()
    /**
     * Thresholds are held as text, as received from the server or typed by the user; "0", "0.0"
     * and "TH/s" show until the settings load.
     */
    private val _activeWorkerNumFlow = MutableStateFlow("0")
    val activeWorkerNumFlow: StateFlow<String> = _activeWorkerNumFlow.asStateFlow()

    // low hash remind
    private val _lowHashRemindFlow = MutableStateFlow(false)
    val lowHashRemindFlow: StateFlow<Boolean> = _lowHashRemindFlow.asStateFlow()
    private val _lowHashValueFlow = MutableStateFlow("0.0")
    val lowHashValueFlow: StateFlow<String> = _lowHashValueFlow.asStateFlow()
    private val _lowHashUnitFlow = MutableStateFlow("TH/s")
    val lowHashUnitFlow: StateFlow<String> = _lowHashUnitFlow.asStateFlow()

    // hashrate float
    private val _hashrateFloatFlow = MutableStateFlow(false)
    val hashrateFloatFlow: StateFlow<Boolean> = _hashrateFloatFlow.asStateFlow()
    private val _hashFloatValueFlow = MutableStateFlow("0.0")
    val hashFloatValueFlow: StateFlow<String> = _hashFloatValueFlow.asStateFlow()

    // remind interval
    private val _remindIntervalFlow = MutableStateFlow(1)
    val remindIntervalFlow: StateFlow<Int> = _remindIntervalFlow.asStateFlow()

    // account & email
    private val _accountFlow = MutableStateFlow("")
    // 使用时可以访问 _accountFlow.value
    val accountFlow: StateFlow<String> = _accountFlow.asStateFlow()
    private val _noticeEmailsFlow = MutableStateFlow<List<String>>(mutableListOf())
    val noticeEmailsFlow: StateFlow<List<String>> = _noticeEmailsFlow.asStateFlow()

    // 是否折叠低算力提醒和算力波动提醒
    private val _isCollapsedFlow = MutableStateFlow(true)
    /**
     * Starts collapsed; after each settings load it is expanded only if low hash or hashrate float
     * is on.
     */
    val isCollapsedFlow: StateFlow<Boolean> = _isCollapsedFlow.asStateFlow()

    // Telegram
    private val _noticeTelegramFlow = MutableStateFlow("")
    val noticeTelegramFlow: StateFlow<String> = _noticeTelegramFlow.asStateFlow()

    /**
     * business(算力提醒业务): String enum
     * low_workernum_remind: "低算力worker提醒",
     * worker_reject_rate:     "矿机拒绝率",
     * not_disturb_time:      "勿扰时间",
     * low_hash_remind:       "低有效Btc算力",
     * hashrate_float:        "算力波动",
     * low_active_worker_remind: "有效worker数",
     */
    private val businessStatusFlows: Map<String, MutableStateFlow<Boolean>> = mapOf(
        "low_workernum_remind" to _lowWorkerNumRemindStatusFlow,
        "worker_reject_rate" to _workerRejectRateStatusFlow,
        "not_disturb_time" to _notDisturbTimeStatusFlow,
        "low_hash_remind" to _lowHashRemindFlow,
        "hashrate_float" to _hashrateFloatFlow,
        "low_active_worker_remind" to _lowActiveWorkerRemindFlow
    )


    /**
     * refreshPageData runs first. If the account-notice request succeeds after this line, its
     * bean.account replaces the UserInfoManager value set here; a missing UserInfoManager value
     * becomes an empty string.
     */
    init {
        refreshPageData()
        _accountFlow.value = UserInfoManager.account ?: ""
    }


    // 两个接口，一个获取用户算力设置通知信息(账号，emails，提醒频率)、一个获取用户算力提醒业务配置信息（业务名称，业务文案，状态，业务值）
    // 1、获取用户算力设置通知信息
    private fun fetchCurAccountHashRemindNotice() {
        // On failure the interval, account, Telegram id and emails keep their previous values, and
        // the load state is not changed.
        viewModelScope.launch {
            try {
                val bean = repository.getCurAccountNotice()
                logD(TAG, "获取用户算力提醒通知设置数据请求成功 $bean")
                _remindIntervalFlow.value = bean.remindInterval
                _accountFlow.value = bean.account
                _noticeTelegramFlow.value = bean.noticeTelegram ?: ""
                _noticeEmailsFlow.value = bean.noticeEmails
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
            }
        }
    }

    // 获取算力设置信息
    // 2、请求算力提醒相关开关状态
    private fun getArithNoticeByCoin(coin: String) {
        // Set before the coroutine starts, so a retry shows the loading state at once.
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val list = repository.getHashRemindSetting(coin)
                logD(TAG, "获取算力提醒设置数据请求成功 $list")

                // Only the first entry of the response is read.
                _hashRemindSettingListFlow.value = list[0].remindSettingList

                // 更新UI状态
                for (item in _hashRemindSettingListFlow.value) {
                    // Business names not listed here are skipped, and their flows stay untouched.
                    when (item.business) {
                        "low_workernum_remind" -> _lowWorkerNumRemindStatusFlow.value = item.status
                        "worker_reject_rate" -> _workerRejectRateStatusFlow.value = item.status
                        "not_disturb_time" -> {
                            _notDisturbTimeStatusFlow.value = item.status
                            // 处理not_disturb_time的值
                            val jsonValue = item.value
                            var startTime = "00:00"
                            var endTime = "00:00"
                            // The value must be a JSON array of exactly two items; otherwise both
                            // times reset to "00:00". Inside a valid array each item falls back on
                            // its own, so ["22:00", null] gives start "22:00" and end "00:00".
                            if (jsonValue is JsonArray && jsonValue.size == 2) {
                                startTime = jsonValue[0].textOrNull() ?: "00:00"
                                endTime = jsonValue[1].textOrNull() ?: "00:00"
                            }
                            _startTimeFLow.value = startTime
                            _endTimeFlow.value = endTime
                        }

                        "low_hash_remind" -> {
                            _lowHashRemindFlow.value = item.status
                            // Takes a primitive's content, so a number 5 becomes "5"; an object,
                            // array, JSON null or missing value gives "0.0".
                            val lowhashValue = item.value?.textOrNull() ?: "0.0"
                            _lowHashValueFlow.value = lowhashValue
                            val lowhashUnit = item.unit
                            _lowHashUnitFlow.value = lowhashUnit
                        }

                        "hashrate_float" -> {
                            _hashrateFloatFlow.value = item.status
                            val hashrateValue = item.value?.textOrNull() ?: "0.0"
                            _hashFloatValueFlow.value = hashrateValue

                        }

                        "low_active_worker_remind" -> {
                            _lowActiveWorkerRemindFlow.value = item.status
                            _activeWorkerNumFlow.value = item.value?.textOrNull() ?: "0"
                        }
                    }
                }
                // Example: low hash on and hashrate float off gives false, so the section opens;
                // both off gives true.
                _isCollapsedFlow.value = !(_lowHashRemindFlow.value || _hashrateFloatFlow.value)
                // Success is set only after every flow above is updated, so the page body first
                // appears with loaded values.
                _loadingStatusFlow.value = ViaLoadState.Success

            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
                // The loading page's onRetry calls refreshPageData, which starts this request
                // again.
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }

    // 3、获取用户算力单位信息
    private fun getHashRemindUnit() {
        viewModelScope.launch {
            try {
                val map = repository.getHashRemindUnit()
                logD(TAG, "算力提醒单位数据请求成功 $map")
                // The default unit list stays when the map has no key for the current coin or the
                // request fails; failures are only logged, with no toast.
                if (map.containsKey(currentCoin)) {
                    _defaultHashRemindUnitFlow.value = map[currentCoin]?.toTypedArray()!!
                }
            } catch (e: BizException) {
                logD(TAG, "算力提醒单位数据请求失败 ${e.message}")
            }
        }
    }

    // 修改 开关 dialog 数据
    private fun updateHashRemind(business: String, value: JsonElement, unit: String? = null) {
        // The caller has already written the new value to its flow; this request only reports the
        // result by toast and changes no flow.
        viewModelScope.launch {
            try {
                repository.modifyHashRemind(currentCoin, business, value, unit)
                logD(TAG, "修改用户算力/勿扰时间提醒设置数据请求成功：$business = $value")
                toast(R.string.success)
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
            }
        }
    }

    /**
     * The three requests run in separate coroutines with no ordering between them; only
     * getArithNoticeByCoin sets the load state.
     */
    fun refreshPageData() {
        getArithNoticeByCoin(currentCoin)
        getHashRemindUnit()
        fetchCurAccountHashRemindNotice()
    }

    /**
     * Unknown business names return at once. The switch flips locally before the request and is
     * set back to its old value if the server rejects it; the server gets 1 for on and 0 for off.
     */
    fun switchHashRemindStatus(business: String) {
        val statusFlow = businessStatusFlows[business] ?: return

        val originalValue = statusFlow.value
        val newValue = !originalValue
        val status = if (newValue) 1 else 0

        statusFlow.value = newValue
        _switchLoadingFlow.value = true

        viewModelScope.launch {
            try {
                repository.switchHashRemind(currentCoin, business, status)
                logD(TAG, "切换算力提醒数据请求成功 $business -> $status")

                // 互斥逻辑：有效worker数和worker数提醒不能同时打开
                if (status == 1) {
                    when (business) {
                        "low_active_worker_remind" -> {
                            _lowWorkerNumRemindStatusFlow.value = false
                        }
                        "low_workernum_remind" -> {
                            _lowActiveWorkerRemindFlow.value = false
                        }
                        // 只有以上两个会互斥，其他不用管
                    }
                }

                toast(R.string.success)
                _switchLoadingFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
                // 恢复原来的值
                statusFlow.value = originalValue
                _switchLoadingFlow.value = false
            }
        }
    }

    // 更新有效Worker提醒值
    fun updateActiveWorkerNum(value: String) {
        // isChange is true when the value equals the stored one, and then the method stops after
        // storing it. A different value is sent only while the switch is on; otherwise it is just
        // kept locally.
        val isChange = value == _activeWorkerNumFlow.value
        _activeWorkerNumFlow.value = value
        if (isChange) {
            return
        }
        // 开关打开才发请求
        if (_lowActiveWorkerRemindFlow.value) {
            updateHashRemind(business = "low_active_worker_remind", value = JsonPrimitive(value))
        }
    }

    fun updateCollapsed() {
        _isCollapsedFlow.value = !_isCollapsedFlow.value
    }

    fun updateCurCoinNotDisturbTime(startTime: String, endTime: String) {
        // Here isChange is true when either time differs. For example, changing only the end time
        // sends both times as ["22:00","06:00"] if the switch is on.
        val isChange = !(startTime == _startTimeFLow.value && endTime == _endTimeFlow.value)
        _startTimeFLow.value = startTime
        _endTimeFlow.value = endTime
        if (isChange && _notDisturbTimeStatusFlow.value) {
            updateHashRemind(
                business = "not_disturb_time",
                value = JsonArray(listOf(JsonPrimitive(_startTimeFLow.value), JsonPrimitive(_endTimeFlow.value)))
            )
        }
    }

    fun updateHashFloat(value: String) {
        // Same pattern as updateActiveWorkerNum: an equal value returns early, and a new value is
        // sent only while hashrate float is on.
        val isChange = value == _hashFloatValueFlow.value
        _hashFloatValueFlow.value = value

        if (isChange){
            return
        }
        // 开关打开才发请求
        if (_hashrateFloatFlow.value) {
            updateHashRemind(business = "hashrate_float", value = JsonPrimitive(value))
        }
    }

    // 更新低算力提醒值
    fun updateLowHash(value: String, unit: String) {
        // A change of either the value or the unit counts, and the unit goes with the value in the
        // request.
        val isChange = !(value == _lowHashValueFlow.value && unit == _lowHashUnitFlow.value)
        _lowHashValueFlow.value = value
        _lowHashUnitFlow.value = unit
        if (isChange && _lowHashRemindFlow.value) {
            updateHashRemind(business = "low_hash_remind", value = JsonPrimitive(value), unit = unit)
        }
    }

    // 更新邮箱列表
    fun updateNoticeEmails(emails: List<String>) {
        // Only updates the local list; no request is sent from here.
        _noticeEmailsFlow.value = emails
    }

    // 修改用户算力提醒通知数据及提醒频率
    fun updateRemindInterval(newInterval: Int) {
        // Works like the switches: the new interval shows at once, is sent with the current
        // account, and is set back to oldInterval on failure.
        val oldInterval = _remindIntervalFlow.value
        _remindIntervalFlow.value = newInterval
        _switchLoadingFlow.value = true

        viewModelScope.launch {
            try {
                repository.updateRemindInterval(_accountFlow.value, newInterval)
                logD(TAG, "修改用户算力提醒通知设置数据请求成功：$newInterval")
                toast(R.string.success)
                _switchLoadingFlow.value = false
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
                _switchLoadingFlow.value = false
                _remindIntervalFlow.value = oldInterval
            }
        }
    }

    // 修改Telegram
    fun updateTelegramChatId(chatId: String) {
        // Only updates the local value; no request is sent from here.
        _noticeTelegramFlow.value = chatId
    }

}

/** Returns the primitive's content, or null for non-primitives and JSON null. */
private fun JsonElement.textOrNull(): String? =
    (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
