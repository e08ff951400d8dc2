/*
 * Wraps the phone-change endpoints, turning server responses into results or a BizException, and
 * exposes the same singleton to non-injected code through a Hilt entry point.
 */
package com.dallavan.pool.modules.mine.safecenter.phone

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.phone.model.GetPhoneCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.phone.model.UpdatePhoneBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

/** Phone-change data access. Also reachable outside injection through the [Provider] entry point. */
@Singleton
class PhoneSettingRepository @Inject constructor(
    private val api: PhoneSettingApi,
) {
    suspend fun sendNewPhoneCode(body: GetPhoneCaptchaBody): PhoneCodeSent {
        // The raw call keeps the whole response so its message can be returned with the token.
        val resp: NetResponse<TokenData> = apiCallRaw { api.sendNewPhoneCode(body) }
        // Only code 0 counts as success.
        if (resp.code != 0) throw BizException(resp.code, resp.message)
        // Null data falls back to a default TokenData instead of failing.
        return PhoneCodeSent(resp.message, resp.data ?: TokenData())
    }

    suspend fun updatePhone(body: UpdatePhoneBody) {
        // The returned payload is dropped; only completion matters.
        apiCall { api.updatePhone(body) }
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider { fun phoneSettingRepository(): PhoneSettingRepository }

    companion object {
        /**
         * Looks up the singleton from the application context for callers outside injection.
         */
        fun get(): PhoneSettingRepository = EntryPointAccessors.fromApplication(
            AppModule.provideContext(),
            Provider::class.java,
        ).phoneSettingRepository()
    }
}
