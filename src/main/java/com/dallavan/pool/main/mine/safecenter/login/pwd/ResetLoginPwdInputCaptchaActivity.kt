/*
 * Runs the captcha step of a login-password reset. It shows an email field and/or a 2FA field
 * (TOTP or SMS) according to the captcha types in the launching Intent, requests codes and sends
 * them for verification. handleIntent must run first, because it fills the fields and flags that
 * every later method reads. A get-code tap with no token goes through a Geetest challenge, then
 * onGeetestResult and resetLoginPwd2GetCaptcha, which stores the returned token; with a token it
 * goes through reGetCaptcha, which may first call switchVerifyType. A successful verification
 * opens the submit-new-password screen; codes 3043 and 3044 open a web page instead.
 */
package com.dallavan.pool.main.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityResetLoginPwdInputCaptchaBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaBody
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaData
import com.dallavan.pool.model.resetpwd.ResetPwdReGetCaptchaBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.MyTextWatcher
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent

/** 重置登录密码输入验证码页面 */
class ResetLoginPwdInputCaptchaActivity : BaseViewBindingActivity<ActivityResetLoginPwdInputCaptchaBinding>() {
    /**
     * Email address sent when an email code is requested after Geetest, and URL-encoded into the
     * web link for codes 3043/3044.
     */
    private var mEmail: String? = null
    /**
     * Mobile and country code are read from the "mobile" and "countryCode" extras and sent only
     * when a 2FA code is requested after Geetest.
     */
    private var mMobile: String? = null
    private var mCountryCode: String? = null
    /**
     * Operate token from the Intent, replaced by the token returned from resetLoginPwd2GetCaptcha;
     * when null or empty, get-code taps go to Geetest instead of reGetCaptcha.
     */
    private var mToken: String? = null
    /**
     * These three flags are derived once in handleIntent and decide field visibility, input checks
     * and the enabled state of the next button.
     */
    private var mHasEmail = false
    private var mHasTotp = false
    private var mHasMobile = false
    /**
     * lateinit, so handleIntent must assign it before anything reads it.
     */
    private lateinit var mCaptchaTypes: List<String>
    private var mSwitch: String? = null
    /**
     * Starts equal to mSwitch and becomes the "old" type after each successful switch;
     * reGetCaptcha compares it with the requested type to decide whether to switch first.
     */
    private var mLastSwitch: String? = null

    /**
     * The extra keys written here must match those read in handleIntent.
     */
    companion object {
        /**
         * @param captchaSwitchType 可切换的验证类型
         */
        fun forward2ResetLoginPwdInputCaptcha(
            context: Context, email: String?,
            operateToken: String?,
            captchaTypes: List<String>,
            captchaSwitchType: String?
        ) {
            val intent = Intent(context, ResetLoginPwdInputCaptchaActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra("operateToken", operateToken)
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type.
            intent.putStringArrayListExtra("captchaTypes", ArrayList(captchaTypes))
            intent.putExtra("switch", captchaSwitchType)
            context.startActivity(intent)
        }
    }

    /**
     * For example, captchaTypes ["email"] with switch "mobile" gives mHasEmail true, mHasTotp
     * false and mHasMobile true, so both fields are shown.
     */
    override fun handleIntent(intent: Intent) {
        mEmail = intent.getStringExtra("email")
        mMobile = intent.getStringExtra("mobile")
        mCountryCode = intent.getStringExtra("countryCode")
        mToken = intent.getStringExtra("operateToken")
        // A missing list becomes empty, so email is off and TOTP or mobile can only come from the
        // switch extra.
        mCaptchaTypes = intent.getStringArrayListExtra("captchaTypes") ?: ArrayList()
        mSwitch = intent.getStringExtra("switch")
        mHasEmail = mCaptchaTypes.contains("email")
        mHasTotp = mCaptchaTypes.contains("totp") || "totp" == mSwitch
        mHasMobile = mCaptchaTypes.contains("mobile") || "mobile" == mSwitch
        mLastSwitch = mSwitch
    }

    override fun initializeView() {
        super.initializeView()
        // verify type and count down
        binding.input2faCode.run {
            // The 2FA field is shown when either mobile or TOTP is available. Its countdown starts
            // at once only when mobile is the sole 2FA option, and no request is made here.
            if (mHasMobile || mHasTotp) {
                visibility = View.VISIBLE
                setVerifyType(mHasTotp, mHasMobile)
                bindContext(this@ResetLoginPwdInputCaptchaActivity)
                if (mHasTotp.not() && mHasMobile) {
                    startCountDownTimer()
                }
            } else {
                visibility = View.GONE
            }
        }
        // email and count down
        binding.inputEmailCode.bindContext(this)
        if (mHasEmail) {
            binding.inputEmailCode.visibility = View.VISIBLE
            binding.inputEmailCode.startCountDownTimer()
        } else {
            binding.inputEmailCode.visibility = View.GONE
        }
    }

    override fun getLeftTitleId(): Int {
        return R.string.reset_login_pwd
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tx_next -> {
                // A rapid repeat tap is ignored before anything is read or sent.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                val emailCaptcha = binding.inputEmailCode.inputContent
                val twoFACode = binding.input2faCode.inputContent
                if (checkInput(emailCaptcha, twoFACode)) {
                    verifyCaptcha(emailCaptcha, twoFACode)
                }
            }
            else -> {}
        }
    }

    /**
     * @param emailCaptcha if email captcha is visible, not empty, else empty
     * @param twoFACode if 2fa captcha is visible, not empty, else empty
     * @return true is ok, else false
     */
    private fun checkInput(emailCaptcha: String, twoFACode: String): Boolean {
        // Email input is required only when email is available, and 2FA input only when mobile or
        // TOTP is. A prompt is toasted only for the google_code and sms_code verify types, but an
        // empty 2FA code fails the check either way.
        if (mHasEmail && emailCaptcha.isEmpty()) {
            toast(getString(R.string.input_email_code))
            return false
        }
        if ((mHasMobile || mHasTotp) && twoFACode.isEmpty()) {
            val msg = when (binding.input2faCode.getVerifyType()) {
                "google_code" -> this.getString(R.string.input_google_code)
                "sms_code" -> this.getString(R.string.input_google_code)
                else -> ""
            }
            if (msg.isNotEmpty()) {
                toast(msg)
            }
            return false
        }
        return true
    }

    /**
     * The progress dialog shown here is dismissed by whichever request callback finishes the
     * chain.
     */
    private fun reGetCaptcha(tag: Int) {
        showProgressDialog(false)
        // The email button maps to "email". The 2FA button maps its current verify type,
        // google_code to "totp" and sms_code to "mobile"; anything else maps to "".
        val captchaType = when (tag) {
            R.id.tx_2fa_get_code ->
                when (binding.input2faCode.getVerifyType()) {
                    "google_code" -> "totp"
                    "sms_code" -> "mobile"
                    else -> ""
                }
            R.id.tx_email_get_code -> "email"
            else -> ""
        }

        // A switch is considered only when a mobile code is requested and both mobile and TOTP are
        // available.
        if (tag == R.id.tx_2fa_get_code && "mobile" == captchaType && mHasMobile && mHasTotp) {
            val switchType =
                when (binding.input2faCode.getVerifyType()) {
                    "google_code" -> "totp"
                    "sms_code" -> "mobile"
                    else -> ""
                }
            // switchType is computed like captchaType, so here it is "mobile". If mLastSwitch is
            // "mobile", switchVerifyType("sms_code") is sent first; on success it sets mLastSwitch
            // to "totp" and the resend follows. A second tap then resends without switching.
            if (mLastSwitch == switchType) {
                switchVerifyType(binding.input2faCode.getVerifyType()) {
                    launchReGetCaptchaRequest(captchaType, tag)
                }
            } else {
                launchReGetCaptchaRequest(captchaType, tag)
            }
        } else {
            launchReGetCaptchaRequest(captchaType, tag)
        }
    }

    /**
     * Resends the code using the held token. On code 0 it restarts the countdown of the field that
     * matches the tag. On 4001 it starts Geetest with the same tag, so the result comes back
     * through onGeetestResult. Other codes show the server message.
     */
    private fun launchReGetCaptchaRequest(captchaType: String, tag: Int) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .resetLoginPwd2ReGetCaptcha(ResetPwdReGetCaptchaBody(mToken, captchaType))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    when (httpResult.code) {
                        0 -> {
                            when (tag) {
                                R.id.tx_2fa_get_code -> {
                                    binding.input2faCode.startCountDownTimer()
                                }
                                R.id.tx_email_get_code -> {
                                    binding.inputEmailCode.startCountDownTimer()
                                }
                            }
                        }
                        4001 -> {
                            startGeetest(tag)
                        }
                        else -> {
                            toast(httpResult.message)
                        }
                    }
                }
            })
    }

    /**
     * Builds the JSON body with the token and adds only the codes that are non-empty.
     */
    private fun verifyCaptcha(emailCaptcha: String, twoFACode: String) {
        showProgressDialog(false)
        val data = JsonObject()
        data.addProperty("token", mToken)
        if (emailCaptcha.isNotEmpty()) data.addProperty("email_captcha", emailCaptcha)
        if (twoFACode.isNotEmpty()) {
            // The 2FA key follows the field's current verify type: google_code sends totp_captcha
            // and sms_code sends mobile_captcha.
            val value = when (binding.input2faCode.getVerifyType()) {
                "google_code" -> "totp_captcha"
                "sms_code" -> "mobile_captcha"
                else -> ""
            }
            data.addProperty(value, twoFACode)
        }
        HttpRequestManager.createApi(PoolApi::class.java)
            .verifyResetPwdCaptcha(data)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    when (httpResult.code) {
                        0 -> {
                            /* 验证码正确，去输入新密码页面。 */
                            ResetLoginPwdSubmitActivity.forward2ResetLoginPwdSubmit(
                                this@ResetLoginPwdInputCaptchaActivity,
                                mToken
                            )
                        }
                        // Both codes open a web page instead of the submit screen. Only 3043
                        // passes "has_submitted" as the type argument.
                        3043, 3044 -> {
                            // 3043 时带上 has_submitted，打开提交申请页面
                            val element: JsonElement? = httpResult.data?.get("info_type")
                            // A missing or JSON-null info_type becomes an empty string.
                            val infoType =
                                if (element == null || element.isJsonNull) "" else element.asString ?: ""
                            val type = if (httpResult.code == 3043) "has_submitted" else ""
                            // The arguments fill URL_RESET_PWD_SUBMIT_APPLY in order: info type,
                            // token, type, then the UTF-8 URL-encoded email, or "" when there is
                            // no email.
                            val url = String.format(
                                LinkInfo.URL_RESET_PWD_SUBMIT_APPLY,
                                infoType,
                                mToken,
                                type,
                                if (mEmail.isNullOrEmpty()) "" else URLEncoder.encode(
                                    mEmail,
                                    StandardCharsets.UTF_8.toString()
                                )
                            )
                            WebActivity.forward2Web(this@ResetLoginPwdInputCaptchaActivity, url)
                        }
                        else -> {
                            toast(httpResult.message)
                        }
                    }
                }
            })
    }

    /**
     * The tag decides which contact goes into the body. The 2FA button sends country code and
     * mobile, the email button sends email, and the unused values stay null; any other tag sends
     * all three as null.
     */
    override fun onGeetestResult(tag: Int, geetest: String?) {
        var email: String? = null
        var countryCode: String? = null
        var mobile: String? = null
        when (tag) {
            R.id.tx_2fa_get_code -> {
                countryCode = mCountryCode
                mobile = mMobile
            }
            R.id.tx_email_get_code -> {
                email = mEmail
            }
        }
        resetLoginPwd2GetCaptcha(tag, geetest, email, countryCode, mobile)
    }

    /** @param mobile=null,countryCode=null 是则发送 email。邮件的时候   这两个字段不传。 */
    private fun resetLoginPwd2GetCaptcha(
        tag: Int,
        geetest: String?,
        email: String?,
        countryCode: String?,
        mobile: String?
    ) {
        // Requests the first code using the Geetest result. Success with code 0 and non-null data
        // stores the new token and starts the countdown of the field that matches the tag; 4001
        // repeats the Geetest challenge.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .resetLoginPwd2GetCaptcha(geetest, ResetPwd2GetCaptchaBody(email, countryCode, mobile))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<ResetPwd2GetCaptchaData>>(this) {
                override fun onSuccess(httpResult: HttpResult<ResetPwd2GetCaptchaData>) {
                    dismissProgressDialog()
                    when (httpResult.code) {
                        0 -> {
                            // With null data it returns after the dialog is dismissed, leaving the
                            // token unchanged and no countdown started.
                            val data = httpResult.data ?: return
                            // With a token stored, later get-code taps go through reGetCaptcha
                            // instead of Geetest.
                            mToken = data.token
                            when (tag) {
                                R.id.tx_2fa_get_code -> {
                                    binding.input2faCode.startCountDownTimer()
                                }
                                R.id.tx_email_get_code -> {
                                    binding.inputEmailCode.startCountDownTimer()
                                }
                            }
                        }
                        4001 -> {
                            startGeetest(tag)
                        }
                        else -> {
                            toast(httpResult.message)
                        }
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }
            })
    }

    override fun registerListener() {
        super.registerListener()
        // Registration lets onCloseUpdateLoginPwd receive close events, including the one this
        // activity posts.
        EventBus.getDefault().register(this)
        binding.txNext.setOnClickListener(this)
        // Without a token the code request must first pass Geetest; with one it is re-requested
        // directly.
        binding.inputEmailCode.setOnGetCodeClickListener {
            if (mToken.isNullOrEmpty()) {
                startGeetest(R.id.tx_email_get_code)
            } else {
                reGetCaptcha(R.id.tx_email_get_code)
            }
            true
        }
        binding.input2faCode.setOnGetCodeClickListener {
            if (mToken.isNullOrEmpty()) {
                startGeetest(R.id.tx_2fa_get_code)
            } else {
                reGetCaptcha(R.id.tx_2fa_get_code)
            }
            true
        }
        // Each text watcher pairs its own new text with the other field's current content to
        // recompute the next button's state.
        binding.inputEmailCode.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkInputNotEmpty(s?.toString() ?: "", binding.input2faCode.inputContent)
            }
        })

        binding.input2faCode.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                checkInputNotEmpty(binding.inputEmailCode.inputContent, s?.toString() ?: "")
            }
        })

        // On success the block dismisses the dialog; on failure switchVerifyType dismisses it
        // itself.
        binding.input2faCode.setOnSwitchChangedListener { _, type ->
            showProgressDialog(false)
            switchVerifyType(type) {
                dismissProgressDialog()
            }
        }
    }

    /** 输入框都不为空才能激活下一步按钮。 */
    private fun checkInputNotEmpty(email: String, twoFA: String) {
        // Enables next only when every available field is non-empty. For example, email plus 2FA
        // needs both fields, email alone needs only the email field, and with neither available
        // the button stays disabled.
        val has2FA = mHasMobile || mHasTotp
        binding.txNext.isEnabled =
            if (mHasEmail && has2FA) {
                email.isNotEmpty() && twoFA.isNotEmpty()
            } else if (mHasEmail && has2FA.not()) {
                email.isNotEmpty()
            } else if (mHasEmail.not() && has2FA) {
                twoFA.isNotEmpty()
            } else {
                false
            }
    }

    override fun onCloseClick() {
        // Posts the close event instead of finishing directly, so every registered subscriber,
        // this activity included, can react to it.
        EventBus.getDefault().post(CloseUpdateLoginPwdEvent())
    }

    /**
     * MAIN thread mode delivers the event on the main thread, where finish() is called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateLoginPwd(closeUpdateLoginPwdEvent: CloseUpdateLoginPwdEvent?) {
        finish()
    }

    /**
     * 验证码切换。 对于已经绑定的验证，我们支持用户切换验证，前端使用接口进行切换，在验证码验证时就是切换之后的验证了。
     *
     * @param oldCaptchaType 切换后的验证码的类型
     */
    private fun switchVerifyType(oldCaptchaType: String, block: (() -> Unit)?) {
        // The argument is the target verify type. google_code sends old "mobile" and new "totp",
        // sms_code sends old "totp" and new "mobile", and any other value sends both as "".
        val old: String
        val nw: String
        when (oldCaptchaType) {
            "google_code" -> {
                nw = "totp"
                old = "mobile"
            }
            "sms_code" -> {
                nw = "mobile"
                old = "totp"
            }
            else -> {
                nw = ""
                old = ""
            }
        }
        val data = JsonObject()
        data.addProperty("token", mToken)
        data.addProperty("old_captcha_type", old)
        data.addProperty("new_captcha_type", nw)
        HttpRequestManager.createApi(PoolApi::class.java)
            .switchCaptcha(data)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                // On success the dialog stays up: the block must dismiss it, either directly as in
                // the switch listener or through launchReGetCaptchaRequest's callbacks.
                override fun onSuccess(t: HttpResult<*>) {
                    if (t.code == 0) {
                        // mLastSwitch takes the old type, so reGetCaptcha compares later requests
                        // against the type that was just switched away from.
                        mLastSwitch = old
                        block?.let { it() }
                    } else {
                        dismissProgressDialog()
                        toast(t.message)
                    }
                }
            })
    }
}
