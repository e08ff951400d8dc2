/*
 * Loads the observer accounts for one id through SettingApi and exposes them as a read-only
 * StateFlow. It also drives the loading state inherited from BaseViewModel. Callers invoke
 * fetchObserverAccounts to load or refresh. A BizException produces a toast, a log entry and the
 * Error state.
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
import com.dallavan.pool.model.observer.ObserverAccount
import com.dallavan.pool.ui.composable.page.ViaLoadState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountListViewModel(val id: String) : BaseViewModel() {

    private val TAG = "AccountListViewModel"

    private val _accountListFlow = MutableStateFlow<List<ObserverAccount>>(emptyList())
    val accountListFlow = _accountListFlow.asStateFlow()


    fun fetchObserverAccounts() {
        // Loading is shown only while the list is empty, so a refresh keeps the accounts already
        // shown on screen.
        if (_accountListFlow.value.isEmpty()) {
            _loadingStatusFlow.value = ViaLoadState.Loading
        }
        viewModelScope.launch {
            try {
                SettingApi.API.fetchObserverAccounts(id).getOrThrow().also {
                    // The response replaces the whole list. An empty response still counts as
                    // Success, so the next call shows Loading again.
                    _accountListFlow.value = it
                    _loadingStatusFlow.value = ViaLoadState.Success
                    logD(TAG, it)
                }
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }
}
