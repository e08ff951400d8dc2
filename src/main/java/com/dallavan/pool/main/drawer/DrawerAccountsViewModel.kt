/*
 * Loads one page of accounts with hash-rate data and hands each outcome to the UI as a Result. The
 * Result goes through a buffered channel exposed as a Flow, so each Result goes to one collector.
 */
package com.dallavan.pool.main.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.accountmanage.AccountWithHashRateData
import com.dallavan.pool.modules.mine.accountmanage.AccountRepository
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DrawerAccountsViewModel @Inject constructor(
    private val repository: AccountRepository
) : ViewModel() {

    private val _accountsResult = Channel<Result<AccountWithHashRateData>>(Channel.BUFFERED)
    val accountsResult: Flow<Result<AccountWithHashRateData>> = _accountsResult.receiveAsFlow()
    private var accountsJob: Job? = null

    fun fetchAccounts(page: Int, limit: Int) {
        // Cancelling the previous job stops an older, slower request from sending its Result after
        // a newer one.
        accountsJob?.cancel()
        accountsJob = viewModelScope.launch {
            val result = try {
                Result.success(repository.fetchAccountsWithHashrate(page, limit))
            } catch (e: BizException) {
                Result.failure(e)
            }
            _accountsResult.send(result)
        }
    }
}
