/*
 * Shows web content in a WebView, loading either an inline HTML string or a URL taken from query
 * parameters on the launching intent's data URI. dealIntent stores those parameters, initWebView
 * configures the view, attaches the proxy clients and the JS bridge and installs the poster
 * long-press handler, and loadUrl then loads the content. The chrome client reports progress,
 * fullscreen video and file-chooser results back through the public methods here and through
 * onActivityResult. Login refresh events reload the page with fresh cookies or close the screen,
 * and onDestroy tears the WebView down.
 */
package com.dallavan.pool.modules.web

import android.Manifest
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.config.HelpUrls
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isWebViewAvailable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.network.ApiException
import com.dallavan.pool.databinding.ActivityWebviewBinding
import com.dallavan.pool.modules.login.AuthRepository
import com.dallavan.pool.modules.mine.safecenter.login.pwd.LoginPwdRepository
import com.dallavan.pool.modules.web.bridge.NativeInterface
import com.dallavan.pool.modules.web.component.ProxyWebChromeClient
import com.dallavan.pool.modules.web.component.ProxyWebViewClient
import com.dallavan.pool.modules.web.util.CookieUtil
import com.dallavan.pool.utils.FileUtil
import com.dallavan.pool.utils.PackageUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    /**
     * Kept in fields so onActivityResult and releaseWebView can reach the same instances that
     * initWebView attached to the view.
     */
    private var webViewClient: ProxyWebViewClient? = null
    private var webChromeClient: ProxyWebChromeClient? = null
    private var nativeInterface: NativeInterface? = null
    /**
     * Non-null exactly while a fullscreen video view is shown; onBackClick and
     * onHideVideoFullScreen use it to tell whether fullscreen is active.
     */
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * Set from the intent and replaced by onWebLoginRefresh when a refresh carries a non-empty
     * URL.
     */
    private var url: String? = null
    /**
     * When non-empty, takes precedence over url in loadUrl.
     */
    private var html: String? = null

    /**
     * Holds the base64 image payload while the permission dialog is open, because the result
     * callback receives only the grant flag.
     */
    private var pendingImageData: String? = null
    /**
     * Registered as a property initializer so the launcher exists before the activity starts, as
     * the Activity Result API requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                pendingImageData?.let { saveImage(it) }
            } else {
                toast(getString(R.string.web_storage_permission_denied))
            }
            // Cleared on both grant and denial so a later result cannot save a stale image.
            pendingImageData = null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Check WebView is available; without one the screen finishes here and the base's
        // onCreate then builds no views.
        if (!isWebViewAvailable(this)) {
            toast("WebView is not available")
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun dealIntent() {
        super.dealIntent()
        // 处理网页地址
        val uri = intent.data ?: return
        url = uri.getQueryParameter("url")
        html = uri.getQueryParameter("html")
    }

    override fun getImageRightIconId(): Int = R.drawable.ic_close

    /**
     * The close icon runs the same reset-path check as leaving by back, then finishes regardless
     * of web history.
     */
    override fun onRightImageClick() {
        handlerReset()
        finish()
    }

    override fun initViews() {
        initWebView()
        // The collection runs in lifecycleScope, so it stops when the activity is destroyed; each
        // emitted refresh may reload or close the page.
        lifecycleScope.launch {
            AuthRepository.get().webLoginRefreshes.collect { refresh ->
                onWebLoginRefresh(refresh)
            }
        }
    }

    override fun initDatas() {
        loadUrl()
    }

    override fun getTitleId(): Int = R.string.app_name

    private fun initWebView() {
        try {
            val setting = binding.webView.settings
            setting.javaScriptEnabled = true
            setting.useWideViewPort = true
            setting.loadWithOverviewMode = true
            setting.builtInZoomControls = false
            setting.displayZoomControls = false
            setting.domStorageEnabled = true
            setting.cacheMode = WebSettings.LOAD_NO_CACHE
            setting.allowFileAccessFromFileURLs = false
            WebView.setWebContentsDebuggingEnabled(false)
            // Appends an app marker and the version code to the default agent; for version code 42
            // the suffix is ";DallaVan_Android;V_42".
            setting.userAgentString = setting.userAgentString + ";DallaVan_Android;V_" + PackageUtil.getVersionCode(AppModule.provideContext())
            binding.webView.isHorizontalScrollBarEnabled = false
            binding.webView.isVerticalScrollBarEnabled = false
            webChromeClient = ProxyWebChromeClient(this, "")
            binding.webView.webChromeClient = webChromeClient
            webViewClient = ProxyWebViewClient(this, binding.webView)
            binding.webView.webViewClient = webViewClient!!
            nativeInterface = NativeInterface()
            // Exposed to page scripts under the name jsBridge; releaseWebView removes it by the
            // same name, so the two strings must match.
            binding.webView.addJavascriptInterface(nativeInterface!!.jsToAndroidBridge, "jsBridge")
            savePosterImage()
        } catch (e: Exception) {
            Logger.e("WebActivity", "Failed to initialize WebView", e)
            finish()
        }
    }

    private fun loadUrl() {
        val webView = binding.webView
        // The HTML string's bytes are base64-encoded and loaded with the base64 encoding flag;
        // otherwise cookies are synced before loadUrl so the first request already carries them.
        if (html?.isNotEmpty() == true) {
            webView.loadData(Base64.encodeToString(html?.toByteArray(), Base64.NO_PADDING), "text/html", "base64")
        } else {
            val mUrl = url
            if (!mUrl.isNullOrEmpty()) {
                CookieUtil.synCookies(mUrl, webView)
                webView.loadUrl(mUrl)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only results for request code 10000 are handled; others are left to the base
        // implementation.
        if (requestCode == 10000) {
            // Nothing to deliver when the chrome client holds neither pending upload callback.
            if (webChromeClient!!.uploadMessage == null && webChromeClient!!.uploadMessageAboveL == null) {
                return
            }
            // A cancelled pick or a missing intent yields null for the single-value callback.
            val result = if (intent == null || resultCode != RESULT_OK) null else intent.data
            // The array callback wins when both are pending; the single-value callback is cleared
            // after use so a later request can set a new one.
            if (webChromeClient!!.uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent)
            } else if (webChromeClient!!.uploadMessage != null) {
                webChromeClient!!.uploadMessage?.onReceiveValue(result)
                webChromeClient!!.uploadMessage = null
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode != 10000) return
        if (webChromeClient?.uploadMessageAboveL == null) return

        var results: Array<Uri>? = null
        // -1 is the value of RESULT_OK; any other result code delivers null.
        if (resultCode == -1) {
            if (intent != null) {
                val dataString = intent.dataString
                val clipData = intent.clipData
                // A multi-select pick fills the array from clipData, but a non-null dataString
                // then replaces it with a single URI, so an intent with both yields only the
                // dataString entry.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i -> clipData.getItemAt(i).uri }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
            }
        }
        // The callback is always invoked, with null on cancel, and then cleared so the WebView's
        // file input can be used again.
        webChromeClient?.uploadMessageAboveL?.onReceiveValue(results)
        webChromeClient?.uploadMessageAboveL = null
    }

    override fun showProgress() {
        binding.progressBar.visibility = View.VISIBLE
    }

    /**
     * A value of 100 hides the bar; any other value, such as 35, shows it and sets its progress to
     * 35.
     */
    fun updateProgress(progress: Int) {
        if (progress == 100) {
            binding.progressBar.visibility = View.GONE
        } else {
            binding.progressBar.visibility = View.VISIBLE
            binding.progressBar.progress = progress
        }
    }

    /**
     * Notifies the login-password repository when the user leaves while on a page whose path
     * isResetPasswordPath accepts; any exception, such as parsing a null current URL, is only
     * printed.
     */
    private fun handlerReset() {
        try {
            val curUrl = binding.webView.url
            Logger.d(TAG, "backClick url = $curUrl")
            val path = Uri.parse(curUrl).path
            if (isResetPasswordPath(path)) {
                LoginPwdRepository.get().notifyResetFlowFinished()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only one custom view at a time: a second request is refused by immediately telling its
     * callback the view was hidden.
     */
    fun onShowVideoFullScreen(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        // If a view already exists then immediately terminate the new one
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback

        // Follow the device sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        // The normal layout is hidden and the video view moved into its own container with system
        // bars hidden, giving a fullscreen display.
        binding.baseLayout.visibility = View.GONE
        binding.flVideoContainer.visibility = View.VISIBLE
        binding.flVideoContainer.addView(view)
        setSystemBarsVisible(false)
    }

    /**
     * Undoes onShowVideoFullScreen; orientation is forced to portrait rather than restored to its
     * earlier value.
     */
    fun onHideVideoFullScreen() {
        if (customView == null) return

        // Force to portrait
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding.flVideoContainer.removeAllViews()
        binding.flVideoContainer.visibility = View.GONE
        binding.baseLayout.visibility = View.VISIBLE
        // Tells the page that fullscreen has ended before the references are dropped.
        customViewCallback?.onCustomViewHidden()
        customView = null
        customViewCallback = null
        setSystemBarsVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWebView() // Release WebView resources
    }

    /**
     * Back first leaves fullscreen video, then walks the web history, and only on the first page
     * runs the reset check and leaves the screen.
     */
    override fun onBackClick() {
        if (customView != null) {
            onHideVideoFullScreen()
        } else {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                handlerReset()
                super.onBackClick()
            }
        }
    }

    /**
     * The bridge and chrome client are detached and the view removed from its parent before
     * destroy; failures are printed so teardown cannot crash onDestroy.
     */
    private fun releaseWebView() {
        try {
            webChromeClient?.release()
            webViewClient?.release()
            binding.webView.removeJavascriptInterface("jsBridge") // Remove js interface.
            binding.webView.webChromeClient = null
            binding.webView.tag = null
            binding.webView.stopLoading()
            binding.webView.clearFormData()
            binding.webView.clearHistory()
            binding.webView.clearSslPreferences()
            binding.webView.clearCache(true)
            binding.webView.removeAllViews()
            (binding.webView.parent as ViewGroup).removeView(binding.webView)
            binding.webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decoding and saving run on the IO dispatcher while a progress dialog shows; the dialog is
     * dismissed on both the success and error paths.
     */
    private fun saveImage(imageData: String) {
        showProgressDialog(false)
        lifecycleScope.launch {
            try {
                val isSuccess = withContext(Dispatchers.IO) {
                    val decodedString = Base64.decode(imageData, Base64.DEFAULT)
                    val decodedBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                    FileUtil.saveImage(decodedBitmap)
                }
                dismissProgressDialog()
                if (isSuccess) {
                    toast(getString(R.string.access_succeed))
                } else {
                    toast(getString(R.string.access_failed))
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                dismissProgressDialog()
                toast(ApiException.handleException(e).message)
            }
        }
    }

    /**
     * The payload must be stored before launching, because the launcher's callback reads it from
     * pendingImageData.
     */
    private fun savePermission(imageData: String) {
        pendingImageData = imageData
        requestPermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Handles long presses only on http or https pages whose URL contains "poster" and only when
     * the press lands on an image.
     */
    private fun savePosterImage() {
        binding.webView.setOnLongClickListener {
            try {
                val url = binding.webView.url
                if (!url.isNullOrEmpty() && (url.startsWith("https://") || url.startsWith("http://")) && url.contains("poster")) {
                    // Only long presses on images are handled.
                    val hitTestResult = binding.webView.hitTestResult
                    if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        val picUrl = hitTestResult.extra
                        logD(TAG, "picUrl = $picUrl")
                        // Only the first png data-URL prefix is stripped; any other prefix stays
                        // on the string passed to the decoder.
                        val regex = Regex("data:image/png;base64,")
                        picUrl?.let {
                            if (it.isNotEmpty()) {
                                val saveData = regex.replaceFirst(it, "")
                                // From Android Q the image is saved directly; older versions ask
                                // for WRITE_EXTERNAL_STORAGE first.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    saveImage(saveData)
                                } else {
                                    savePermission(saveData)
                                }
                            }
                        }
                        // Image hits consume the press even when the image source is empty; every
                        // other case returns false so the default handling runs.
                        return@setOnLongClickListener true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            false
        }
    }

    fun onWebLoginRefresh(refresh: WebLoginRefresh) {
        val webView = binding.webView
        Logger.d(TAG, "mUrl = $url")
        val poolUrl = refresh.poolUrl
        // A finished refresh whose pool URL path matches either of the two string resources closes
        // the screen instead of reloading.
        if (refresh.isFinish && poolUrl.isNotEmpty()) {
            val poolPath = Uri.parse(poolUrl).path
            if (getString(R.string.DallaVan_User_Agreement) == poolPath || getString(R.string.login_required) == poolPath) {
                finish()
                return
            }
        }
        val newUrl = refresh.url
        // An empty refresh URL keeps the current url, so the same page is reloaded with freshly
        // synced cookies.
        if (newUrl.isNotEmpty()) {
            Logger.d(TAG, "newUrl = $newUrl")
            url = newUrl
        }
        val mUrl = url
        if (!mUrl.isNullOrEmpty()) {
            // Clears the current document before cookies are synced and the page is loaded again.
            webView.loadUrl("javascript:document.open();document.close();")
            CookieUtil.synCookies(mUrl, webView)
            webView.loadUrl(mUrl)
        }
    }

    private fun setSystemBarsVisible(visible: Boolean) {
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        if (visible) {
            insetsController.show(WindowInsetsCompat.Type.systemBars())
        } else {
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            // Hidden bars can reappear briefly by swiping from the edge without leaving
            // fullscreen.
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    companion object {
        private const val TAG = "WebActivity"

        /**
         * Opens this screen through a view intent on the app's own scheme and authority with the
         * target in the url query parameter, which dealIntent reads back.
         */
        fun forward2Web(context: Context?, url: String?) {
            if (context == null) return
            if (!isWebViewAvailable(context)) {
                toast("WebView is not available")
                return
            }
            val builder = Uri.Builder()
            builder.scheme(HelpUrls.SCHEME).authority(HelpUrls.AUTHORITY).appendPath("h5page").appendQueryParameter("url", url)
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = builder.build()
            // An Application context has no activity task, so the new-task flag is needed to start
            // an activity from it.
            if (context is Application) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // Restricting the intent to this app's package keeps other apps from resolving the
            // URI.
            intent.setPackage(context.getPackageName())
            context.startActivity(intent)
        }
    }
}
