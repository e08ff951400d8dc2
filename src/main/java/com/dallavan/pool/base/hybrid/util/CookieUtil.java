/*
 * Manages the process-wide WebView CookieManager. clearCookies wipes session and persistent
 * cookies. isTrustedUrl accepts a URL only if it starts with "http" and its parsed host passes
 * RegexUtil.isTrustDomain. synCookies uses that check twice: first to decide whether to look for a
 * token already stored in the WebView, then to decide whether to write a token cookie at all; lang
 * and build cookies are written for every URL. Both cookie methods create the CookieSyncManager
 * before calling its getInstance() and finish with sync().
 */
package com.dallavan.pool.base.hybrid.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.dallavan.pool.utils.AppModule;
import com.dallavan.pool.utils.LanguageUtil;
import com.dallavan.pool.utils.PackageUtil;
import com.dallavan.pool.utils.RegexUtil;
import com.dallavan.pool.core.common.log.Logger;
import com.dallavan.pool.account.UserInfoManager;

public class CookieUtil {

    private static final String TAG = "CookieUtil";

    /**
     * 清除 WebView 中的 cookies
     */
    public static void clearCookies(Context context) {
        try {
            // createInstance must precede the CookieSyncManager.getInstance().sync() call below,
            // which needs an existing instance.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Throwable e) {
            // Any Throwable is printed and swallowed, so callers never see a failure.
            e.printStackTrace();
        }
    }

    /**
     * 判断 url 是否属于可信任域名
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.startsWith("http")) {
            return false;
        }
        // getHost() can be null or empty for a URL that has a scheme but no authority; the check
        // below rejects that case.
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        boolean trust = RegexUtil.isTrustDomain(host);
        Logger.d(TAG, "host = " + host, "url = " + url, "trust = " + trust);
        return trust;
    }

    public static void synCookies(String url, WebView webView) {
        try {
            CookieSyncManager.createInstance(AppModule.provideContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.acceptCookie();
            cookieManager.setAcceptCookie(true);
            // Lets pages loaded in this particular WebView read and write third-party cookies.
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            String token = UserInfoManager.getToken();
            String webCookieToken = "";

            // The WebView's stored cookies are consulted only when the app holds no token and the
            // URL is trusted.
            if (TextUtils.isEmpty(token) && isTrustedUrl(url)) {
                //尝试从 WebCookie 中获取 token
                String webCookie = cookieManager.getCookie(url);
                Logger.d(TAG, "url = " + url, "hasWebCookie = " + !TextUtils.isEmpty(webCookie));
                if (!TextUtils.isEmpty(webCookie)) {
                    // For example, "a=1; token=abc" splits into "a=1" and " token=abc". The first
                    // segment containing "token=" is kept as-is, leading space included, and it is
                    // later written back unchanged.
                    String[] cookies = webCookie.split(";");
                    for (String cookie : cookies) {
                        if (cookie.contains("token=")) {
                            webCookieToken = cookie;
                            break;
                        }
                    }
                }
            }

            if (isTrustedUrl(url)) {
                Logger.d(TAG, "trusted url = " + url);
                //仅可信任域名同步token
                if (!TextUtils.isEmpty(webCookieToken)) {
                    // A token found in the WebView's cookies takes precedence over the app token.
                    cookieManager.setCookie(url, webCookieToken);
                } else {
                    cookieManager.setCookie(url, "token=" + token);
                }
            }
            // The lang and build cookies are set whether or not the URL is trusted.
            cookieManager.setCookie(url, "lang=" + LanguageUtil.getLanguage4Api(AppModule.provideContext()));
            cookieManager.setCookie(url, "build=" + PackageUtil.getVersionCode(AppModule.provideContext()));

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
