/*
 * Holds the currency-picker state in three read-only StateFlows: the selected currency code, the
 * supported codes and a loading flag. On creation it reads the stored code on the IO dispatcher
 * and fills the list from the keys of the supported-currency map. updateCurrencyUnit saves a new
 * choice. For a logged-in user, the server must accept it before it is stored locally; otherwise
 * it is only stored. The success callback runs only after the local write.
 */
package com.dallavan.pool.main.mine

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.modules.personal.model.CurrencyBody
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.dataStoreRead
import com.dallavan.pool.utils.dataStoreWrite
import com.dallavan.pool.utils.getCurrencyMap
import com.dallavan.pool.utils.provideContext
import com.dallavan.pool.utils.userinfo.isLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CurrencyViewModel(context: Context) : BaseViewModel() {

    /**
     * Starts empty, so observers see an empty list until init finishes reading the map.
     */
    private val _unitListFlow = MutableStateFlow<List<String>>(arrayListOf())
    private val unitListFlow: StateFlow<List<String>> = _unitListFlow.asStateFlow()

    private val _currencyUnitFlow = MutableStateFlow<String>("")
    private val currencyUnitFlow: StateFlow<String> = _currencyUnitFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow(false)
    private val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()

    init {
        viewModelScope.launch {
            // Default currency follows the app language when none is stored yet
            _currencyUnitFlow.value = withContext(Dispatchers.IO) {
                // The language fallback is only the default argument of the read; the Chinese
                // check runs first, so it wins if both language checks were true.
                dataStoreRead(
                    "key_current_currency",
                    if (LanguageUtil.isSimpleChineseLanguage(context)) "CNY" else if (LanguageUtil.isRussia(context)) "RUB" else "USD"
                )
            }
            val supportCurrencyMap = getCurrencyMap("key_support_currency")
            // Only the map's keys are kept, in the map's iteration order.
            _unitListFlow.value = supportCurrencyMap.keys.toMutableList()
            logD("CurrencyViewModel", "supportCurrencyMap = $supportCurrencyMap")
            logD("CurrencyViewModel", "unitList = ${_unitListFlow.value}")
        }
    }

    fun getCurrencyUnitFlow(): StateFlow<String> {
        return currencyUnitFlow
    }

    fun getUnitListFlow(): StateFlow<List<String>> {
        return unitListFlow
    }

    fun isLoadingFlow(): StateFlow<Boolean> {
        return isLoadingFlow
    }

    fun updateCurrencyUnit(currencyUnit: String, updateSuccess: () -> Unit) {
        if (isLogin(provideContext())) {
            // Set before the coroutine starts, so observers see loading as soon as this call
            // returns.
            _isLoadingFlow.value = true
            viewModelScope.launch {
                try {
                    IPoolApi.getAPI().updateCurrency(CurrencyBody(currencyUnit)).getOrThrow()
                    // Reached only when getOrThrow did not throw, so a server failure leaves the
                    // stored currency unchanged.
                    dataStoreWrite("key_current_currency", currencyUnit)
                    _isLoadingFlow.value = false
                    updateSuccess()
                } catch (e: Exception) {
                    // The callback is skipped on failure, but loading is still cleared.
                    logE(e.message)
                    _isLoadingFlow.value = false
                }
            }
        } else {
            // The guest path never touches the loading flag.
            viewModelScope.launch {
                dataStoreWrite("key_current_currency", currencyUnit)
                updateSuccess.invoke()
            }
        }
    }
}
