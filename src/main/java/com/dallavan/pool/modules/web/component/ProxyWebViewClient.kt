/*
 * Decides how a WebView handles navigation. URLs starting with http, https or file load normally;
 * others are tried in order as a tel dial, a LinkJumper jump, then any app able to view the URI,
 * and the first to succeed keeps the WebView from loading it. A handled URL whose path equals one
 * of two string resources also finishes the activity. A clearHistory flag, when set, wipes WebView
 * history on the next history update.
 */
package com.dallavan.pool.modules.web.component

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
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.web.link.LinkJumper
import java.net.URLDecoder

class ProxyWebViewClient(private var activity: Activity?, private val mWebView: WebView) : WebViewClient() {
    /**
     * When true, the next doUpdateVisitedHistory resets it and clears history, so one set gives
     * one clear.
     */
    private var clearHistory = false

    /**
     * 是否需要处理该tel拨打电话的协议,如果该url不是以tel:开头,就不处理,返回false,否则直接拨打电话返回true
     *
     * @param context context
     * @param url     url
     * @return true为处理该tel条约
     */
    private fun processTel(context: Context?, url: String): Boolean {
        var url = url
        val processTel = url.startsWith("tel:")
        if (processTel) {
            try {
                // Plus signs become %2B first because URLDecoder turns + into a space; e.g.
                // tel:+1%20555 decodes to tel:+1 555. On a decode failure the raw URL is kept.
                url = URLDecoder.decode(url.replace("+", "%2B"), "UTF-8")
            } catch (ignore: Exception) {
            }
            // DIAL opens the dialer with the number filled in; NEW_TASK lets a non-activity
            // context start it.
            val intent = Intent("android.intent.action.DIAL", Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The result depends only on the tel: prefix, so true is returned even when context is
            // null or starting fails.
            if (context != null) {
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    logE(TAG,e.message)
                }
            }
        }
        logD(TAG, "processTelProtocol: $processTel")
        return processTel
    }

    private fun processOtherProtocol(url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starts the intent only if some installed activity resolves it, checked through the app
        // context's package manager.
        val processOtherProtocol = intent.resolveActivity(AppModule.provideContext().packageManager) != null
        if (processOtherProtocol) {
            activity!!.startActivity(intent)
        }
        logD(TAG, "processOtherProtocol: $processOtherProtocol")
        return processOtherProtocol
    }

    /**
     * 更新webView历史纪录
     *
     * @param view      view
     * @param url       url
     * @param isReload  isReload
     */
    override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Clearing here, after the entry is recorded, keeps the page just visited while earlier
        // entries are dropped.
        if (clearHistory) {
            clearHistory = false
            mWebView.clearHistory()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        logD(TAG, "onPageStarted  url = $url")
    }

    fun release() {
        activity = null
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        // Logs each resource request, then returns the base result, null, so WebView loads it
        // normally.
        logD(TAG, "shouldInterceptRequest  request = " + request.url)
        return super.shouldInterceptRequest(view, request)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        logD(TAG, "shouldOverrideUrlLoading,url = $url")
        // The http prefix also covers https; these schemes stay inside the WebView.
        if (url.startsWith(HTTP) || url.startsWith(HTTPS) || url.startsWith(FILE)) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        // Short-circuit order matters: a successful tel dial skips LinkJumper, and a successful
        // jump skips the generic view intent; if all three fail, default handling applies.
        if (!processTel(activity, url)
            && !LinkJumper.jumpToUri(activity!!, url)
            && !processOtherProtocol(url)) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        //页面结束当前活动
        val path = Uri.parse(url).path
        if (activity?.getString(R.string.web_url_end_path_1) == path
            || activity?.getString(R.string.web_url_end_path_2) == path) {
            activity?.finish()
        }
        // True stops the WebView from loading the URL itself.
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        logD(TAG, "shouldOverrideUrlLoading  request")
        // Logs only and leaves the decision to the base class.
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {
        /**
         * Prefixes are compared without "://", so any URL starting with these letters counts.
         */
        private const val FILE = "file"
        private const val HTTP = "http"
        private const val HTTPS = "https"
        private const val TAG = "ProxyWebViewClient"
    }
}
