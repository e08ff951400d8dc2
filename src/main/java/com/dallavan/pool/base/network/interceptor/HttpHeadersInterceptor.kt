/*
 * Adds the app's identifying headers (language, token, platform, version, build, timezone,
 * channel, user agent, currency) to every request before passing it on. Values are read from the
 * utilities on each request, so changes in language, login or currency take effect on the next
 * call.
 */
package com.dallavan.pool.base.network.interceptor

import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.SystemUtil
import com.dallavan.pool.utils.TimeUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpHeadersInterceptor : Interceptor {

    companion object {

        /**
         * Recomputed on each access; with version 1.2.0, brand "Brand", model "X1" and system 13
         * it yields "Android/1.2.0/BrandX1/13", brand and model joined without a separator.
         */
        private val userAgent: String
            get() {
                val version = PackageUtil.getVersionName(AppModule.provideContext())
                val model = SystemUtil.systemModel
                val sysVersion = SystemUtil.systemVersion
                val brand = SystemUtil.deviceBrand
                return "Android/$version/$brand$model/$sysVersion"
            }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val request = chain.request()
            val builder: Request.Builder = request.newBuilder()
                .addHeader(
                    "Accept-Language",
                    LanguageUtil.getLanguage4Api(AppModule.provideContext())
                )
            // A request that already carries Authorization keeps it; only otherwise is the stored
            // token added.
            if (request.header("Authorization") == null) {
                builder.addHeader("Authorization", UserInfoManager.token.toString())
            }
            builder.addHeader("platform", "Android")
                .addHeader("version", PackageUtil.getVersionName(AppModule.provideContext()))
                .addHeader("build", PackageUtil.getVersionCode(AppModule.provideContext()))
                .addHeader("timezone", TimeUtil.getCurrentTimeZone())
                .addHeader("X-Channel", "play")
                // 替换默认的User-Agent
                .removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
                .addHeader("currency", CurrencyUtil.getCurCurrency(AppModule.provideContext()))
            chain.proceed(builder.build())
        } catch (t: Throwable) {
            // Wraps non-IO throwables so the chain only sees IOException.
            throw if (t is IOException) t else IOException(t)
        }
    }
}
