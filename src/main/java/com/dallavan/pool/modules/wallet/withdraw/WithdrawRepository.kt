/*
 * Wraps the withdrawal API for the wallet's withdraw screens and carries two change signals
 * between them. Most calls go through apiCall, which returns the unwrapped response data, while
 * cancelWithdraw checks the raw response code itself. No API method emits a signal, so the code
 * that changes the address book or finishes a withdrawal must call the notify methods itself.
 */
package com.dallavan.pool.modules.wallet.withdraw

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.AddAddressBookBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawAddressType
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawBody
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class WithdrawRepository @Inject constructor(
    private val api: WithdrawApi,
) {
    /**
     * The flow has no replay, so collectors only see signals sent after they subscribe. The 16
     * spare buffer slots let tryEmit succeed without suspending while collectors lag; once those
     * slots are full, tryEmit returns false and that signal is lost.
     */
    private val _addressBookChanges = MutableSharedFlow<Unit>(
        extraBufferCapacity = 16,
    )
    val addressBookChanges: SharedFlow<Unit> = _addressBookChanges.asSharedFlow()

    private val _withdrawCompletions = MutableSharedFlow<Unit>(
        extraBufferCapacity = 16,
    )
    val withdrawCompletions: SharedFlow<Unit> = _withdrawCompletions.asSharedFlow()

    fun notifyAddressBookChanged() {
        _addressBookChanges.tryEmit(Unit)
    }

    fun notifyWithdrawCompleted() {
        _withdrawCompletions.tryEmit(Unit)
    }

    suspend fun fetchBalanceDetail(coin: String): BalanceDetailBean =
        apiCall { api.fetchBalanceDetail(coin) }

    suspend fun fetchAddressBook(coin: String): List<AddressBookItem> =
        apiCall { api.fetchAddressBook(coin) }

    suspend fun fetchAddressType(coin: String): WithdrawAddressType =
        apiCall { api.fetchAddressType(coin) }

    /**
     * Only the share flag of the response is returned to the caller.
     */
    suspend fun hasShare(coin: String): Boolean =
        apiCall { api.checkShare(coin) }.share

    suspend fun verifyWithdraw(body: WithdrawVerifyBody) {
        apiCall { api.verifyWithdraw(body) }
    }

    /**
     * The caller gets back only the order id of the new withdrawal.
     */
    suspend fun withdraw(body: WithdrawBody): String =
        apiCall { api.withdraw(body) }.orderId

    // Uses the raw response so the server message can be returned on success.
    suspend fun cancelWithdraw(withdrawId: String): String {
        val resp = apiCallRaw { api.cancelWithdraw(withdrawId) }
        // Any code other than zero counts as failure and is raised with the server's own code and
        // message.
        if (resp.code != 0) {
            throw BizException(resp.code, resp.message)
        }
        return resp.message
    }

    suspend fun addAddressBook(body: AddAddressBookBody) {
        apiCall { api.addAddressBook(body) }
    }

    suspend fun deleteAddressBook(coin: String, withdrawAddress: String) {
        apiCall { api.deleteAddressBook(coin, withdrawAddress) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun withdrawRepository(): WithdrawRepository
    }

    companion object {
        /**
         * Lets code that cannot use constructor injection reach the same singleton through Hilt's
         * entry point on the application context.
         */
        fun get(): WithdrawRepository {
            val app = AppModule.provideContext()
            return EntryPointAccessors.fromApplication(
                app,
                Provider::class.java
            ).withdrawRepository()
        }
    }
}
