/*
 * Loads the observer accounts for one id through a repository and publishes them as a read-only
 * StateFlow, while driving the inherited loading status flow. fetchObserverAccounts runs the
 * request in viewModelScope, and BizException failures end as a toast, an error log and the Error
 * state.
 */
package com.dallavan.pool.modules.observer

import androidx.lifecycle.viewModelScope
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.ui.composable.page.ViaLoadState
import com.dallavan.pool.modules.observer.model.ObserverAccount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AccountListViewModel(
    val id: String,
    repositoryProvider: () -> ObserverRepository = { ObserverRepository.get() }
) : BaseViewModel() {

    private val repository by lazy { repositoryProvider() }

    private val TAG = "AccountListViewModel"

    // Starts as an empty list, and that emptiness decides whether a fetch shows Loading.
    private val _accountListFlow = MutableStateFlow(listOf<ObserverAccount>())
    val accountListFlow: StateFlow<List<ObserverAccount>> = _accountListFlow.asStateFlow()

    fun fetchObserverAccounts() {
        // Only show the loading state when there is nothing to display yet
        if (_accountListFlow.value.isEmpty()) {
            _loadingStatusFlow.value = ViaLoadState.Loading
        }
        viewModelScope.launch {
            try {
                val result = repository.fetchHashRemindAccounts(id)
                _accountListFlow.value = result
                _loadingStatusFlow.value = ViaLoadState.Success
                logD(TAG, result)
            } catch (e: BizException) {
                toast(e.message)
                logE(TAG, "${e.errCode} - ${e.message}")
                _loadingStatusFlow.value = ViaLoadState.Error
            }
        }
    }
}
