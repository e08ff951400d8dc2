/*
 * Wraps the security verification API so callers can update the sign-in verification status and
 * submit 2FA checks, each routed through apiCall or apiCallRaw. The class is a Hilt singleton;
 * code that cannot be injected reaches the same instance through get(), which asks the
 * application's singleton component via the Provider entry point.
 */
package com.dallavan.pool.modules.security.verify

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.security.SignVerifyStatusBody
import com.dallavan.pool.model.security.TwoFAVerifyBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SecurityVerifyRepository @Inject constructor(
    private val api: SecurityVerifyApi
) {
    suspend fun updateSigninVerifyStatus(body: SignVerifyStatusBody){
        // The result of apiCall is discarded, so the only effect is sending the request.
        apiCall { api.updateSigninVerifyStatus(body) }
    }

    suspend fun verify2FA(body: TwoFAVerifyBody): String {
        // Only the token field of what apiCall yields is returned to the caller.
        return apiCall { api.verify2FA(body) }.token
    }
    /**
     * Sends the same request as verify2FA, but returns the whole NetResponse so the caller can
     * inspect it before reading the token.
     */
    suspend fun verify2FARaw(body: TwoFAVerifyBody): NetResponse<TokenData> {
        return apiCallRaw { api.verify2FA(body) }
    }

    companion object {
        /**
         * Depends on AppModule.provideContext() returning a context from the Hilt application, so
         * this works only after that application has been created.
         */
        fun get(): SecurityVerifyRepository =
            EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).securityVerifyRepository()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun securityVerifyRepository(): SecurityVerifyRepository
    }
}
