/*
 * Stamps each outgoing request with client metadata and forwards it down the chain. The metadata
 * covers language, token, platform, version, build, time zone, channel, a rebuilt User-Agent and
 * currency, all read from app-wide utilities. Non-IO failures, including ones thrown while reading
 * those values, are rethrown as IOException.
 */
package com.dallavan.pool.base.http.interceptor

import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.SystemUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.account.UserInfoManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用于在Http请求的请求头添加信息.
 */
class HttpHeadersInterceptor : Interceptor {
    companion object {

        /**
         * Builds Android/versionName/brandModel/systemVersion, with brand and model joined without
         * a separator. For example, version 2.1.0, brand Acme, model X1 and system 13 give
         * Android/2.1.0/AcmeX1/13.
         */
        private fun getUserAgent(): String {
            val builder = StringBuilder()
            // app version.
            builder.append("Android")
                .append('/')
                .append(PackageUtil.getVersionName(AppModule.provideContext()))
                .append('/')
            // phone model.
            val systemBrand = SystemUtil.deviceBrand
            val systemModel = SystemUtil.systemModel
            val systemVersion = SystemUtil.systemVersion
            builder.append(systemBrand)
                .append(systemModel)
                .append('/')
                .append(systemVersion)

            return builder.toString()
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val chainRequest = chain.request()
            // Values are read on every request, so a changed token or language applies to the next
            // call. A null token would be sent as the text null. removeHeader runs before
            // addHeader so that only the generated User-Agent remains.
            val request = chainRequest.newBuilder()
                .addHeader(
                    "Accept-Language",
                    LanguageUtil.getLanguage4Api(AppModule.provideContext())
                )
                .addHeader("Authorization", UserInfoManager.token.toString())
                .addHeader("platform", "Android")
                .addHeader(
                    "version",
                    PackageUtil.getVersionName(AppModule.provideContext())
                )
                .addHeader(
                    "build", PackageUtil.getVersionCode(AppModule.provideContext())
                )
                .addHeader("timezone", TimeUtil.getCurrentTimeZone())
                .addHeader("X-Channel", "play")
                .removeHeader("User-Agent")
                .addHeader("User-Agent", getUserAgent())                   // update user-agent.
                .addHeader("currency", CurrencyUtil.getCurCurrency(AppModule.provideContext()))
                .build()
            chain.proceed(request)
        } catch (throwable: Throwable) {
            if (throwable is IOException) {
                throw throwable
            }
            throw IOException(throwable)
        }
    }
}
