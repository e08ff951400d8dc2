/*
 * Checks a typed minimum payout amount and sends it to the pool API. Read-only state flows expose
 * an error message and a busy flag. checkThresholdAmount writes the message of the first rule that
 * fails into the error flow, or clears it if every rule passes. updateMinimalPayment raises the
 * busy flag and sends the request in the view model's coroutine scope. It then calls the callback
 * and shows a toast, or shows the server error. The error text stays until a check passes,
 * clearErrorText runs or a request fails.
 */
package com.dallavan.pool.modules.assets

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.core.common.log.logI
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.model.wallet.MinimalPaymentBody
import com.dallavan.pool.utils.NumberUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ModifyThresholdAmountViewModel : ViewModel() {

    private val TAG = "ModifyThresholdAmountViewModel"

    private val _errorTextFlow: MutableStateFlow<String> = MutableStateFlow("")
    val errorTextFlow = _errorTextFlow.asStateFlow()

    private val _isRequestingFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isRequestingFlow = _isRequestingFlow.asStateFlow()

    /**
     * 检查起付金额
     *
     * @param thresholdAmount 起付金额
     * @param minPayment 最小起付金额
     */
    fun checkThresholdAmount(
        context: Context,
        thresholdAmount: String,
        minPayment: String,
        coin: String,
    ): Boolean {
        // Rules are tried in order, so an empty input is reported before any numeric comparison.
        // Only one message is shown at a time: with minPayment "10", input "5" stops at the second
        // rule.
        when {
            thresholdAmount.isEmpty() -> {
                _errorTextFlow.value = context.getString(R.string.input_threshold)
                return false
            }

            NumberUtil.compareTo(thresholdAmount, minPayment) < 0 -> {
                _errorTextFlow.value =
                    context.getString(R.string.min_eight_threshold, minPayment, coin)
                return false
            }

            // The upper limit is fixed for every coin, and "21000000" itself passes because only a
            // result above zero is rejected.
            NumberUtil.compareTo(thresholdAmount, "21000000") > 0 -> {
                _errorTextFlow.value = context.getString(R.string.max_twentyone_threshold)
                return false
            }

            else -> {
                _errorTextFlow.value = ""
                return true
            }
        }
    }

    fun clearErrorText() {
        _errorTextFlow.value = ""
    }


    /**
     * 修改起付金额
     * @param coin 币种
     * @param minimalPayment 起付金额
     */
    fun updateMinimalPayment(coin: String, minimalPayment: String, onSuccess: (String) -> Unit) {
        // The flag is set before the coroutine starts, so the UI sees it at once; both handled
        // outcomes set it back to false.
        _isRequestingFlow.value = true
        val body = MinimalPaymentBody(coin, minimalPayment)
        viewModelScope.launch {
            try {
                val response = IPoolApi.API.updateMinimalPayment(body)
                val data = response.getOrThrow()
                logI(TAG, "修改起付金额请求成功：${data}")
                _isRequestingFlow.value = false
                // The callback gets the value that was submitted, not the response data.
                onSuccess(minimalPayment)
                toast(R.string.successful)
            } catch (e: BizException) {
                toast(e.message, Toast.LENGTH_LONG)
                // A null message becomes an empty string.
                _errorTextFlow.value = e.message ?: ""
                _isRequestingFlow.value = false
            }
        }
    }
}
