/*
 * Backs the withdrawal form: each public action runs a repository call in viewModelScope and
 * pushes its Result into one of four buffered channels, which the UI reads as flows. Channels make
 * each outcome a one-off event handed to a single collector rather than replayed state.
 * addAddressBook and withdraw both report through submitResult, so a collector cannot tell which
 * of them produced a result.
 */
package com.dallavan.pool.modules.wallet.withdraw

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.withdraw.model.AddAddressBookBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class WithdrawFormViewModel : ViewModel() {
    /**
     * Resolved on first use, so constructing the ViewModel does not touch the repository.
     */
    private val repository: WithdrawRepository by lazy {
        WithdrawRepository.get()
    }

    /**
     * Buffered capacity lets send complete with no collector attached, until the buffer fills.
     */
    private val _shareResult: Channel<Result<Boolean>> = Channel(Channel.BUFFERED)
    val shareResult: Flow<Result<Boolean>> = _shareResult.receiveAsFlow()

    private val _verifyResult: Channel<Result<Unit>> = Channel(Channel.BUFFERED)
    val verifyResult: Flow<Result<Unit>> = _verifyResult.receiveAsFlow()

    private val _addressBookResult: Channel<Result<List<AddressBookItem>>> = Channel(Channel.BUFFERED)
    val addressBookResult: Flow<Result<List<AddressBookItem>>> = _addressBookResult.receiveAsFlow()

    private val _submitResult: Channel<Result<Unit>> = Channel(Channel.BUFFERED)
    val submitResult: Flow<Result<Unit>> = _submitResult.receiveAsFlow()

    // Runs the request and sends its outcome to the channel; business errors become failures.
    private fun <T> sendResult(channel: Channel<Result<T>>, request: suspend () -> T) {
        // Only BizException becomes a failure; any other exception escapes the launched coroutine,
        // and clearing the ViewModel cancels requests still running.
        viewModelScope.launch {
            channel.send(
                try {
                    Result.success(request())
                } catch (e: BizException) {
                    Result.failure(e)
                }
            )
        }
    }

    fun checkShare(coin: String) {
        sendResult(_shareResult) {
            repository.hasShare(coin)
        }
    }

    fun fetchAddressBook(coin: String) {
        sendResult(_addressBookResult) {
            repository.fetchAddressBook(coin)
        }
    }

    fun addAddressBook(body: AddAddressBookBody) {
        sendResult(_submitResult) {
            repository.addAddressBook(body)
        }
    }

    fun verifyWithdraw(body: WithdrawVerifyBody) {
        sendResult(_verifyResult) {
            repository.verifyWithdraw(body)
            // Runs only after verification returns, and a BizException from this refresh reports
            // the whole verify call as a failure.
            UserInfoManager.saveUserInfo(UserInfoRepository.get().fetchUserInfo())
        }
    }

    fun withdraw(body: WithdrawBody) {
        sendResult(_submitResult) {
            repository.withdraw(body)
        }
    }
}
