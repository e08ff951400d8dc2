/*
 * Runs the update on viewModelScope and passes each outcome once through a buffered channel, so a
 * result waits until a collector reads it.
 */
package com.dallavan.pool.modules.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.core.network.BizException
import kotlin.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Submits the new account name and emits the outcome through [submitResult].
 */
class SetAccountViewModel : ViewModel() {

    /**
     * Each result is received by one collector and is not replayed to later ones.
     */
    private val _submitResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val submitResult: Flow<Result<Unit>> = _submitResult.receiveAsFlow()

    fun setAccountName(account: String) {
        viewModelScope.launch {
            _submitResult.send(
                try {
                    UserInfoRepository.get().setAccountName(account)
                    Result.success(Unit)
                } catch (e: BizException) {
                    Result.failure(e)
                }
            )
        }
    }
}
