/*
 * Wraps GoogleAuthApi calls in apiCall and exposes them as suspend functions. Code that is not
 * injected by Hilt reaches the singleton through an entry point on the application component.
 */
package com.dallavan.pool.modules.mine.safecenter.google

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.safecenter.google.model.GoogleKeyBean
import com.dallavan.pool.modules.mine.safecenter.google.model.UpdateGoogleBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GoogleAuthRepository @Inject constructor(private val api: GoogleAuthApi) {
    companion object {
        /**
         * Looks up the instance from the application context on every call. Because the class is
         * scoped as a singleton, this returns the same object that injection provides.
         */
        fun get(): GoogleAuthRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(),
                Provider::class.java
            ).googleAuthRepository()
        }
    }

    suspend fun fetchAuthKey(token: String?, business: String): GoogleKeyBean =
        apiCall { api.fetchAuthKey(token, business) }

    suspend fun updateGoogle(body: UpdateGoogleBody) {
        // The response payload is discarded, and the function returns Unit once apiCall returns.
        apiCall { api.updateGoogle(body) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun googleAuthRepository(): GoogleAuthRepository
    }
}
