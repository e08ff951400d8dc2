/*
 * Singleton repository that sends each EmailSettingApi request through apiCall and returns only
 * what callers need. Hilt-injected classes receive it directly, and other code reaches the same
 * instance through get().
 */
package com.dallavan.pool.modules.mine.safecenter.email

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.safecenter.email.model.GetEmailCodeBody
import com.dallavan.pool.modules.mine.safecenter.email.model.UpdateEmailBody
import com.dallavan.pool.modules.mine.safecenter.email.model.VerifyEmailCodeBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EmailSettingRepository @Inject constructor(
    private val api: EmailSettingApi
) {

    suspend fun sendNewEmailCode(body: GetEmailCodeBody) {
        // Only completion matters here, so the response payload is discarded.
        apiCall { api.sendNewEmailCode(body) }
    }

    suspend fun verifyEmailCode(body: VerifyEmailCodeBody): String {
        return apiCall { api.verifyEmailCode(body) }.token
    }

    suspend fun updateEmail(body: UpdateEmailBody) {
        apiCall { api.updateEmail(body) }
    }


    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun emailSettingRepository(): EmailSettingRepository
    }

    companion object {
        /**
         * Looks the singleton up through the Provider entry point on the application context, for
         * callers outside Hilt injection.
         */
        fun get(): EmailSettingRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(), Provider::class.java
            ).emailSettingRepository()
        }
    }
}
