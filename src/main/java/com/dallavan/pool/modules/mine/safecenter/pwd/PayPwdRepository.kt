/*
 * Sends payment-password requests through PayPwdApi, wrapping each call in apiCall. The repository
 * is one app-wide singleton that callers get by constructor injection or, where injection is
 * unavailable, through the Hilt entry point. Every method suspends, so it must be called from a
 * coroutine. Only verifyForUpdate returns a value: the token taken from its response.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PayPwdRepository @Inject constructor(private val api: PayPwdApi) {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun payPwdRepository(): PayPwdRepository
    }

    companion object {
        /**
         * Resolves the singleton from the application-level Hilt component using the context from
         * AppModule, so Hilt must already be set up when this is called.
         */
        fun get(): PayPwdRepository {
            return EntryPointAccessors.fromApplication(AppModule.provideContext(), Provider::class.java)
                .payPwdRepository()
        }
    }

    suspend fun setPayPwd(body: UpdatePwdBody) {
        apiCall { api.setPayPwd(body) }
    }

    suspend fun updatePayPwd(body: UpdatePwdBody) {
        apiCall { api.updatePayPwd(body) }
    }

    suspend fun updatePayPwdStatus(body: UpdatePayPwdStatusBody) {
        apiCall { api.updatePayPwdStatus(body) }
    }

    suspend fun verifyForUpdate(body: Verify4UpdatePwdBody): String {
        // Keeps only the token field of the result that apiCall returns.
        return apiCall { api.verifyForUpdate(body) }.token
    }
}
