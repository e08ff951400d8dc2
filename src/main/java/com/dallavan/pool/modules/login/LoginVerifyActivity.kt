/*
 * Activity that finishes a sign-in by checking a second factor, either a Google authenticator code
 * or an SMS code, and then sends the user on. forward2LoginVerify packs the launch values into
 * Intent extras, and dealIntent unpacks them into the fields below. request2FADatas uses
 * mLoginData to choose between authByGoogle and authBySms. requestSmsCaptcha and submit2FAVerify
 * pass requests to SignInViewModel, and initDatas collects the view model's result flows. A
 * successful verify reaches onSignInVerifyResult, which stores the session and routes by
 * mTargetPath, or else by mLoginBusiness and mUrl.
 */
package com.dallavan.pool.modules.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.LoginVerifyBody
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.security.verify.TwoFAVerifyType
import com.dallavan.pool.modules.security.verify.VerifyBusiness
import com.dallavan.pool.modules.web.WebLoginRefresh
import com.dallavan.pool.router.URIJumpUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.router.RouteBuilder

class LoginVerifyActivity : BaseOnly2FAVerify() {
    /**
     * Only the value "unlock" changes anything, and only in handleLock.
     */
    private var mUnlockBusiness: String? = null
    private var mLoginData: LoginData? = null
    private val mSignInViewModel: SignInViewModel by viewModels()
    private var mOperateToken: String = ""
    private var mLoginAccount: String = ""
    /**
     * The user id passed in at launch. handleLock compares the signed-in id against it.
     */
    private var mOriginUserId = ""
    /**
     * Defaults to "back", which after login only finishes the activity.
     */
    private var mLoginBusiness: String = "back"
    /**
     * When non-empty, this takes priority over mLoginBusiness in routing.
     */
    private var mTargetPath: String? = ""
    private var mUrl: String = ""
    private var mIsAddAccount: Boolean = false

    /**
     * Records the leave time with UnlockUtil on every call. A second call is made only when the
     * returned id is non-empty, equals mOriginUserId and mUnlockBusiness is "unlock". A null
     * loginData or id skips the second call.
     */
    private fun handleLock(loginData: LoginData?) {
        UnlockUtil.setLeaveTime(context = AppModule.provideContext())
        loginData?.id?.let {
            if (it.isEmpty()) {
                return
            }
            if (it != mOriginUserId) {
                return
            }

            if (mUnlockBusiness == "unlock") {
                UnlockUtil.setLeaveTime(context = AppModule.provideContext())
            }
        }
    }

    /**
     * Handles the view model's verify result. On failure it only shows the error message and the
     * screen stays open. On success it saves the user, the account and the lock state, announces
     * the login, and then routes.
     */
    private fun onSignInVerifyResult(result: Result<LoginData>) {
        result.onSuccess { data ->
            try {
                KeyBoardUtils.closeKeyBoard(binding.captchaInputCode, this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The user info and the logged-in account are saved before notifyLoggedIn, so they are
            // already stored when the login is announced.
            UserInfoManager.saveUserInfo(data,false)
            LoginedAccountUtil.saveLoginedAccount(
                AppModule.provideContext(),
                mLoginAccount
            )

            handleLock(data)
            UserInfoManager.notifyLoggedIn()
            // In the add-account flow the success toast is skipped.
            if (!mIsAddAccount) {
                toast(getString(R.string.login_success))
            }

            // A user with no account name is sent to SetAccountActivity with "0" and never reaches
            // the routing below.
            if (TextUtils.isEmpty(data.account)) {
                SetAccountActivity.forward2SetAccount("0")
            } else {
                logD(
                    "login_business = $mLoginBusiness"
                )

                if (!mTargetPath.isNullOrEmpty()) {
                    RouteBuilder.build(mTargetPath.orEmpty()).navigate(this)
                    finish()
                } else {
                    // A login_business value not listed here matches no branch, so the activity is
                    // neither finished nor navigated.
                    when (mLoginBusiness) {
                        "main" -> MainActivity.forward2Main(this)
                        "web" -> {
                            // With no URL, web listeners get a default WebLoginRefresh and the
                            // screen closes.
                            if (mUrl.isEmpty()) {
                                AuthRepository.get()
                                    .notifyWebLoginFinished(WebLoginRefresh())
                                finish()
                            } else {
                                val uri = Uri.parse(mUrl)
                                val scheme = uri.scheme ?: ""
                                val host = uri.host ?: ""
                                // A URL whose scheme and host URIJumpUtil does not treat as a pool
                                // URI gets the same default refresh as an empty URL.
                                if (!URIJumpUtil.isPoolURI(
                                        scheme,
                                        host
                                    )
                                ) {
                                    AuthRepository.get()
                                        .notifyWebLoginFinished(WebLoginRefresh())
                                    finish()
                                } else {
                                    // The "callback" query parameter of a pool URI chooses the
                                    // result. A missing parameter becomes "", which matches
                                    // neither branch below unless URIJumpUtil accepts an empty
                                    // scheme and host.
                                    val str = uri.getQueryParameter("callback") ?: ""
                                    val uri2 = Uri.parse(str)
                                    // An http or https callback is passed as-is to WebLoginRefresh
                                    // for the web side.
                                    if (str.startsWith("http://") || str.startsWith("https://")) {
                                        AuthRepository.get()
                                            .notifyWebLoginFinished(
                                                WebLoginRefresh(
                                                    str
                                                )
                                            )
                                        finish()
                                    } else {
                                        // A callback that is itself a pool URI is reported as
                                        // WebLoginRefresh("", true, callback) and is also opened
                                        // with jump4Uri. Any other callback gets the default
                                        // refresh.
                                        if (URIJumpUtil.isPoolURI(
                                                uri2.scheme
                                                    ?: "", uri2.host ?: ""
                                            )
                                        ) {
                                            AuthRepository.get()
                                                .notifyWebLoginFinished(
                                                    WebLoginRefresh(
                                                        "",
                                                        true,
                                                        str
                                                    )
                                                )
                                            URIJumpUtil.jump4Uri(
                                                this,
                                                str,
                                                true
                                            )
                                            finish()
                                        } else {
                                            AuthRepository.get()
                                                .notifyWebLoginFinished(
                                                    WebLoginRefresh()
                                                )
                                            finish()
                                        }
                                    }
                                }
                            }
                        }

                        "bridge" -> {
                            // Bridge logins open mUrl through jump4Uri when it is set, and finish
                            // in both cases.
                            if (mUrl.isEmpty()) {
                                finish()
                            } else {
                                URIJumpUtil.jump4Uri(this, mUrl)
                                finish()
                            }
                        }

                        "back" -> {
                            finish()
                        }

                        "for_result" -> {
                            finish()
                        }
                    }
                }
            }
        }.onFailure { e ->
            toast(e.message)
        }
    }

    /**
     * Switches the screen to Google-code mode. The switch link offers SMS only when the login data
     * has a mobile number; otherwise its text is cleared. The code input is emptied so no digits
     * from the other mode carry over.
     */
    override fun authByGoogle() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(R.string.two_fa_verification_google)
        mTwoFAVerifyType = TwoFAVerifyType.GOOGLE
        binding.llPhoneContent.visibility = View.INVISIBLE
        if (UserInfoManager.isHasMobile(mLoginData)) {
            binding.txSwitchAuthMethod.text =
                getSmsAuthSp()
        } else {
            binding.txSwitchAuthMethod.text = null
        }

        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.two_fa_google_verification_remind)

    }

    /**
     * Mirror of authByGoogle. It shows the phone area and offers the Google option only when the
     * account has TOTP set up.
     */
    override fun authBySms() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(R.string.two_fa_verification_sms)
        mTwoFAVerifyType = TwoFAVerifyType.SMS
        binding.llPhoneContent.visibility = View.VISIBLE

        if (UserInfoManager.isHasTotpAuth(mLoginData)) {
            binding.txSwitchAuthMethod.text =
                getGoogleAuthSp()
        } else {
            binding.txSwitchAuthMethod.text = null
        }
        binding.captchaInputCode.clear()
        binding.txLostAuthRemind.text = getString(R.string.two_fa_sms_verification_remind)
    }

    /**
     * super.dealIntent runs first. A missing string extra becomes "", except login_business, which
     * falls back to "back", and targetPath, which stays null.
     */
    override fun dealIntent() {
        super.dealIntent()
        intent.let {
            mOperateToken = it.getStringExtra("operateToken") ?: ""
            mLoginAccount = it.getStringExtra("loginAccount") ?: ""
            mUnlockBusiness = it.getStringExtra("business") ?: ""
            mOriginUserId = it.getStringExtra("userId") ?: ""
            // Null when the extra is missing or is not a LoginData. In that case request2FADatas
            // does nothing.
            mLoginData = it.getSerializableExtra("loginData") as? LoginData
            mLoginBusiness = it.getStringExtra("login_business") ?: "back"
            mTargetPath = it.getStringExtra("targetPath")
            mUrl = it.getStringExtra("url") ?: ""
            mIsAddAccount = it.getBooleanExtra("add_account", false)
        }
    }

    override fun initDatas() {
        super.initDatas()
        // A successful SMS send goes to onSmsSent. A failure only shows its message.
        collectLatestLifecycleFlow(mSignInViewModel.smsResult) { result ->
            result.onSuccess { data ->
                onSmsSent(data)
            }.onFailure { e ->
                toast(e.message)
            }
        }

        collectLatestLifecycleFlow(mSignInViewModel.verifyResult) { result ->
            onSignInVerifyResult(result)
        }

    }

    /**
     * When both a mobile and TOTP exist, the switch link is shown and Google is the first mode.
     * When only one exists, the link is hidden and that mode is used. When neither exists, Google
     * mode is used.
     */
    override fun request2FADatas() {
        mLoginData?.let {
            if (UserInfoManager.isHasMobile(mLoginData) && UserInfoManager.isHasTotpAuth(
                    mLoginData
                )
            ) {
                binding.txSwitchAuthMethod.visibility = View.VISIBLE
                authByGoogle()
            } else {
                binding.txSwitchAuthMethod.visibility = View.GONE
                if (UserInfoManager.isHasMobile(mLoginData)) authBySms() else authByGoogle()

            }
        }
    }

    override fun requestSmsCaptcha(channel: String?) {
        // The SMS is requested with the operate token from the launch Intent, not with the account
        // name.
        mSignInViewModel.sendSignInSms(mOperateToken, channel)
    }

    override fun smsChannelQuery(): SmsChannelQuery {
        // Null country code or mobile from a missing mLoginData is passed through unchanged.
        return SmsChannelQuery.Mobile(mLoginData?.country_code, mLoginData?.mobile)
    }

    /**
     * The order of the body fields is account, code, verify type, then operate token.
     */
    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        mSignInViewModel.signInVerify(
            LoginVerifyBody(
                mLoginAccount,
                verifyCode,
                verifyType,
                mOperateToken
            )
        )
    }

    companion object {
        /**
         * The extra keys written here must match the ones read in dealIntent. A null string
         * argument comes back as "" there. The verify_business extra is set to
         * VerifyBusiness.Login but is not read by this class's dealIntent.
         */
        fun forward2LoginVerify(
            context: Context, operateToken: String?, loginAccount: String?,
            unlockBusiness: String?, originUserId: String?,
            loginData: LoginData?, loginBusiness: String,
            targetPath: String?, url: String, isAddAccount: Boolean = false
        ) {
            val intent = Intent(context, LoginVerifyActivity::class.java)
            intent.putExtra("operateToken", operateToken)
            intent.putExtra("verify_business", VerifyBusiness.Login)
            intent.putExtra("loginAccount", loginAccount)
            intent.putExtra("business", unlockBusiness)
            intent.putExtra("userId", originUserId)
            intent.putExtra("loginData", loginData)
            intent.putExtra("login_business", loginBusiness)
            intent.putExtra("targetPath", targetPath)
            intent.putExtra("url", url)
            intent.putExtra("add_account", isAddAccount)
            context.startActivity(intent)
        }
    }
}
