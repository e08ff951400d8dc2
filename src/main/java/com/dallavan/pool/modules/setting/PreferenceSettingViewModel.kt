/*
 * Loads notice switch states from the repository on construction and publishes them as a map in
 * noticeStatusFlow, with page load state set through the inherited _loadingStatusFlow. Toggling a
 * switch flips the map entry at once, raises switchLoadingFlow, then sends the new value to the
 * repository. On BizException it shows the message and restores the old value.
 */
package com.dallavan.pool.modules.setting

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PreferenceSettingViewModel @Inject constructor(
    private val repository: PreferenceSettingRepository
) : BaseViewModel() {

    private val tag = "PreferenceSettingViewModel"

    /**
     * Keys are business identifiers; a key that is absent is read as off.
     */
    private val _noticeStatusFlow = MutableStateFlow(mapOf<String, Boolean>())
    val noticeStatusFlow = _noticeStatusFlow.asStateFlow()

    private val _switchLoadingFlow = MutableStateFlow(false)
    val switchLoadingFlow = _switchLoadingFlow.asStateFlow()

    init {
        loadNoticeSetting()
    }

    fun loadNoticeSetting() {
        _loadingStatusFlow.value = ViaLoadState.Loading
        viewModelScope.launch {
            try {
                val statusMap = repository.fetchNoticeStatus()
                _noticeStatusFlow.value = statusMap
                _loadingStatusFlow.value = ViaLoadState.Success
            } catch (e: BizException) {
                logE(tag, "${e.errCode} - ${e.message}")
                // Only BizException is caught here; the map keeps its previous value.
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }

    fun switchNotice(business: String) {
        // Ignores new toggles while an update is in flight, so only one update is pending at a
        // time.
        if (_switchLoadingFlow.value) return
        // Example: with no entry for business, oldStatus is false and newStatus becomes true.
        val oldStatus = _noticeStatusFlow.value[business] ?: false
        val newStatus = !oldStatus
        // A new map is assigned instead of mutating the old one, so the StateFlow sees an unequal
        // value and emits.
        _noticeStatusFlow.value = _noticeStatusFlow.value.toMutableMap().apply {
            put(business, newStatus)
        }
        _switchLoadingFlow.value = true
        viewModelScope.launch {
            try {
                repository.updateNotice(business, newStatus)
                this.toast(R.string.switch_success)
            } catch (e: BizException) {
                // 失败提示
                this.toast(e.message)
                // 失败，回滚操作
                logE(tag, "${e.errCode} - ${e.message}")
                // Copies the current map so that only this key is rolled back.
                _noticeStatusFlow.value = _noticeStatusFlow.value.toMutableMap().apply {
                    put(business, oldStatus)
                }
            } finally {
                // Clears the busy flag after both success and failure.
                _switchLoadingFlow.value = false
            }
        }
    }
}
