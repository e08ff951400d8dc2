/*
 * Signs the user out after a successful freeze: signOut starts a coroutine that calls
 * AuthRepository with the stored token (null becomes an empty string) and reports the outcome once
 * through signOutResult.
 */
package com.dallavan.pool.modules.mine.safecenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.login.AuthRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class AccountFreezeSuccessViewModel : ViewModel() {
    /**
     * The buffered channel queues results until the UI collects them, so each outcome is delivered
     * once instead of being replayed like a state.
     */
    private val _signOutResult = Channel<Result<Unit>>(Channel.BUFFERED)
    val signOutResult: Flow<Result<Unit>> = _signOutResult.receiveAsFlow()

    fun signOut() {
        viewModelScope.launch {
            val result = try {
                val repository = AuthRepository.get()
                val token = UserInfoManager.token.orEmpty()
                repository.signOut(token)
                Result.success(Unit)
            } catch (e: BizException) {
                Result.failure(e)
            }
            _signOutResult.send(result)
        }
    }
}
