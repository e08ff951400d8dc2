/*
 * Checks a threshold amount string for a coin and sends it through AutoWithdrawRepository,
 * exposing error text and a busy flag to the UI as read-only StateFlows. checkThresholdAmount only
 * sets the error text and returns a Boolean; it sends nothing, so the caller decides whether to
 * call updateMinimalPayment next. Both functions write the same error flow.
 */
package com.dallavan.pool.modules.wallet

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.wallet.detail.AutoWithdrawRepository
import com.dallavan.pool.modules.wallet.model.MinimalPaymentBody
import com.dallavan.pool.utils.NumberUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ModifyThresholdAmountViewModel : ViewModel() {
    private val TAG = "ModifyThresholdAmountViewModel"
    /**
     * Holds the current check or server error message; an empty string means no error.
     */
    private val _errorTextFlow = MutableStateFlow("")
    val errorTextFlow: StateFlow<String> = _errorTextFlow.asStateFlow()

    /**
     * True from the start of updateMinimalPayment until the repository call returns or throws
     * BizException.
     */
    private val _isRequestingFlow = MutableStateFlow(false)
    val isRequestingFlow: StateFlow<Boolean> = _isRequestingFlow.asStateFlow()

    /**
     * Rules run in order and the first failure wins: empty input, then below minPayment, then
     * above the fixed 21000000 limit. Only when all pass is the error cleared and true returned.
     */
    fun checkThresholdAmount(context: Context, thresholdAmount: String, minPayment: String, coin: String) : Boolean {
        when {
            thresholdAmount.isEmpty() -> {
                _errorTextFlow.value = context.getString(R.string.please_input_threshold_amount)
                return false
            }
            NumberUtil.compareTo(thresholdAmount, minPayment) < 0 -> {
                // minPayment and coin fill the message's format arguments.
                _errorTextFlow.value = context.getString(R.string.threshold_amount_require, minPayment, coin)
                return false
            }
            NumberUtil.compareTo(thresholdAmount, "21000000") > 0 -> {
                _errorTextFlow.value = context.getString(R.string.threshold_amount_rang_error)
                return false
            }
            else -> {
                _errorTextFlow.value = ""
            }
        }
        return true
    }

    fun clearErrorText() {
        _errorTextFlow.value = ""
    }

    /**
     * 修改起付金额
     */
    fun updateMinimalPayment(
        coin: String,
        minimalPayment: String,
        onSuccess: (thresholdAmount: String) -> Unit,
    ) {
        // Set before the launch, so the flag is already true when this function returns.
        _isRequestingFlow.value = true
        val body = MinimalPaymentBody(coin, minimalPayment)
        viewModelScope.launch {
            try {
                AutoWithdrawRepository.get().updateMinimalPayment(body)
                logI(TAG, "修改起付金额请求成功：$minimalPayment")
                // Cleared before onSuccess runs, so the callback sees the request as finished.
                _isRequestingFlow.value = false
                // Passes back the string that was sent, not a value read from the response.
                onSuccess(minimalPayment)
                toast(R.string.autowithdraw_opened)
            } catch (e: BizException) {
                toast(e.message, 1)
                // The server message appears both as a toast and in the error flow.
                _errorTextFlow.value = e.message
                _isRequestingFlow.value = false
            }
        }
    }

}
