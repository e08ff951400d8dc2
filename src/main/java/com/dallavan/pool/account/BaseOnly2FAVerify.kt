/*
 * An activity that asks the logged-in user for a second-factor code, either an SMS code or a
 * Google authenticator code, and either sends it to the server or hands it to a subclass hook.
 * initViews calls updateAuthMethod, which picks the starting mode from the methods the account has
 * bound. The switch methods set verifyType, and that value decides the type string sent with the
 * code, how back presses behave and which help page opens. Requesting an SMS code starts a
 * 60-second countdown; canResend, which the switch-to-SMS link also reads, stops a new request
 * while that countdown runs. Subclasses consume the result through useServerVerify,
 * onCaptchaVerify and onTokenReceived, and the business value from the intent goes with both the
 * SMS request and the verification.
 */
package com.dallavan.pool.account

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.trello.rxlifecycle2.android.ActivityEvent
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseActionbarActivity
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.hybrid.HybridUrls
import com.dallavan.pool.main.CommonConfirmDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.widget.edittext.CaptchaInputView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

open class BaseOnly2FAVerify : BaseActionbarActivity() {

    /**
     * Each view is looked up lazily on first access, so none of these may be touched before the
     * content view is set.
     */
    private val captcha_input_code by lazy { findViewById<CaptchaInputView>(R.id.captcha_input_code) }
    private val tx_lost_auth_remind by lazy { findViewById<TextView>(R.id.tx_lost_auth_remind) }
    private val tx_get_sms_code by lazy { findViewById<TextView>(R.id.tx_get_sms_code) }
    private val tx_switch_auth_method by lazy { findViewById<TextView>(R.id.tx_switch_auth_method) }
    private val tx_receive_sms_phone by lazy { findViewById<TextView>(R.id.tx_receive_sms_phone) }
    private val ll_phone_content by lazy { findViewById<LinearLayout>(R.id.ll_phone_content) }

    /**
     * In SMS mode, leaving the page needs confirmation through a dialog, and finish runs only from
     * its confirm listener; in Google mode the page closes at once.
     */
    override fun onBackPressedAction() {
        if (verifyType == AuthMethod.SMS) {
            val message = getString(R.string.close_captcha_page_remind)
            val confirmDialog = CommonConfirmDialog.newInstance(message)
            confirmDialog.setOnConfirmListener { finish() }
            confirmDialog.showDialog(supportFragmentManager)
        } else {
            finish()
        }
    }

    override fun bindListeners() {
        super.bindListeners()

        // 输入完成
        captcha_input_code.setOnInputCompleteListener { authCode ->
            val authType = when (verifyType) {
                AuthMethod.SMS -> {
                    "sms_code"
                }

                AuthMethod.GOOGLE -> {
                    "google_code"
                }
            }

            // useServerVerify returns true unless overridden, so by default the entered code goes
            // to the server; a subclass returning false receives it in onCaptchaVerify instead.
            if (useServerVerify()) {
                verifyWithServer(authCode, authType)
            } else {
                onCaptchaVerify(authCode, authType)
            }
        }

        // 遗失二次验证帮助
        tx_lost_auth_remind.setOnClickListener {
            // Taps that isFastClick rejects are ignored, so a quick double tap opens the help page
            // only once.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            openHelpPage(it)
        }

        // 获取短信验证
        tx_get_sms_code.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            requestSmsCode()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_two_factor_verify
    }

    override fun getTitleResId(): Int = 0

    override fun initViews() {
        super.initViews()
        // The mode is chosen here, after the base class has initialized the views.
        updateAuthMethod()

        // 延时生效手机的聚焦
        captcha_input_code.post {
            captcha_input_code.isFocusable = true
            captcha_input_code.isFocusableInTouchMode = true
            captcha_input_code.requestFocus()
        }
    }

    override fun initTextView() {
        super.initTextView()
        // LinkMovementMethod is what lets the ClickableSpan in the switch text receive taps, and
        // the transparent highlight color hides the tap highlight.
        tx_switch_auth_method.movementMethod = LinkMovementMethod.getInstance()
        tx_switch_auth_method.highlightColor =
            ContextCompat.getColor(this, R.color.transparent)
    }

    /**
     * 刷新二次验证方式， 短信还是 Google
     */
    protected open fun updateAuthMethod() {
        // 根据用户已经绑定的 二次验证方法展示验证输入方式
        if (!AccountUtils.isLogin(AppContext.getContext())) return

        // When both methods are bound, the page opens in Google mode with the phone text already
        // filled in, so the link can switch to SMS later. An SMS code is requested automatically
        // only when the phone is the sole bound method. A logged-out user returns early above,
        // which leaves verifyType at GOOGLE and the views unchanged.
        if (AccountUtils.isBindPhone(AppContext.getContext()) && AccountUtils.isBindGoogle(AppContext.getContext())) {
            // 都绑定了。支持切换
            tx_switch_auth_method.visibility = View.VISIBLE
            switchToGoogleAuth()
            showSmsPhone()

        } else {
            tx_switch_auth_method.visibility = View.GONE
            if (AccountUtils.isBindPhone(AppContext.getContext())) {
                showSmsPhone()
                switchToSmsAuth()
                requestSmsCode()
            } else {
                switchToGoogleAuth()
            }
        }
    }


    /**
     * Fills the receive_sms_phone string with the bound phone number taken from AccountUtils.
     */
    protected  open fun showSmsPhone() {
        tx_receive_sms_phone.text =
            getString(R.string.receive_sms_phone, AccountUtils.getPhone(AppContext.getContext()))
    }


    /**
     * Switches the page to SMS mode without requesting a code; callers call requestSmsCode
     * themselves. The link back to Google appears only if Google is bound, and any partly entered
     * code is cleared.
     */
    protected  open fun switchToSmsAuth() {
        titleView?.text = getString(R.string.sms_verify)
        verifyType = AuthMethod.SMS
        ll_phone_content.visibility = View.VISIBLE
        if (AccountUtils.isBindGoogle(this)) {
            tx_switch_auth_method.text = createSwitchToGoogleSpan()
        } else {
            tx_switch_auth_method.text = null
        }
        captcha_input_code.clearInput()
        tx_lost_auth_remind.text = getString(R.string.sms_auth_lost_tips)
    }

    // 切换到 google 验证码
    /**
     * 切换展示二次验证方式
     */
    protected open fun switchToGoogleAuth() {
        titleView?.text = getString(R.string.google_verify)
        verifyType = AuthMethod.GOOGLE
        // INVISIBLE hides the phone row but keeps its space, so the layout does not move when
        // switching modes.
        ll_phone_content.visibility = View.INVISIBLE
        if (AccountUtils.isBindPhone(this)) {
            tx_switch_auth_method.text = createSwitchToSmsSpan()
        } else {
            tx_switch_auth_method.text = null
        }
        captcha_input_code.clearInput()
        tx_lost_auth_remind.text = getString(R.string.google_auth_lost_tips)
    }

    /**
     * Read by the input listener, back press and openHelpPage; only the switch methods change it.
     */
    protected var verifyType: AuthMethod = AuthMethod.GOOGLE
    protected var business = ""
    private var verifyBusiness: VerifyBusiness = VerifyBusiness.NONE

    override fun handleIntent(intent: Intent) {
        // A missing business extra becomes an empty string, which is then sent as is.
        business = intent.getStringExtra("business") ?: ""
        // The cast needs the intent to carry a VerifyBusiness under "verify_business".
        verifyBusiness =
            intent.getSerializableExtra("verify_business") as VerifyBusiness
    }

    /**
     * 请求短信验证码
     */
    protected  open fun requestSmsCode() {
        // The button is disabled before the request and enabled again only on the failure paths;
        // on success it stays disabled through the countdown.
        tx_get_sms_code.isEnabled = false
        HttpClient.create(ApiService::class.java).getSmsCode(business)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    // A code of 0 is handled as success; any other code re-enables the button and
                    // shows the server message.
                    if (httpResult.code == 0) {
                        startCountdown()
                    } else {
                        tx_get_sms_code.isEnabled = true
                        ToastUtils.show(httpResult.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException.ResponseThrowable) {
                    ToastUtils.show(responseThrowable.message)
                    tx_get_sms_code.isEnabled = true
                }
            })
    }

    /**
     * False from the start of a countdown until it completes or errors; the switch-to-SMS link
     * reads it.
     */
    private var canResend = true

    /**
     * 启动倒计时
     */
    protected open fun startCountdown() {
        canResend = false
        tx_get_sms_code.isEnabled = false
        tx_get_sms_code.setTextColor(ContextCompat.getColor(this, R.color.color_green))
        // With an initial delay of 0, interval emits 0, 1, 2 and so on once per second. take(60)
        // stops after the 60th item, and map turns 0..59 into 60..1, so the label reads "60s"
        // first and "1s" last before onComplete restores it.
        Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(60)
            .map { 60 - it }
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    tx_get_sms_code.isEnabled = true
                    tx_get_sms_code.setTextColor(ContextCompat.getColor(this@BaseOnly2FAVerify, R.color.color_4679f5))
                    tx_get_sms_code.text = getString(R.string.get_sms_code)
                    canResend = true
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onNext(remainSecond: Any) {
                    // The stream is observed as Any, so each item is cast back to Number before
                    // being shown.
                    showRemaining((remainSecond as Number).toLong())
                }

                // The error path restores the same state as completion, so the button does not
                // stay disabled.
                override fun onError(throwable: Throwable) {
                    tx_get_sms_code.isEnabled = true
                    tx_get_sms_code.setTextColor(ContextCompat.getColor(this@BaseOnly2FAVerify, R.color.color_4679f5))
                    tx_get_sms_code.text = getString(R.string.get_sms_code)
                    canResend = true

                }

                private fun showRemaining(remainSecond: Long) {
                    tx_get_sms_code.text = remainSecond.toString() + "s"
                }

            })
    }

    /**
     * Does nothing unless overridden; called only when useServerVerify returns false.
     */
    protected open fun onCaptchaVerify(userAuthCode: String, verifyType: String) {}

    protected open fun useServerVerify(): Boolean = true

    /**
     * ------------Server Verify------------------
     */
    protected open fun verifyWithServer(verifyCode: String, verifyType: String) {
        // Sends business, code and type together; on success the token goes to onTokenReceived. A
        // null token is passed on as an empty string, and a null data field skips the callback.
        HttpClient.create(ApiService::class.java)
            .twoFAVerify(TwoFAVerifyBody(business, verifyCode, verifyType))
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<TokenData>>(this) {
                override fun onSuccess(httpResult: HttpResult<TokenData>) {
                    if (httpResult.code == 0) {
                        httpResult.data?.let { onTokenReceived(it.token ?: "") }
                    } else {
                        ToastUtils.show(httpResult.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException.ResponseThrowable) {
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    protected open fun onTokenReceived(token: String) {}

    /**
     * 切换到 Google 验证的可点击文案
     */
    protected open fun createSwitchToGoogleSpan(): SpannableString {
        // Builds the text as switchAuthText followed by authenticator, and only the authenticator
        // part is clickable and drawn in the link color. For example, with parts of length 4 and
        // 6, the click span covers characters 4 to 10.
        val switchAuthText = getString(R.string.switch_to_2)
        val authenticator = getString(R.string.google_auth_2)
        val colorAccent = ContextCompat.getColor(this, R.color.color_black)
        val colorWhiteSpan = ContextCompat.getColor(this, R.color.color_4679f5)
        val spannableString = SpannableString("$switchAuthText$authenticator")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                switchToGoogleAuth()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, switchAuthText.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(colorAccent), 0, switchAuthText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(colorWhiteSpan), switchAuthText.length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    protected open fun createSwitchToSmsSpan(): SpannableString {
        // 用户选择短信校验 需要启动计时器
        val switchAuthText = getString(R.string.switch_to)
        val authenticator = getString(R.string.input_capcha_sms_auth)
        val colorAccent = ContextCompat.getColor(this, R.color.color_black)
        val colorWhiteSpan = ContextCompat.getColor(this, R.color.color_4679f5)
        val spannableString = SpannableString("$switchAuthText$authenticator")
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 用户选择短信校验
                if (canResend) {
                    requestSmsCode()
                }
                switchToSmsAuth()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, switchAuthText.length, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            ForegroundColorSpan(colorAccent), 0, switchAuthText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(colorWhiteSpan), switchAuthText.length,
            spannableString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableString
    }

    protected open fun openHelpPage(view: View) {
        // The help URL follows the current mode, so it changes whenever the user switches method.
        val url = when (verifyType) {
            AuthMethod.GOOGLE -> {
                HybridUrls.GOOGLE_AUTH
            }

            AuthMethod.SMS -> {
                HybridUrls.SMS_AUTH
            }

            else -> return
        }
        BaseHybridActivity.openHybridPage(this, url)
    }

    companion object
}
