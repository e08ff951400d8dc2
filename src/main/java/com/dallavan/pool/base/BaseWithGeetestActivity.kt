/*
 * Wraps a Geetest captcha client around the binding activity's lifecycle. initCommonOperation
 * builds the client only when a subclass returns true from isNeedGeetest. Configuration changes
 * and destruction are then forwarded to the client, and window attach and detach toggle a flag.
 * startGeetest runs a verification only while the window is attached, and a successful result
 * reaches the subclass through onGeetestResult with the tag that was passed in.
 */
package com.dallavan.pool.base

import android.content.res.Configuration
import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.dallavan.pool.config.UrlConfig
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.utils.LanguageUtil
import androidx.viewbinding.ViewBinding

abstract class BaseWithGeetestActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {
    private var mGTCaptcha4Client: GTCaptcha4Client? = null
    /**
     * Tag from the latest startGeetest call, read by the success listener when the result arrives.
     */
    private var mTag = 0
    var IS_ATTACHED_TO_WINDOW = false

    private fun initGeetest() {
        val params: MutableMap<String, Any> = HashMap()
        params["protocol"] = "https://"
        params["useLocalOffline"] = false
        params["loading"] = ""
        val builder = GTCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage(LanguageUtil.getLanguage4Geetest(AppModule.provideContext()))
            .setTimeOut(10 * 1000)
            .setCanceledOnTouchOutside(false)
            .setDialogStyle("Base_Dialog")
            .setParams(params)
        mGTCaptcha4Client = GTCaptcha4Client.getClient(this)
            .init(UrlConfig.API_KEY, builder.build())
    }

    override fun initCommonOperation() {
        super.initCommonOperation()
        // Unless a subclass returns true here, the client stays null and every later call on it is
        // skipped.
        if (isNeedGeetest()) {
            initGeetest()
        }
    }

    /**
     * The default is false, so Geetest stays off until a subclass opts in.
     */
    open fun isNeedGeetest(): Boolean {
        return false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        IS_ATTACHED_TO_WINDOW = true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mGTCaptcha4Client?.configurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        mGTCaptcha4Client?.destroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        IS_ATTACHED_TO_WINDOW = false
    }

    open fun onGeetestResult(tag: Int, geetest: String?) {
        //使用场景的页面实现该接口
    }

    fun startGeetest(tag: Int = 0) {
        logD(TAG, "startGeetest")
        if (IS_ATTACHED_TO_WINDOW && isNeedGeetest()) {
            // Stored in a field so the callback reports the tag of the most recent request.
            mTag = tag
            mGTCaptcha4Client
                ?.addOnSuccessListener { result, message ->
                    dismissProgressDialog()
                    // A false result only dismisses the progress dialog, and onGeetestResult is
                    // not called.
                    if (result) {
                        logD(TAG, message)
                        onGeetestResult(mTag, message)
                    }
                }
                ?.addOnFailureListener { logD(TAG, "OnFailure:$it"); dismissProgressDialog() }
                ?.addOnWebViewShowListener {
                    logD(
                        TAG,
                        "OnWebViewShow,thread = " + Thread.currentThread().name
                    )
                    dismissProgressDialog()
                }?.verifyWithCaptcha()
        }
    }

    companion object {
        private const val TAG = "BaseWithGeetestActivity"
    }
}
