/*
 * Holds the currency settings state. On creation it reads the stored currency on the IO
 * dispatcher, falling back to a default chosen from the app language, and publishes it with the
 * supported currency codes through read-only StateFlows. updateCurrencyUnit saves a newly chosen
 * code. When a user is logged in it first calls the account repository and raises the loading flow
 * around that work. The callback runs only after the local write has finished.
 */
package com.dallavan.pool.modules.mine

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreWrite
import com.dallavan.pool.utils.datastore.getCurrencyMap
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class CurrencyViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val repository: AccountPreferenceRepository
) : BaseViewModel() {

    private val _unitListFlow = MutableStateFlow<List<String>>(ArrayList<String>())
    val unitListFlow: StateFlow<List<String>> = _unitListFlow.asStateFlow()

    private val _currencyUnitFlow = MutableStateFlow<String>(String())
    val currencyUnitFlow: StateFlow<String> = _currencyUnitFlow.asStateFlow()

    private val _isLoadingFlow = MutableStateFlow<Boolean>(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoadingFlow.asStateFlow()


    init {
        viewModelScope.launch {
            val currency = withContext(Dispatchers.IO) {
                // The default is used only when nothing is stored under the key: simplified
                // Chinese gives CNY, Russian gives RUB, and every other language gives USD.
                val defValue: String = if (LanguageUtil.isSimpleChineseLanguage(context)) {
                    "CNY"
                } else if (LanguageUtil.isRussia(context)) {
                    "RUB"
                } else {
                    "USD"
                }
                dataStoreRead("key_current_currency",
                    defValue
                )
            }
            // This is assigned back on the main context after the IO read, so collectors first see
            // the empty-string initial value and then the stored code.
            _currencyUnitFlow.value = currency

            // Only the map's keys become the selectable units, in the map's iteration order, and
            // the values are ignored. An empty map gives an empty list.
            val supportCurrencyMap = getCurrencyMap("key_support_currency")
            //获取支持币种列表
            _unitListFlow.value = supportCurrencyMap.keys.toMutableList()
            logD(TAG, "supportCurrencyMap = $supportCurrencyMap")
            logD(TAG, "unitList = ${_unitListFlow.value}")
        }
    }

    fun updateCurrencyUnit(currencyUnit: String, updateSuccess: () -> Unit) {
        if (UserInfoManager.isLogin) {
            // This is set before the coroutine starts, so the UI can show loading at once.
            _isLoadingFlow.value = true
            viewModelScope.launch {
                try {
                    // The repository call comes first. If it throws, the local store is left
                    // unchanged and the callback never runs.
                    repository.updateCurrency(currencyUnit)
                    dataStoreWrite("key_current_currency",
                        currencyUnit
                    )
                    _isLoadingFlow.value = false
                    updateSuccess.invoke()
                } catch (e: Exception) {
                    logE(e.message)
                    _isLoadingFlow.value = false
                }
            }
        } else {
            // The guest path has no loading state and no try/catch.
            viewModelScope.launch {
                dataStoreWrite("key_current_currency",
                    currencyUnit
                )
                updateSuccess.invoke()
            }
        }
    }

    companion object {

        private const val TAG = "CurrencyViewModel"
    }

}
