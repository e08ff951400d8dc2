/*
 * Hosts one WebView page opened through a deep-link URI, whose "url" or "html" query parameter
 * dealIntent copies into fields that loadUrl later reads. initViews configures the WebView and
 * registers for EventBus, and initDatas loads the page: inline HTML wins over the URL, and a URL
 * gets cookies synced first. RefreshEvent posts reload or close the page, and file-chooser results
 * are handed back to ProxyWebChromeClient's pending callbacks. Long-pressing an image on a poster
 * page saves it, asking for storage permission below Android Q. Back and close actions may post
 * CloseUpdateLoginPwdEvent, and onDestroy tears the WebView down and clears cookies.
 */
package com.dallavan.pool.base.hybrid

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.bridge.NativeInterface
import com.dallavan.pool.base.hybrid.component.ProxyWebChromeClient
import com.dallavan.pool.base.hybrid.component.ProxyWebViewClient
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.base.hybrid.util.CookieUtil
import com.dallavan.pool.databinding.ActivityWebviewBinding
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.FileUtil
import com.dallavan.pool.utils.PackageUtil
import com.dallavan.pool.core.common.log.Logger
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent

class WebActivity : BaseBindingActivity<ActivityWebviewBinding>() {
    /**
     * Set from the intent or replaced by a non-empty RefreshEvent URL; onRefresh reloads it when
     * the event carries no URL.
     */
    private var mUrl: String? = null
    /**
     * Raw markup from the intent; when non-empty, loadUrl loads it and ignores mUrl.
     */
    private var mHtml: String? = null
    private var mWebViewClient: ProxyWebViewClient? = null
    private var mWebChromeClient: ProxyWebChromeClient? = null
    private var mNativeInterface: NativeInterface? = null
    /**
     * Base64 image kept while the permission dialog is shown, because the launcher callback only
     * receives the grant result.
     */
    private var pendingImageData: String? = null

    /**
     * Registered during field initialization, since AndroidX requires registerForActivityResult to
     * be called before the activity is started.
     */
    private val requestPermissionLauncher
        : ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    )
    { isGranted: Boolean ->
        if (isGranted) {
            // Permission is granted. Continue the action or workflow in your app.
            pendingImageData?.let { saveImage(it) }
        } else {
            this@WebActivity.toast(getString(R.string.encryption_key_permission_disable))
        }
        // Cleared after both outcomes, so a denied request leaves nothing behind for the next
        // launch.
        pendingImageData = null
    }

    override fun getTitleId(): Int {
        return R.string.bbi_webview
    }

    override fun showProgress() {
        binding!!.progressBar.visibility = View.VISIBLE
    }

    override fun dealIntent() {
        super.dealIntent()
        // With no intent data both fields stay null, and loadUrl then loads nothing.
        val uri = intent.data ?: return
        mUrl = uri.getQueryParameter("url")
        mHtml = uri.getQueryParameter("html")
    }

    /**
     * 100 hides the bar; any other value, e.g. 40, shows it with that progress.
     */
    fun updateProgress(progress: Int) {
        if (progress == 100) {
            binding!!.progressBar.visibility = View.GONE
        } else {
            binding!!.progressBar.visibility = View.VISIBLE
            binding!!.progressBar.progress = progress
        }
    }

    override fun initViews() {
        initWebView()
        // Registration is what lets onRefresh receive RefreshEvent posts.
        EventBus.getDefault().register(this)
    }

    override fun initDatas() {
        loadUrl()
    }

    /**
     * Applies settings, the user agent, both proxy clients and the JS bridge, then installs the
     * long-press saver.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings: WebSettings = binding!!.webView.settings

        webSettings.domStorageEnabled = true // 开启dom
        webSettings.javaScriptEnabled = true // 是否加载js
        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.useWideViewPort = true

        // 缩放
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小

        webSettings.builtInZoomControls = false // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.displayZoomControls = false // 隐藏原生的缩放控件
        setCacheMode(webSettings)

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // 不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.allowFileAccessFromFileURLs = false

        //关闭调试模式
        WebView.setWebContentsDebuggingEnabled(false)

        // 设置自定义 UserAgent
        val userAgent = webSettings.userAgentString + ";SamplePool_Android;" +
                "V_" + PackageUtil.getVersionCode(AppModule.provideContext())
        // Appends an app marker and "V_" plus the version code, e.g. version code 12 yields
        // "...;SamplePool_Android;V_12".
        webSettings.setUserAgentString(userAgent)

        binding!!.webView.isHorizontalScrollBarEnabled = false
        binding!!.webView.isVerticalScrollBarEnabled = false

        // 设置setWebChromeClient对象
        mWebChromeClient = ProxyWebChromeClient(this, "")
        binding!!.webView.webChromeClient = mWebChromeClient

        // 设置setWebViewClient对象
        mWebViewClient = ProxyWebViewClient(this, binding!!.webView)
        binding!!.webView.webViewClient = mWebViewClient!!

        mNativeInterface = NativeInterface()
        // Exposes the bridge object to page scripts under the name "jsBridge"; releaseWebView
        // removes the same name.
        binding!!.webView.addJavascriptInterface(mNativeInterface!!.jsToAndroidBridge, "jsBridge")

        savePosterImage()
    }

    private fun loadUrl() {
        var html = mHtml
        if (!html.isNullOrEmpty()) {
            // The markup is base64-encoded and loaded with the "base64" encoding, so characters
            // such as '#' or '%' are not read as URL syntax.
            val bytes: ByteArray = html.toByteArray()
            html = Base64.encodeToString(bytes, Base64.NO_PADDING)
            binding!!.webView.loadData(html, "text/html", "base64")
        } else if (!mUrl.isNullOrEmpty()) {
            // Cookies are synced before loadUrl so the first request already carries them.
            CookieUtil.synCookies(mUrl, binding!!.webView)
            binding!!.webView.loadUrl(mUrl!!)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only the file-chooser request is handled, and only while ProxyWebChromeClient has a
        // pending callback.
        if (requestCode == ProxyWebChromeClient.FILE_CHOOSER_RESULT_CODE) {
            if (mWebChromeClient!!.uploadMessage == null && mWebChromeClient!!.uploadMessageAboveL == null) {
                return
            }
            var result: Uri? = null
            // A cancelled or failed pick leaves result null, which the legacy callback still
            // receives.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.data
            }
            // The multi-URI callback takes precedence when both callbacks are set.
            if (mWebChromeClient!!.uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent)
            } else if (mWebChromeClient!!.uploadMessage != null) {
                mWebChromeClient!!.uploadMessage?.onReceiveValue(result)
                mWebChromeClient!!.uploadMessage = null
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onActivityResultAboveL(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != ProxyWebChromeClient.FILE_CHOOSER_RESULT_CODE) {
            return
        }
        // Stays null on cancel or when no data came back, and that null is still delivered.
        var results: Array<Uri>? = null
        if (mWebChromeClient?.uploadMessageAboveL == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            if (data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                // A multiple selection arrives as clipData; e.g. three picked files give a
                // three-element array of their URIs.
                if (clipData != null) {
                    results = Array(clipData.itemCount) { Uri.EMPTY }
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                // When dataString is present, it replaces any clipData array with a single URI.
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }
        // 取消选择时也需回调 null，否则文件选择无法再次触发
        mWebChromeClient?.uploadMessageAboveL?.onReceiveValue(results)
        // Clearing the callback lets the chrome client accept the next chooser request.
        mWebChromeClient?.uploadMessageAboveL = null
    }

    /**
     * Back first walks the WebView history; only with no history left does it run the reset check
     * and leave.
     */
    override fun onBackPressed() {
        if (binding!!.webView.canGoBack()) {
            binding!!.webView.goBack()
        } else {
            handlerReset()
            super.onBackPressed()
        }
    }

    /**
     * Toolbar back follows the same history-first rule as the system back key.
     */
    override fun onBackClick() {
        if (binding!!.webView.canGoBack()) {
            binding!!.webView.goBack()
        } else {
            handlerReset()
            super.onBackClick()
        }
    }

    private fun handlerReset() {
        try {
            val url = binding!!.webView.url
            Logger.d(TAG, "backClick url = $url")
            if ("/reset" == Uri.parse(url).path) {
                val resetEvent = CloseUpdateLoginPwdEvent()
                EventBus.getDefault().post(resetEvent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWebView()
    }

    /**
     * Releases both proxy clients, clears cookies and removes the bridge, then detaches the view
     * from its parent before destroy(); an exception prints and skips the remaining steps.
     */
    private fun releaseWebView() {
        try {
            if (mWebChromeClient != null) {
                mWebChromeClient!!.release()
            }
            if (mWebViewClient != null) {
                mWebViewClient!!.release()
            }
            CookieUtil.clearCookies(AppModule.provideContext())
            binding!!.webView.removeJavascriptInterface("jsBridge")
            binding!!.webView.webChromeClient = null
            binding!!.webView.setTag(null)
            binding!!.webView.stopLoading()
            binding!!.webView.clearFormData()
            binding!!.webView.clearHistory()
            binding!!.webView.clearSslPreferences()
            binding!!.webView.clearCache(true)
            binding!!.webView.removeAllViews()
            val viewGroup = binding!!.webView.parent as ViewGroup
            viewGroup.removeView(binding!!.webView)
            binding!!.webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes base64 (flag 0 is Base64.DEFAULT) to a bitmap, checks storage, and saves through
     * FileUtil, whose Boolean picks the toast; the progress dialog is dismissed on success and on
     * error.
     */
    private fun saveImage(imageData: String) {
        showProgressDialog(false)
        Observable.just(imageData)
            .map { image: String ->
                val byteImages = Base64.decode(image, 0)
                // decodeByteArray returns null for bytes it cannot decode, and RxJava 2 rejects a
                // null from map, so that case reaches onError.
                BitmapFactory.decodeByteArray(byteImages, 0, byteImages.size)
            }
            .flatMap { bitmap: Bitmap ->
                // Checks if external storage is available for read and write
                if (!FileUtil.isExternalStorageWritable()) {
                    // An unwritable storage state ends in the observer's error path rather than in
                    // onSuccess.
                    return@flatMap Observable.error<Boolean>(Throwable("Storage is unavailable"))
                }
                Observable.just(
                    FileUtil.saveImage(bitmap)
                )
            }
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<Any?>(this) {
                override fun onSuccess(result: Any?) {
                    dismissProgressDialog()
                    // The result is the Boolean from FileUtil.saveImage: false shows the failure
                    // toast and true the success toast.
                    if (!(result as Boolean)) {
                        toast(getString(R.string.save_image_fail))
                    } else {
                        toast(getString(R.string.save_image_sucesseed))
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }
            })
    }

    private fun savePermission(imageData: String) {
        // Stored before launching, so the launcher callback can finish the save after a grant.
        pendingImageData = imageData
        requestPermissionLauncher.launch(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun savePosterImage() {
        // Acts only when the current page URL is http(s) and contains "poster"; otherwise it
        // returns false and the WebView keeps its default long-press behaviour.
        binding!!.webView.setOnLongClickListener setOnLongClickListener@{ view: View? ->
            try {
                val message = binding!!.webView.url

                if (message.isNullOrEmpty() || (!message.startsWith("https://") && !message.startsWith("http://")) || !message.contains(
                        "poster"
                    )
                ) return@setOnLongClickListener false
                val hitTestResult = binding!!.webView.hitTestResult
                // Only image hits are handled, and they consume the long press even when no image
                // URL is available.
                if (hitTestResult.type == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 获取点击图片url
                    val picUrl = hitTestResult.extra
                    logD(TAG, "picUrl = $picUrl")
                    if (!picUrl.isNullOrEmpty()) {
                        // 处理base64图片
                        val imageBase64 = picUrl.replaceFirst("data:image/png;base64,".toRegex(), "")
                        // From Android Q the image is saved without requesting
                        // WRITE_EXTERNAL_STORAGE; older versions request it first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            saveImage(imageBase64)
                        } else {
                            savePermission(imageBase64)
                        }
                    }
                    return@setOnLongClickListener true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            false
        }
    }

    private fun setCacheMode(webSettings: WebSettings) {
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
    }

    /**
     * Runs on the main thread. A finishing event whose poolUrl path matches either detail string
     * resource closes the page instead of reloading. Otherwise a non-empty event URL replaces
     * mUrl, and the page is blanked and reloaded with synced cookies; e.g. an event with an empty
     * URL reloads the current mUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refreshEvent: RefreshEvent) {
        val webView = binding!!.webView
        Logger.d(TAG, "mUrl = $mUrl")
        val poolUrl = refreshEvent.poolUrl
        if (refreshEvent.isFinish && poolUrl.isNotEmpty()) {
            val path = Uri.parse(poolUrl).path
            if (getString(R.string.package_detail) == path || getString(R.string.oder_detail_url) == path) {
                finish()
                return
            }
        }
        val newUrl = refreshEvent.url
        if (newUrl.isNotEmpty()) {
            Logger.d(TAG, "newUrl = $newUrl")
            mUrl = newUrl
        }
        if (mUrl.isNullOrEmpty()) {
            return
        }
        // Empties the current document through a javascript: URL before the real load starts.
        webView.loadUrl("javascript:document.open();document.close();")
        CookieUtil.synCookies(mUrl, webView)
        webView.loadUrl(mUrl!!)
    }

    override fun getImageRightIconId(): Int {
        //关闭图标
        return R.drawable.ic_close
    }

    /**
     * The close icon ignores history: it runs the reset check and then finishes.
     */
    override fun onRightImageClick() {
        handlerReset()
        finish()
    }

    companion object {
        private const val TAG = "BaseHybridActivity"
        fun forward2Web(context: Context?, url: String?) {
            if (context == null) {
                return
            }
            val builder: Uri.Builder = Uri.Builder()
            builder.scheme(LinkInfo.SCHEME).authority(LinkInfo.HOST).appendPath("h5page")
                .appendQueryParameter("url", url)
            val intent: Intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setData(builder.build())
            if (context is Application) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // 跳转到自己App的Activity
            intent.setPackage(context.getPackageName())
            context.startActivity(intent)
        }
    }
}
