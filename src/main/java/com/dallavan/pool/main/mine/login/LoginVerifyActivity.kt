/*
 * Runs the second login step, with an SMS code or a Google authenticator code. It reads the token,
 * the account and the routing targets from the launching Intent, then picks the first method from
 * the bound phone and the TOTP flags in LoginData. After the server accepts the code, it saves the
 * user, posts a status event and routes on. The route order is targetPath first, then the
 * login_business value with its url, or the set-account screen when the account is empty.
 */
package com.dallavan.pool.main.mine.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.URIJumpUtil
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.RefreshEvent
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.TwoFAVerifyType
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.main.mine.safecenter.lock.UnlockUtil
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.login.LoginVerifyBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.router.RouteBuilder

/**
 * describe : 登录验证,目前只支持短信和谷歌验证码这两种验证方式
 *
 */
class LoginVerifyActivity : BaseOnly2FAVerify() {
    /**
     * Token from the first login step; it is sent with both the SMS request and the verify
     * request.
     */
    private var mOperateToken = ""
    private var mLoginAccount = ""
    /**
     * Compared with "unlock" in handleLock.
     */
    private var mUnlockBusiness: String? = ""
    private var mOriginUserId = ""
    /**
     * Null when the Intent carried no LoginData; request2FADatas then sets up no verify method.
     */
    private var mLoginData: LoginData? = null

    /**
     * Chooses the post-login route in submit2FAVerify; it defaults to BACK when the extra is
     * missing.
     */
    @LoginBusinessDef
    private var mLoginBusiness: String = LoginBusinessDef.BACK
    private var mTargetPath: String? = ""//出站原生地址(优先级最高)
    private var mUrl = ""//出站web url

    /**
     * Records the leave time through UnlockUtil before any check, so it happens even for null
     * data; the id checks gate only the second call.
     */
    private fun handleLock(loginData: LoginData?) {
        UnlockUtil.setLeaveTime(AppModule.provideContext())
        if (loginData?.id.isNullOrEmpty()) {
            return
        }
        if (loginData?.id != mOriginUserId) {
            return
        }
        if (mUnlockBusiness == "unlock") {
            UnlockUtil.setLeaveTime(AppModule.provideContext())
        }
    }

    /**
     * Switches the screen to Google code entry and clears any typed code. The switch link offers
     * SMS only when the account has a mobile number, and is blank otherwise.
     */
    override fun authByGoogle() {
        mTxTitle?.text = getString(R.string.use_ga_auth)
        setMTwoFAVerifyType(TwoFAVerifyType.GOOGLE)
        binding.llPhoneContent.visibility = View.INVISIBLE
        if (UserInfoManager.isHasMobile(mLoginData)) {
            binding.txSwitchAuthMethod.text = smsAuthSp
        } else {
            binding.txSwitchAuthMethod.text = null
        }
        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.lost_ga_auth_remind)
    }

    /**
     * SMS twin of authByGoogle: it shows the phone section and offers Google only when TOTP is
     * enabled for the account.
     */
    override fun authBySms() {
        mTxTitle?.text = getString(R.string.use_mobile_auth)
        setMTwoFAVerifyType(TwoFAVerifyType.SMS)
        binding.llPhoneContent.visibility = View.VISIBLE
        if (UserInfoManager.isHasTotpAuth(mLoginData)) {
            binding.txSwitchAuthMethod.text = googleAuthSp
        } else {
            binding.txSwitchAuthMethod.text = null
        }
        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.lost_phone_auth_remind)
    }

    override fun displayReceivePhone() {
        binding.txReceiveSmsPhone.text = getString(R.string.phone_has_receive_sms_verify,
            "+" + mLoginData?.country_code, mLoginData?.mobile)
    }

    /**
     * The countdown starts only when the server answers with code 0; any other code or a transport
     * error shows a toast and leaves the send button as it was.
     */
    override fun get2FASmsCaptcha() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getLoginSmsCaptcha(mOperateToken)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<*>) {
                    if (httpResult.code == 0) {
                        startCountDownTimer()
                    } else {
                        toast(httpResult.message)
                    }
                }
            })
    }

    /**
     * Missing string extras become empty strings, except targetPath, which may stay null, and
     * login_business, which falls back to BACK.
     */
    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        mOperateToken = intent.getStringExtra("operateToken") ?: ""
        mLoginAccount = intent.getStringExtra("loginAccount") ?: ""
        mUnlockBusiness = intent.getStringExtra("business") ?: ""
        mOriginUserId = intent.getStringExtra("userId") ?: ""
        mLoginData = intent.getSerializableExtra("loginData") as? LoginData
        mLoginBusiness = intent.getStringExtra("login_business") ?: LoginBusinessDef.BACK
        mTargetPath = intent.getStringExtra("targetPath")
        mUrl = intent.getStringExtra("url") ?: ""
    }

    /**
     * With both phone and TOTP, Google is the default and the switch is shown; no SMS is sent
     * until the user switches. With only a phone, an SMS is requested at once. With neither,
     * Google entry is shown.
     */
    override fun request2FADatas() {
        mLoginData ?: return
        //既绑定了手机又开启了谷歌验证，默认用谷歌验证
        if (UserInfoManager.isHasMobile(mLoginData) && UserInfoManager.isHasTotpAuth(mLoginData)) {
            binding.txSwitchAuthMethod.visibility = View.VISIBLE
            authByGoogle()
            displayReceivePhone()
        } else {
            binding.txSwitchAuthMethod.visibility = View.GONE
            if (UserInfoManager.isHasMobile(mLoginData)) {
                displayReceivePhone()
                authBySms()
                get2FASmsCaptcha()
            } else {
                authByGoogle()
            }
        }
    }

    /**
     * Sends the account, the entered code, the method type and the operate token; only a code of 0
     * counts as success.
     */
    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .loginVerify(
                LoginVerifyBody(
                    mLoginAccount,
                    verifyCode,
                    verifyType,
                    mOperateToken
                )
            )
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        // Wrapped so that a failure while hiding the keyboard cannot abort the
                        // success handling below.
                        try {
                            KeyBoardUtils.closeKeyBoard(binding.captchaInputCode,
                                this@LoginVerifyActivity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val loginData = result.data
                        loginData?.let { UserInfoManager.saveUserInfo(it, false) }
                        LoginedAccountUtil.saveLoginedAccount(AppModule.provideContext(),
                            mLoginAccount)
                        handleLock(loginData)
                        // The status event and the success toast come before the null check, so
                        // they fire even when the server returns no data.
                        EventBus.getDefault().post(UserStatusEvent(0))
                        toast(getString(R.string.login_success))
                        // With no LoginData the activity stays open and no route is taken.
                        loginData ?: return
                        if (TextUtils.isEmpty(loginData.account)) {
                            // An empty account name sends the user to set one, and this screen is
                            // not finished on this path.
                            SetAccountActivity.forward2SetAccount("0")
                        } else {
                            logD("login_business = $mLoginBusiness")
                            // A non-empty targetPath overrides login_business and url entirely.
                            if (mTargetPath.isNullOrEmpty()) {
                                // There is no else branch, so a value outside the four constants
                                // does nothing and leaves the screen open.
                                when (mLoginBusiness) {
                                    LoginBusinessDef.BRIDGE -> {
                                        //跳入原生交互
                                        if (mUrl.isEmpty()) {
                                            finish()
                                        } else {
                                            URIJumpUtil.jump4Uri(this@LoginVerifyActivity,
                                                mUrl)
                                            finish()
                                        }
                                    }
                                    LoginBusinessDef.WEB -> {
                                        //跳入h5交互
                                        if (mUrl.isEmpty()) {
                                            EventBus.getDefault().post(RefreshEvent())
                                            finish()
                                        } else {
                                            val uri = Uri.parse(mUrl)
                                            // Only a url whose scheme and host pass isPoolURI has
                                            // its callback query read; any other url falls through
                                            // to a plain refresh.
                                            if (URIJumpUtil.isPoolURI(
                                                    uri.scheme ?: "",
                                                    uri.host ?: ""
                                                )
                                            ) {
                                                //有效交割域名
                                                val queryParameter =
                                                    uri.getQueryParameter("callback") ?: ""
                                                val callUrl = Uri.parse(queryParameter)
                                                if (queryParameter.startsWith("http://") || queryParameter.startsWith(
                                                        "https://")) {
                                                    //web callback
                                                    EventBus.getDefault()
                                                        .post(RefreshEvent(queryParameter))
                                                    finish()
                                                } else {
                                                    //h5 callback
                                                    if (URIJumpUtil.isPoolURI(
                                                            callUrl.scheme ?: "",
                                                            callUrl.host ?: ""
                                                        )
                                                    ) {
                                                        //有效交割域名
                                                        EventBus.getDefault()
                                                            .post(RefreshEvent().apply {
                                                                isFinish = true
                                                                poolUrl = queryParameter
                                                            })
                                                        URIJumpUtil.jump4Uri(this@LoginVerifyActivity,
                                                            queryParameter, true)
                                                        finish()
                                                    } else {
                                                        EventBus.getDefault()
                                                            .post(RefreshEvent())
                                                        finish()
                                                    }
                                                }
                                            } else {
                                                //无效交割域名
                                                EventBus.getDefault().post(RefreshEvent())
                                                finish()
                                            }
                                        }
                                    }
                                    LoginBusinessDef.BACK -> {
                                        //返回标准
                                        finish()
                                    }
                                    // MAIN opens the main screen without calling finish here.
                                    LoginBusinessDef.MAIN -> {
                                        //返回主页
                                        MainActivity.forward2Main(this@LoginVerifyActivity)
                                    }
                                }
                            } else {
                                // The route opens first, then this screen closes, so the back
                                // stack goes to the screen before it.
                                RouteBuilder.build(mTargetPath).navigate(this@LoginVerifyActivity)
                                finish()
                            }
                        }
                    } else {
                        toast(result.message)
                    }
                }
            })
    }

    companion object {
        /**
         * Null strings are allowed here and become empty strings in handleIntent, while url and
         * loginBusiness are required.
         */
        fun forward2LoginVerify(context: Context, operateToken: String?,
                                loginAccount: String?, unlockBusiness: String?,
                                originUserId: String?,
                                loginData: LoginData?,
                                @LoginBusinessDef loginBusiness: String,
                                targetPath: String?,
                                url: String) {
            val intent = Intent(context, LoginVerifyActivity::class.java).apply {
                putExtra("operateToken", operateToken)
                // verify_business is the one extra that this class's handleIntent does not read.
                putExtra("verify_business", VerifyBusiness.Login)
                putExtra("loginAccount", loginAccount)
                putExtra("business", unlockBusiness)
                putExtra("userId", originUserId)
                putExtra("loginData", loginData)
                putExtra("login_business", loginBusiness)
                putExtra("targetPath", targetPath)
                putExtra("url", url)
            }
            context.startActivity(intent)
        }
    }
}
