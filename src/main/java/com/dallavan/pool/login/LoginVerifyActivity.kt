/*
 * Runs the second-factor step of login, using either an SMS code or a Google authenticator code.
 * The caller's token, account, login data and routing hints travel in the Intent built by start
 * and are read back by handleIntent. Until handleIntent runs, the other hooks see only the empty
 * defaults. updateAuthMethod picks the starting method from what the account has bound. resendCode
 * and verifyWithServer both send operateToken to the server. A successful verification saves the
 * login, updates the account history and cache, and marks the application logged in. It then posts
 * LoginEvent and routes the user onward.
 */
package com.dallavan.pool.login

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.account.AuthMethod
import com.dallavan.pool.account.BaseOnly2FAVerify
import com.dallavan.pool.account.VerifyBusiness
import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.event.HybridLoadEvent
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.AccountCacheUtil
import com.dallavan.pool.utils.AccountHistory
import com.dallavan.pool.utils.KeyboardUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.UserUtils
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.login.LoginVerifyBody
import com.dallavan.pool.widget.edittext.CaptchaInputView
import org.greenrobot.eventbus.EventBus

class LoginVerifyActivity : BaseOnly2FAVerify() {
    /**
     * Sent both when requesting an SMS code and in the verify body; it ties the two requests to
     * the same login attempt.
     */
    private var operateToken = ""
    private var loginAccount = ""
    private var from = ""
    /**
     * Only the value "close" takes effect: it enables clearAccountCache.
     */
    private var flag = ""
    private var userId = ""
    private var loginData: LoginData? = null
    /**
     * Nullable, unlike the other fields. Null or empty means handleLoginData falls back to routing
     * by from.
     */
    private var targetPath: String? = ""

    companion object {

        fun start(
            context: Context,
            operateToken: String?,
            loginAccount: String?,
            flag: String?,
            userId: String?,
            loginData: LoginData?,
            from: String?,
            targetPath: String?
        ) {
            // The extra keys here must match those read in handleIntent. verify_business is always
            // set to VerifyBusiness.Login, whatever the caller passes.
            val intent = Intent(context, LoginVerifyActivity::class.java)
            intent.putExtra("operateToken", operateToken)
            intent.putExtra("verify_business", VerifyBusiness.Login)
            intent.putExtra("loginAccount", loginAccount)
            intent.putExtra("flag", flag)
            intent.putExtra("userId", userId)
            intent.putExtra("loginData", loginData)
            intent.putExtra("from", from)
            intent.putExtra("targetPath", targetPath)
            context.startActivity(intent)
        }
    }

    /**
     * The link to SMS appears only when a phone is bound; otherwise the text is null. The input is
     * cleared so a half-typed code is not carried across methods.
     */
    override fun switchToGoogleAuth() {
        titleView?.text = getString(R.string.verify_google_code)
        verifyType = AuthMethod.GOOGLE
        findViewById<LinearLayout>(R.id.ll_phone_content).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.tx_switch_auth_method).text =
            if (UserUtils.hasBindPhone(loginData)) createSwitchToSmsSpan() else null
        findViewById<CaptchaInputView>(R.id.captcha_input_code).clearInput()
        findViewById<TextView>(R.id.tx_lost_auth_remind).text = getString(R.string.remind_lose_google)
    }

    /**
     * The mirror of switchToGoogleAuth: the link back to Google appears only when Google is bound.
     */
    override fun switchToSmsAuth() {
        titleView?.text = getString(R.string.verify_sms_code)
        verifyType = AuthMethod.SMS
        findViewById<LinearLayout>(R.id.ll_phone_content).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tx_switch_auth_method).text =
            if (UserUtils.hasBindGoogle(loginData)) createSwitchToGoogleSpan() else null
        findViewById<CaptchaInputView>(R.id.captcha_input_code).clearInput()
        findViewById<TextView>(R.id.tx_lost_auth_remind).text = getString(R.string.remind_lose_sms)
    }

    override fun showSmsPhone() {
        findViewById<TextView>(R.id.tx_receive_sms_phone).text = String.format(
            getString(R.string.input_captcha_by_sms_received_phone),
            UserUtils.getPhone(loginData)
        )
    }

    /**
     * The countdown starts only when the server answers code 0, so a failed send leaves resending
     * available.
     */
    override fun resendCode() {
        HttpClient.create(ApiService::class.java)
            .sendLoginVerifyCode(operateToken)
            .compose(HttpClient.transformer(this@LoginVerifyActivity))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<*>>(this@LoginVerifyActivity) {
                override fun onSuccess(result: HttpResult<*>) {
                    if (result.code == 0) {
                        startCountdown()
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * Does nothing if loginData is null. With both methods bound, Google is shown first, the
     * switch link is visible and the phone text is prepared for a later switch. With only a phone
     * bound, SMS is chosen and a code is requested at once. Otherwise Google is the only method.
     */
    override fun updateAuthMethod() {
        loginData ?: return
        if (UserUtils.hasBindPhone(
                loginData
            ) && UserUtils.hasBindGoogle(loginData)
        ) {
            findViewById<TextView>(R.id.tx_switch_auth_method).visibility = View.VISIBLE
            switchToGoogleAuth()
            showSmsPhone()
        } else {
            findViewById<TextView>(R.id.tx_switch_auth_method).visibility = View.GONE
            if (UserUtils.hasBindPhone(loginData)) {
                showSmsPhone()
                switchToSmsAuth()
                resendCode()
            } else {
                switchToGoogleAuth()
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Missing string extras become "". targetPath is the exception and may stay null.
        operateToken = intent.getStringExtra("operateToken") ?: ""
        loginAccount = intent.getStringExtra("loginAccount") ?: ""
        flag = intent.getStringExtra("flag") ?: ""
        userId = intent.getStringExtra("userId") ?: ""
        // The safe cast leaves loginData null if the extra is absent or of another type.
        loginData = intent.getSerializableExtra("loginData") as? LoginData
        from = intent.getStringExtra("from") ?: ""
        targetPath = intent.getStringExtra("targetPath")
    }

    override fun verifyWithServer(code: String, type: String) {
        val body = LoginVerifyBody(loginAccount, code, type, operateToken)
        HttpClient.create(ApiService::class.java)
            .loginVerify(body)
            .compose(HttpClient.transformer(this@LoginVerifyActivity))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<LoginData>>(this@LoginVerifyActivity) {
                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        // Failures while hiding the keyboard are printed and swallowed so the
                        // login still completes.
                        try {
                            KeyboardUtils.hideSoftInput(
                                findViewById<CaptchaInputView>(R.id.captcha_input_code),
                                this@LoginVerifyActivity
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        result.data?.let {
                            UserUtils.saveLoginData(this@LoginVerifyActivity, it)
                        }
                        AccountHistory.add(
                            AppContext.getContext(),
                            loginAccount
                        )
                        // The cache and the logged-in flag are updated before LoginEvent(0) is
                        // posted and before any navigation.
                        clearAccountCache(result.data)
                        markLoggedIn(result.data)
                        EventBus.getDefault().post(LoginEvent(0))
                        val sucToastStr = getString(R.string.login_suc)
                        ToastUtils.show(sucToastStr)
                        handleLoginData(result.data)
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onError(e: ApiException) {
                    ToastUtils.show(e.message)
                }
            })
    }

    /**
     * Example routes. An empty account opens SetAccountActivity with "0", and this screen stays.
     * With no targetPath and from "web", the account is saved, HybridLoadEvent is posted and the
     * screen finishes. With from "contract", it only saves and finishes. With any other from,
     * MainActivity starts and the early return skips finish. A non-empty targetPath navigates
     * there through ARouter without saving the account here, then finishes.
     */
    private fun handleLoginData(loginData: LoginData?) {
        loginData ?: return
        val account = loginData.account

        if (TextUtils.isEmpty(account)) {
            // 没有设置用户名，去设置用户名
            SetAccountActivity.start(this@LoginVerifyActivity, "0")
        } else {
            if (targetPath.isNullOrEmpty()) {
                UserUtils.saveAccount(account)
                if ("contract" != from && "web" != from) {
                    MainActivity.start(this@LoginVerifyActivity)
                    return
                } else {
                    if ("web" == from) {
                        EventBus.getDefault().post(HybridLoadEvent())
                    }
                }
            } else {
                ARouter.getInstance().build(targetPath).navigation(this)
            }
            finish()
        }
    }

    /**
     * The cache is cleared only when flag is "close", the returned id is non-empty and equals the
     * userId passed in, and a cache entry exists for it. Any failed check returns silently.
     */
    private fun clearAccountCache(loginData: LoginData?) {
        if ("close" == flag) {
            loginData ?: return
            val id = loginData.id
            if (id.isNullOrEmpty()) {
                return
            }
            if (id != userId) {
                return
            }
            if (AccountCacheUtil.getCache(this, id).isNullOrEmpty()) {
                return
            }
            AccountCacheUtil.clearCache(this, id)
        }
    }

    /**
     * 标记登陆状态
     */
    private fun markLoggedIn(loginData: LoginData?) {
        // Whatever the flag, the final call marks the application as logged in.
        if ("verifyGestureByPwd" == this@LoginVerifyActivity.flag) {
            (applicationContext as PoolApplication).setLoggedIn(true)
        }
        (applicationContext as PoolApplication).setLoggedIn(true)
    }
}
