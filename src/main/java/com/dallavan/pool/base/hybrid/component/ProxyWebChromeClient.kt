/*
 * Feeds page progress and titles into a WebActivity and opens a system file picker when a page
 * asks for a file. Either chooser entry point stores its callback in a public field and starts the
 * picker for result under FILE_CHOOSER_RESULT_CODE, so the result can be matched and returned
 * through that field. After release, nothing reaches the activity.
 */
package com.dallavan.pool.base.hybrid.component

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.databinding.ActivityWebviewBinding

class ProxyWebChromeClient(
    private var activity: WebActivity?,
    private val title: String
) : WebChromeClient() {

    var uploadMessage: ValueCallback<Uri>? = null
    var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    private fun openImageChooserActivity() {
        try {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            // Any MIME type is allowed, and CATEGORY_OPENABLE limits choices to content that can
            // be opened as a stream.
            i.type = "*/*"
            activity?.let {
                val chooserIntent = Intent.createChooser(i, "Image Chooser")
                it.startActivityForResult(chooserIntent, FILE_CHOOSER_RESULT_CODE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        activity?.updateProgress(newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        (activity?.binding as ActivityWebviewBinding?)?.let {
            // A non-empty constructor title wins; if it is empty, a page title such as Help is
            // shown instead.
            it.commonToolbar?.tvCommonTitle?.text = this.title.ifEmpty { title }
        }
    }

    /**
     * @param webView webview
     * @param filePathCallback file path
     * @param fileChooserParams file chooser params
     */
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        uploadMessageAboveL = filePathCallback
        openImageChooserActivity()
        // Returning true tells WebView the app will invoke the stored callback itself.
        return true
    }

    /**
     * @param uploadMsg upload msg
     */
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        uploadMessage = uploadMsg
        openImageChooserActivity()
    }

    fun release() {
        activity = null
    }

    companion object {
        const val FILE_CHOOSER_RESULT_CODE = 10000 // File select
    }
}
