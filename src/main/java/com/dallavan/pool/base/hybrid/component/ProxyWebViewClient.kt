/*
 * Routes WebView navigation: http and file URLs load normally, while other schemes go in turn to
 * the dialer, LinkJumper, or any app that can view them. A handled link whose path matches the
 * login or sign-up route also finishes the activity. Cookies are synced on page start and on URL
 * overrides, and release drops the activity reference.
 */
package com.dallavan.pool.base.hybrid.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dallavan.pool.R
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.hybrid.link.LinkJumper
import com.dallavan.pool.base.hybrid.util.CookieUtil
import com.dallavan.pool.utils.AppModule
import java.net.URLDecoder

class ProxyWebViewClient(
    private var activity: Activity?,
    private val mWebView: WebView
) : WebViewClient() {

    /**
     * 为 true 时在 doUpdateVisitedHistory 回调中清除 history
     */
    private var clearHistory = false
    /**
     * When clearHistory is set, history is cleared once after the next visited-history update,
     * then the flag resets.
     */
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        if (clearHistory) {
            clearHistory = false
            mWebView.clearHistory()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favIcon: Bitmap?) {
        super.onPageStarted(view, url, favIcon)
        // Cookies are synced on page start only when WebView supplies a favicon.
        if (favIcon != null) {
            CookieUtil.synCookies(url, mWebView)
            logD(TAG, "onPageStarted  url = $url")
        }
    }

    fun release() {
        activity = null
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        logD(TAG, "shouldInterceptRequest  request = ${request.url}")
        return super.shouldInterceptRequest(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logD(TAG, "shouldOverrideUrlLoading,url = $url")
        CookieUtil.synCookies(url, mWebView)
        // Any URL beginning with http, which includes https, or with file is left to the default
        // handling.
        if (url.startsWith(HTTP) || url.startsWith(HTTPS) || url.startsWith(FILE)) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        // Short-circuit order: a tel: URL stops here, then LinkJumper, and only then a generic
        // view intent.
        val handled = processTel(activity, url)
                || LinkJumper.jumpToUri(activity!!, url)
                || processOtherProtocol(url)
        if (!handled) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        val uri = Uri.parse(url).path
        if (activity?.getString(R.string.route_path_activity_login) == uri ||
            activity?.getString(R.string.route_path_activity_sign_up) == uri
        ) {
            if (activity != null) {
                if (activity != null) {
                    activity!!.finish()
                }
            }
        }
        return true

    }

    /**
     * The default implementation forwards to the String overload, so the routing above still
     * applies.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        logD(TAG, "shouldOverrideUrlLoading  request")
        return super.shouldOverrideUrlLoading(view, request)
    }

    private fun processOtherProtocol(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Resolution uses the application context's package manager, and the intent is started
        // only if some activity can handle it.
        val canHandle = intent.resolveActivity(AppModule.provideContext().packageManager) != null
        if (canHandle) {
            activity!!.startActivity(intent)
        }
        logD(TAG, "processOtherProtocol: $canHandle")
        return canHandle
    }

    private fun processTel(context: Context?, url: String): Boolean {
        var url = url
        var isTelUrl = false
        if (url.startsWith("tel:")) {
            try {
                // Plus signs are escaped first so decoding keeps them: tel:+123 becomes
                // tel:%2B123, which decodes back to tel:+123.
                url = URLDecoder.decode(url.replace("+", "%2B"), "UTF-8")
            } catch (e: Exception) {
                // keep the undecoded url
            }
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                logE(TAG, e.message)
            }
            // Any tel: URL counts as handled, even if the dialer fails to start or the context is
            // null.
            isTelUrl = true
        }
        logD(TAG, "processTelProtocol: $isTelUrl")
        return isTelUrl
    }

    companion object {
        private const val TAG = "ProxyWebViewClient"
        private const val HTTP = "http"
        private const val HTTPS = "https"
        private const val FILE = "file"
    }
}
