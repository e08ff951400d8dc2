/*
 * Forwards WebView chrome events to a WebActivity: loading progress, page title, fullscreen video
 * and file chooser requests. A file chooser request stores its callback in uploadMessage or
 * uploadMessageAboveL, then opens a system chooser with FILE_CHOOSER_RESULT_CODE, leaving the
 * stored callback for whoever handles that result. After release the activity is null and every
 * forward does nothing.
 */
package com.dallavan.pool.modules.web.component

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dallavan.pool.modules.web.WebActivity

class ProxyWebChromeClient(private var activity: WebActivity?, private val title: String) :
    WebChromeClient() {
    /**
     * Callback for the single-file openFileChooser path.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback for the multi-file onShowFileChooser path.
     */
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    private fun openImageChooserActivity() {
        try {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is accepted, not only images.
            i.type = "*/*"
            activity?.startActivityForResult(
                Intent.createChooser(i, "Image Chooser"),
                FILE_CHOOSER_RESULT_CODE
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onHideCustomView() {
        activity?.onHideVideoFullScreen()
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity?.updateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        // The title given at construction wins; the page title shows only when it is empty, e.g.
        // "" and page "Home" shows Home.
        activity?.binding?.commonToolbar?.tvCommonTitle?.text = this.title.ifEmpty { title }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        activity?.onShowVideoFullScreen(view, callback)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        uploadMessageAboveL = filePathCallback
        openImageChooserActivity()
        // Returning true tells WebView the request is handled and filePathCallback will be invoked
        // later.
        return true
    }

    // Single-file chooser callback, opens the same chooser as onShowFileChooser
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        uploadMessage = uploadMsg
        openImageChooserActivity()
    }

    fun release() {
        // Drops the activity reference so this client stops reaching the activity; later callbacks
        // become no-ops.
        activity = null
    }

    companion object {
        const val FILE_CHOOSER_RESULT_CODE = 10000
    }
}
