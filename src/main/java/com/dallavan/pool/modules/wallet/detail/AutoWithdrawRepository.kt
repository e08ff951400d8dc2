/*
 * Wraps each wallet auto-withdraw endpoint of AutoWithdrawApi in apiCall as suspend functions for
 * coroutine callers. Hilt builds one shared instance, and code outside injection reaches it
 * through the Provider entry point via get().
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.wallet.detail.model.AddressInfo
import com.dallavan.pool.modules.wallet.detail.model.AutoWithdrawBody
import com.dallavan.pool.modules.wallet.model.MinimalPaymentBody
import com.dallavan.pool.modules.wallet.model.WithdrawAddressReqBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AutoWithdrawRepository @Inject constructor(
    private val api: AutoWithdrawApi,
) {

    companion object {
        // Looks up the singleton instance from outside of injected code.
        fun get(): AutoWithdrawRepository {
            // Resolves through the application's Hilt SingletonComponent, where Provider is
            // installed, so it returns the same object that constructor injection gets.
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(), Provider::class.java,
            ).autoWithdrawRepository()
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun autoWithdrawRepository(): AutoWithdrawRepository
    }

    /**
     * For this and the other Unit-returning calls, apiCall's result is dropped, so the caller gets
     * only the side effect.
     */
    suspend fun checkModifyAddress() {
        apiCall {
            api.checkModifyAddress()
        }
    }

    suspend fun deleteAddress(coin: String) {
        apiCall {
            api.deleteAddress(coin)
        }
    }

    /**
     * Unlike the other calls, this one hands apiCall's value back as the address list.
     */
    suspend fun fetchAddressList(): List<AddressInfo> = apiCall {
        api.fetchAddressList()
    }

    suspend fun setAddress(body: WithdrawAddressReqBody) {
        apiCall {
            api.setAddress(body)
        }
    }

    suspend fun switchAutoWithdraw(body: AutoWithdrawBody) {
        apiCall {
            api.switchAutoWithdraw(body)
        }
    }

    suspend fun updateMinimalPayment(body: MinimalPaymentBody) {
        apiCall {
            api.updateMinimalPayment(body)
        }
    }
}
