/*
 * Runs the same GeeTest v4 captcha flow as BaseGeetestActivity for view-binding activities built
 * on BaseBindingActivity. The client is created in initCommonOperation rather than requestDatas.
 * Window attachment is tracked here: IS_ATTACHED_TO_WINDOW is set in onAttachedToWindow and
 * cleared in onDetachedFromWindow. startGeetest does nothing unless that flag is true and
 * isNeedGeetest returns true. Unlike BaseGeetestActivity, startGeetest shows no progress dialog of
 * its own, though its listeners still call dismissProgressDialog.
 */
package com.dallavan.pool.base.base

import android.content.res.Configuration
import androidx.viewbinding.ViewBinding
import com.geetest.captcha.GTCaptcha4Client
import com.geetest.captcha.GTCaptcha4Config
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.geetest.GeetestData
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LanguageUtil
import org.json.JSONObject
import com.dallavan.pool.config.ResourceUrls
/**
 * 极验使用
 */
abstract class BaseWithGeetestActivity<VB : ViewBinding>: BaseBindingActivity<VB>()  {

    /**
     * Null unless initCommonOperation built it; every use goes through ?. so a missing client is a
     * no-op.
     */
    private var mGTCaptcha4Client: GTCaptcha4Client? = null
    /**
     * Read by the success listener when it fires, so it carries the tag of the most recent
     * startGeetest call.
     */
    private var mTag: Int = 0

    companion object {
        /**
         * Uses the same tag string as BaseGeetestActivity, so both classes log under one name.
         */
        private const val TAG = "BaseGeetestActivity"
    }

    /**
     * Gate for startGeetest, kept in step with the window lifecycle callbacks below.
     */
    var IS_ATTACHED_TO_WINDOW = false

    /**
     * 获取极验验证数据
     */
    private fun getGeetestData() {
        HttpRequestManager.createApi(PoolApi::class.java).getGeetestData()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<GeetestData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    this@BaseWithGeetestActivity.toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<GeetestData>) {
                    dismissProgressDialog()
                    if (httpResult.code == 0) {
                        val geetestData = httpResult.data ?: return
                        try {
                            val json = JSONObject()
                            json.put("success", 1)
                            json.put("challenge", geetestData.challenge)
                            json.put("gt", geetestData.gt)
                            json.put("new_captcha", geetestData.new_captcha)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        this@BaseWithGeetestActivity.toast(httpResult.message)
                    }
                }
            })
    }

    /**
     * 初始化Geetest
     */
    private fun initGeetest() {
        // Extra parameters handed to the captcha config through setParams.
        val param = HashMap<String, Any>()
        param["protocol"] = "https://"
        param["useLocalOffline"] = false
        param["loading"] = ""
        // The language comes from the application context, and the timeout is 10 * 1000, i.e.
        // 10000.
        val config = GTCaptcha4Config.Builder()
            .setDebug(false)
            .setLanguage(LanguageUtil.getLanguage4Geetest(AppModule.provideContext()))
            .setTimeOut(10 * 1000)
            .setCanceledOnTouchOutside(false)
            .setDialogStyle("Base_Dialog")
            .setParams(param)
            .build()
        // Binds the client to this activity with the captcha id and the config above.
        mGTCaptcha4Client =
            GTCaptcha4Client.getClient(this).init(ResourceUrls.CAPTCHA_ID, config)
    }

    /**
     * 通过极验返回的数据
     */
    open fun onGeetestResult(tag: Int, geetest: String?) {}

    override fun initCommonOperation() {
        super.initCommonOperation()
        // isNeedGeetest must already return true here; otherwise no client exists for
        // startGeetest.
        if (isNeedGeetest()) {
            initGeetest()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // From this point startGeetest can proceed.
        IS_ATTACHED_TO_WINDOW = true
    }

    /**
     * 屏幕方向改变
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwards configuration changes, such as rotation, to an existing client.
        mGTCaptcha4Client?.configurationChanged(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the client after the activity's own teardown.
        mGTCaptcha4Client?.destroy()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, startGeetest calls are ignored.
        IS_ATTACHED_TO_WINDOW = false
    }


    /**
     * 开始请求极验
     */
    fun startGeetest(tag: Int = 0) {
        logD(TAG, "startGeetest")
        // Both checks must pass; otherwise the tag is not stored and no listeners are added.
        if (IS_ATTACHED_TO_WINDOW && isNeedGeetest()) {
            mTag = tag
            // The success listener dismisses the dialog even when isSuccess is false; only a true
            // result reaches onGeetestResult.
            mGTCaptcha4Client?.addOnSuccessListener { isSuccess, result ->
                dismissProgressDialog()
                // result 即二次验证需要的入参validate
                if (isSuccess) {
                    logD(TAG, result)
                    // Subclasses receive the stored tag, which tells them which startGeetest call
                    // the result belongs to.
                    onGeetestResult(mTag, result)
                }
            }?.addOnFailureListener {
                logD(TAG, "OnFailure:$it")
                dismissProgressDialog()
            }?.addOnWebViewShowListener {
                logD(TAG, "OnWebViewShow,thread = ${Thread.currentThread().name}")
                // Dismisses any progress dialog once the captcha web view is visible.
                dismissProgressDialog()
            }?.verifyWithCaptcha()
        }
    }

    /**
     * 是否需要极验
     */
    open fun isNeedGeetest() = false
}
