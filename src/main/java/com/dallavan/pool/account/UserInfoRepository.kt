/*
 * Wraps each account endpoint of UserInfoApi in apiCall, building request bodies from plain
 * arguments and returning whatever apiCall yields, which may be null. One Hilt singleton instance
 * is shared, and code that cannot be injected reaches it through the Provider entry point via
 * get().
 */
package com.dallavan.pool.account

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.account.AccountInfo
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.account.PaymentModeBody
import com.dallavan.pool.model.account.multi.BatchSignOutBody
import com.dallavan.pool.model.register.SetAccountBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserInfoRepository @Inject constructor(
    private val api: UserInfoApi
) {

    suspend fun fetchAccountInfo(): AccountInfo? {
        return apiCall {
            api.fetchAccountInfo()
        }
    }

    /**
     * Sends a null token, unlike the overload below, which passes a token explicitly and calls
     * apiCall with false instead of its default argument.
     */
    suspend fun fetchUserInfo(): LoginData? {
        return apiCall {
            api.fetchUserInfo(null)
        }
    }

    suspend fun fetchUserInfo(token: String): LoginData? {
        return apiCall(false) {
            api.fetchUserInfo(token)
        }
    }

    suspend fun setAccountName(account: String) {
        apiCall {
            api.setAccountName(SetAccountBody(account))
        }
    }

    /**
     * Like the token lookup, this uses apiCall(false) rather than the default, and its result is
     * discarded.
     */
    suspend fun signOutBatch(body: BatchSignOutBody) {
        apiCall(false) {
            api.signOutBatch(body)
        }
    }

    suspend fun updatePaymentMode(mode: Int) {
        apiCall {
            api.updatePaymentMode(PaymentModeBody(mode))
        }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun userInfoRepository(): UserInfoRepository
    }

    companion object {
        /**
         * Looks the singleton up through Hilt's application component, so it relies on AppModule
         * for the application context and works only once Hilt has been set up for the
         * application.
         */
        fun get(): UserInfoRepository {
            val context = AppModule.provideContext()
            return EntryPointAccessors.fromApplication(
                context,
                Provider::class.java
            ).userInfoRepository()
        }
    }
}
