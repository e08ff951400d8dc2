/*
 * Loads and saves one wallet recovery-notice switch for the given key and coin. On creation it
 * fetches the stored switch state into switchChecked and initialSwitchFlag. The UI toggles
 * switchChecked through setSwitchChecked, and setNotice sends the current value back. Dismiss and
 * toast state are exposed as flows, which the UI resets with the consume methods after handling
 * them.
 */
package com.dallavan.pool.modules.assets.detail.viewmodel

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.orThrow
import com.dallavan.pool.model.wallet.RecoveryNoticeBody
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ServiceResumeNoticeViewModel(private val key: String, private val coin: String) : BaseViewModel() {

    private val TAG = "ServiceResumeNoticeViewModel"

    private val _switchChecked = MutableStateFlow(false)
    val switchChecked: StateFlow<Boolean> = _switchChecked.asStateFlow()

    /**
     * Set only by the initial fetch; setSwitchChecked never touches it.
     */
    private val _initialSwitchFlag = MutableStateFlow(false)
    val initialSwitchFlag: StateFlow<Boolean> = _initialSwitchFlag.asStateFlow()

    private val _dismissEvent = MutableStateFlow(false)
    val dismissEvent: StateFlow<Boolean> = _dismissEvent.asStateFlow()

    private val _toastMessage = MutableStateFlow<Int?>(null)
    val toastMessage: StateFlow<Int?> = _toastMessage.asStateFlow()

    init {
        // With an empty key or coin, nothing is fetched and both switch flows stay false.
        if (key.isNotEmpty() && coin.isNotEmpty()) {
            viewModelScope.launch {
                try {
                    val result = IPoolApi.API.queryWalletRecoveryNotice(key, coin).orThrow
                    logD(
                        TAG, "requestData: result = $result | key = $key | coin = $coin"
                    )
                    _switchChecked.value = result.switch
                    _initialSwitchFlag.value = result.switch // 初始值
                } catch (e: BizException) {
                    toast(e.message)
                    logE(TAG, e.message)
                    // A failed fetch sets dismissEvent to true, and it stays true until
                    // consumeDismissEvent resets it.
                    _dismissEvent.update { true }
                }
            }
        }
    }

    fun consumeDismissEvent() { _dismissEvent.value = false }
    /**
     * Returns the pending message id, or null, and clears it so each message is read once.
     */
    fun consumeToastMessage(): Int? { val t = _toastMessage.value; _toastMessage.value = null; return t }

    fun setNotice(onComplete: (Boolean) -> Unit) {
        // With an empty key or coin, nothing is sent and onComplete runs at once with true.
        if (key.isEmpty() || coin.isEmpty()) {
            onComplete(true)
            return
        }
        viewModelScope.launch {
            try {
                val body = RecoveryNoticeBody(key, coin, _switchChecked.value)
                logD(TAG, "setWalletRecoveryNotice: body = $body")
                IPoolApi.API.setWalletRecoveryNotice(body).orThrow
                // Picks the message from the value just sent; for example, true gives
                // R.string.reminder_enabled.
                _toastMessage.value = if (_switchChecked.value) R.string.reminder_enabled else R.string.reminder_disabled
                onComplete(true)
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, e.message)
                onComplete(true)
            }
        }
    }

    fun setSwitchChecked(checked: Boolean) { _switchChecked.value = checked }
}
