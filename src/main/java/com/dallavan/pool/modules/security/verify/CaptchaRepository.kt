/*
 * Wraps CaptchaApi for callers. Fetching channels and sending email codes go through apiCall,
 * while sending an SMS code uses apiCallRaw and checks the response code itself. The repository is
 * a Hilt singleton, and get() lets code without injection reach it through an entry point on the
 * application context.
 */
package com.dallavan.pool.modules.security.verify

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.security.model.SmsChannel
import com.dallavan.pool.modules.security.model.SmsChannelsBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CaptchaRepository @Inject constructor(private val api: CaptchaApi) {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun captchaRepository(): CaptchaRepository
    }

    companion object {
        fun get(): CaptchaRepository {
            return EntryPointAccessors
                .fromApplication(AppModule.provideContext(), Provider::class.java)
                .captchaRepository()
        }
    }

    suspend fun fetchSmsChannels(body: SmsChannelsBody): List<SmsChannel>? = apiCall {
        api.fetchSmsChannels(body)
    }

    /**
     * With the default empty map only business is sent; the result is discarded.
     */
    suspend fun sendEmailCode(business: String, otherParams: Map<String, String> = emptyMap()) {
        apiCall {
            api.sendEmailCode(business, otherParams)
        }
    }

    // 返回码非 0 时抛出 BizException，成功时返回 message
    suspend fun sendSmsCode(business: String, channel: String?): String? {
        // apiCallRaw hands back the whole response so its code and message can be checked here.
        val response = apiCallRaw {
            api.sendSmsCode(business, channel)
        }
        if (response.code != 0) {
            throw BizException(response.code, response.message)
        }
        return response.message
    }
}
