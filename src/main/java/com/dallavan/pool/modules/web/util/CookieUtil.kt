/*
 * Writes cookies into the WebView CookieManager for a URL, but only when the URL is trusted. A URL
 * is trusted when it uses HTTPS and its host passes RegexUtil.isTrustDomain or equals the host of
 * UrlConfig.apiUrl. synCookies writes a token cookie and then lang and build cookies, and flushes
 * the store in every case. The internal three-argument isTrustedUrl holds the check, and the
 * public overload fixes trustAll to false and logs the result.
 */
package com.dallavan.pool.modules.web.util

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.annotation.VisibleForTesting
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.utils.RegexUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object CookieUtil {
    private const val TAG = "CookieUtil"
    /**
     * 允许使用token的域名
     */
    fun isTrustedUrl(url: String?): Boolean {
        val configUrl = UrlConfig.apiUrl
        val trust = isTrustedUrl(url, false, configUrl)
        Logger.d(TAG, "url = $url", "trust = $trust")
        return trust
    }

    /**
     * 同步cookies
     */
    fun synCookies(url: String, webView: WebView) {
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.setAcceptThirdPartyCookies(webView, true)
            val userToken = UserInfoManager.token
            // token cookie
            var tokenCookie = ""
            // The stored cookie is searched only when the user has no token. The first ";" segment
            // that contains "token=" is kept, so a name such as xtoken= would also match.
            if (userToken.isNullOrEmpty() && isTrustedUrl(url)) {
                val webCookie = cookieManager.getCookie(url)
                Logger.d(TAG, "url = $url", "hasWebCookie = ${!webCookie.isNullOrEmpty()}")
                if (!webCookie.isNullOrEmpty()) {
                    tokenCookie = webCookie.split(";").firstOrNull {
                        it.trim().contains("token=")
                    }?.trim()?: ""
                }
            }
            if (isTrustedUrl(url)) {
                // A token found in the store is written again with Path=/. If the user has no
                // token and none was found, no token cookie is set, but lang and build still are.
                if (tokenCookie.isNotEmpty()) {
                    cookieManager.setCookie(url, "$tokenCookie; Path=/")
                } else {
                    if (!userToken.isNullOrEmpty()) {
                        cookieManager.setCookie(url, "token=${userToken}; Path=/")
                    }
                }
                // cookie language
                val language = LanguageUtil.getLanguage4Api(AppModule.provideContext())
                // cookie build
                val build = PackageUtil.getVersionCode(AppModule.provideContext())
                cookieManager.setCookie(url, "lang=$language; Path=/")
                cookieManager.setCookie(url, "build=$build; Path=/")
            }

            cookieManager.flush()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否可信url，允许传token的domain
     */
    @VisibleForTesting
    internal fun isTrustedUrl(url: String?, trustAll: Boolean, h5Url: String?): Boolean {
        // A null or unparsable URL is untrusted, even when trustAll is true.
        val httpUrl = url?.toHttpUrlOrNull() ?: return false
        if (trustAll) {
            return true
        }
        // Plain http is rejected even when the host would match.
        if (!httpUrl.isHttps) {
            return false
        }
        val urlHost = httpUrl.host
        // If h5Url is null or cannot be parsed, only the regex check can make the URL trusted.
        return RegexUtil.isTrustDomain(urlHost) || urlHost == h5Url?.toHttpUrlOrNull()?.host
    }

}
