/*
 * Shows the security center screen, where the user binds email, phone and Google authenticator,
 * changes login and payment passwords, and toggles gesture unlock, fingerprint unlock,
 * payment-password verification and sign-in verification. It loads user info through
 * SafeCenterViewModel, stores it in UserInfoManager, then rebuilds every row from
 * UserInfoManager's cached flags. Row clicks pick a route from the 2FA, email, mobile and
 * payment-password flags. Switch rows call back into switchToOnClick and switchToOffClick, which
 * put the switch back to its old state and start the matching flow. The switch only changes when
 * that flow reports success or when onResume re-reads the cached state.
 */
package com.dallavan.pool.main.mine.safecenter

import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toHtml
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.databinding.ActivitySafeCenterBinding
import com.dallavan.pool.main.mine.safecenter.account.DeleteAccountActivity
import com.dallavan.pool.main.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.main.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.main.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.main.mine.safecenter.lock.fingerprint.FingerprintUtil
import com.dallavan.pool.main.mine.safecenter.lock.fingerprint.UnlockByFingerprintActivity
import com.dallavan.pool.main.mine.safecenter.lock.gesture.GesturePwdUtil
import com.dallavan.pool.main.mine.safecenter.lock.gesture.OffGesturePwdActivity
import com.dallavan.pool.main.mine.safecenter.lock.gesture.SetGesturePwdActivity
import com.dallavan.pool.main.mine.safecenter.login.OffLoginVerifyVerifyActivity
import com.dallavan.pool.main.mine.safecenter.login.pwd.UpdateLoginPwdVerifyActivity
import com.dallavan.pool.main.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.main.mine.safecenter.pwd.OffPayPwdVerifyActivity
import com.dallavan.pool.main.mine.safecenter.pwd.PayPwdVerifyActivity
import com.dallavan.pool.main.mine.safecenter.pwd.PayPwdViewModel
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.login.SignVerifyStatusBody
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.WarnDialogFragment
import com.dallavan.pool.router.RouteBuilder

/**
 * Registered under PAGE so the router can open it by path; also acts as the SwitchClickAction for
 * the four switch rows wired in initViews and initFingerprint.
 */
@Router(path = SafeCenterActivity.PAGE)
class SafeCenterActivity : BaseBindingActivity<ActivitySafeCenterBinding>(),
    SafeCenterItemLayout.SwitchClickAction {

    /**
     * Latest user info from the view model; stays null until the first non-null load arrives, and
     * the phone and Google click handlers treat null as a recent registration.
     */
    private var userData: LoginData? = null

    companion object {
        const val PAGE = "/main/mine/SafeCenterActivity"

        @JvmStatic
        fun jump() {
            // FLAG_ACTIVITY_CLEAR_TOP is passed as the extra router_start_activity_flags, so if
            // this screen is already in the back stack, the activities above it are cleared
            // instead of a second copy being stacked.
            RouteBuilder.of(PAGE)
                .putInt("router_start_activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start()
        }

        @JvmStatic
        fun jump(safeCenterEvent: SafeCenterEvent) {
            // Opens the same route with the same clear-top flag as jump().
            RouteBuilder.of(PAGE)
                .putInt("router_start_activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start()
        }
    }

    // View models are registered with the base activity and kept in its store
    private val mViewModel: SafeCenterViewModel by lazy {
        // The store list is created on first use, so whichever lazy view model is touched first
        // sets it up.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<SafeCenterViewModel>()
        // Observers are registered before the instance is added to the store; both run once,
        // because the lazy block only runs on first access.
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Built the same way as mViewModel; it is only touched in initDatas and when the
     * payment-verify switch is turned on.
     */
    private val mPayPwdViewModel: PayPwdViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<PayPwdViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    override fun initDatas() {
        // The progress indicator is shown before the request; getUserInfo is called after the
        // observer is attached, so the result is not missed.
        showProgress()
        mViewModel.userInfo.observe(this) { data ->
            userData = data
            // A null result still clears userData, but it skips the cache save and the UI refresh,
            // so the rows keep their earlier values.
            data?.let {
                UserInfoManager.saveUserInfo(it)
                updateSafeCenterUI()
            }
        }
        mViewModel.getUserInfo()

        // Result of turning payment-password verification on: true updates the cached flag and
        // turns the switch on; false leaves the switch off, which matches the reset done in
        // switchToOnClick.
        mPayPwdViewModel.updatePayPwdStatusSuccess.observe(this) {
            if (it) {
                UserInfoManager.userInfoSync?.let { info ->
                    info.is_payment_verify = true
                    UserInfoManager.saveUserInfo(info)
                }
                binding.safeCenterPayPwdVerify.setSwitchStatus(true)
                toast(getString(R.string.operate_success))
            } else {
                binding.safeCenterPayPwdVerify.setSwitchStatus(false)
            }
        }
        // Checks whether the account may be deleted. Success opens the delete screen; a business
        // error is shown in a warning dialog with only an OK button; any other error shows the
        // throwable message as a toast.
        mViewModel.checkDeleteAccountResultBean.observe(this, { result ->
            when (result) {
                is ApiResponse.Success -> {
                    DeleteAccountActivity.jump()
                }
                is ApiResponse.BizError -> {
                    // Only codes 3028 and 3029 get a built-in HTML tip. For example, amount 12.5
                    // with currency X is formatted as "12.5 X" into delete_account_tip7. Every
                    // other code falls back to the server message.
                    val message = when (result.code) {
                        3028 -> {
                            val content = getString(
                                R.string.delete_account_tip11,
                                result.data.date
                            )
                            content.toHtml()
                        }
                        3029 -> {
                            val amount =
                                "${result.data.amount} ${result.data.currency}"
                            val content = getString(
                                R.string.delete_account_tip7,
                                amount
                            )
                            content.toHtml()
                        }
                        else -> result.message
                    }
                    WarnDialogFragment.Builder(this)
                        .setContent(message)
                        .setPositive(R.string.ok)
                        .setNegativeVisibility(View.GONE)
                        .build()
                        .show(supportFragmentManager)
                }
                is ApiResponse.OtherError -> {
                    this@SafeCenterActivity.toast(
                        result.throwable.message
                    )
                }
            }
        })
    }

    private fun displaySignAuth() {
        // The sign-auth switch mirrors the cached flag; switchOnSignVerify sets it directly after
        // success.
        val isCheck = UserInfoManager.isSignAuth
        binding.safeCenterSafeAuth.setSwitchStatus(isCheck)
    }

    private fun handleFingerPrint(checked: Boolean) {
        // Turning fingerprint unlock on only goes ahead when the hardware/registration check
        // passes; otherwise a toast is shown and nothing else happens.
        if (checked) {
            if (!FingerprintUtil.isHardwareEnable ||
                FingerprintUtil.isRegisteredFingerprint
            ) {
                // When a gesture password already exists, the user must confirm before the
                // fingerprint screen opens with "on".
                if (GesturePwdUtil.isGesturePwdExist(AppModule.provideContext())) {
                    CommonConfirmDialogFragment.Builder(this)
                        .setContent(R.string.tips_fingerprint_has_gesture)
                        .setOnPositiveClickListener {
                            UnlockByFingerprintActivity.forward(this@SafeCenterActivity, "on")
                        }
                        .build()
                        .show(supportFragmentManager)
                } else {
                    UnlockByFingerprintActivity.forward(this, "on")
                }
            } else {
                toast(getString(R.string.tips_fingerprint_not_registered))
            }
        } else {
            // Turning fingerprint unlock off always goes straight to the fingerprint screen with
            // "off", with no confirmation.
            UnlockByFingerprintActivity.forward(this, "off")
        }
    }

    private fun handlerGesturePwd(checked: Boolean) {
        if (checked) {
            // Mirrors handleFingerPrint: setting a gesture password while a fingerprint unlock
            // exists first asks for confirmation.
            if (FingerprintUtil.isFingerprintExist(this)) {
                CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.tips_gesture_has_fingerprint)
                    .setOnPositiveClickListener {
                        SetGesturePwdActivity.forward(this@SafeCenterActivity)
                    }
                    .build()
                    .show(supportFragmentManager)
            } else {
                SetGesturePwdActivity.forward(this@SafeCenterActivity)
            }
        } else {
            OffGesturePwdActivity.forward(this, "off")
        }
    }

    private fun initFingerprint() {
        // The fingerprint row is hidden when the hardware is not enabled, but its switch callback
        // is still wired.
        binding.safeCenterFingerprintUnlock.visibility =
            if (FingerprintUtil.isHardwareEnable) View.VISIBLE
            else View.GONE
        binding.safeCenterFingerprintUnlock.setSwitchClickAction(this)
    }

    private fun updateEmailUi() {
        val userInfoManager = UserInfoManager
        if (userInfoManager.isHasEmail) {
            binding.safeCenterBindEmail.setContent(userInfoManager.emailMasked)
            binding.safeCenterBindEmail.setNoticeVisibility(View.GONE)
        } else {
            binding.safeCenterBindEmail.setContent(getString(R.string.no_bind))
            binding.safeCenterBindEmail.setNoticeVisibility(View.VISIBLE)
        }
    }

    private fun updateGestureAndFingerUi() {
        // When no gesture password is found, the one stored for the main user id is also cleared,
        // so the switch and the stored data both read as off.
        if (GesturePwdUtil.isGesturePwdExist(this)) {
            binding.safeCenterGesturePwd.setSwitchStatus(true)
        } else {
            binding.safeCenterGesturePwd.setSwitchStatus(false)
            GesturePwdUtil.clearGesturePwd(this, UserInfoManager.mainUserId)
        }
        binding.safeCenterFingerprintUnlock.setSwitchStatus(
            FingerprintUtil.isFingerprintExist(AppModule.provideContext())
        )
    }

    private fun updatePayPwdUi() {
        // The payment-verify row is visible only when both 2FA and a payment password exist; the
        // payment-password row's divider is toggled with it.
        if (UserInfoManager.isHasTwoFA && UserInfoManager.isHasPaymentPwd) {
            binding.safeCenterPayPwdVerify.visibility = View.VISIBLE
            binding.safeCenterPayPwd.setShowDivider(true)
        } else {
            binding.safeCenterPayPwdVerify.visibility = View.GONE
            binding.safeCenterPayPwd.setShowDivider(false)
        }

        if (UserInfoManager.isHasPaymentPwd) {
            binding.safeCenterPayPwd.setContent(getString(R.string.edit))
        } else {
            binding.safeCenterPayPwd.setContent(getString(R.string.to_setting))
        }
        // The switch state is set even when the row is hidden, so it is already correct once the
        // row appears.
        binding.safeCenterPayPwdVerify.setSwitchStatus(UserInfoManager.isPaymentPwdVerify)
    }

    /**
     * Rebuilds every row from the UserInfoManager cache only, with no network call; it runs after
     * each user-info load and on every onResume.
     */
    private fun updateSafeCenterUI() {
        updateEmailUi()

        updateTwoFAUi()

        updatePayPwdUi()

        displaySignAuth()

        updateGestureAndFingerUi()
    }

    /**
     * Retry repeats the same progress display and load as initDatas; the observer registered there
     * handles the result.
     */
    override fun onRetryLoadData() {
        showProgress()
        mViewModel.getUserInfo()
    }

    private fun updateTwoFAUi() {
        // For example, country code 44 with a masked mobile gives "+44 " followed by the masked
        // number; without a mobile, the "not bound" text is shown.
        val phoneContent: String = if (UserInfoManager.isHasMobile) {
            "+${UserInfoManager.countryCode} " +
                    UserInfoManager.mobileMasked
        } else {
            getString(R.string.no_bind)
        }
        binding.safeCenterBindPhone.setContent(phoneContent)
        binding.safeCenterBindGoogle.setContent(
            if (UserInfoManager.isHasTotpAuth) {
                getString(R.string.edit)
            } else {
                getString(R.string.no_bind)
            }
        )
        // The notice markers on the phone and Google rows show together whenever no 2FA is bound,
        // whichever one is missing.
        if (UserInfoManager.isHasTwoFA) {
            binding.safeCenterBindPhone.setNoticeVisibility(View.GONE)
            binding.safeCenterBindGoogle.setNoticeVisibility(View.GONE)
        } else {
            binding.safeCenterBindPhone.setNoticeVisibility(View.VISIBLE)
            binding.safeCenterBindGoogle.setNoticeVisibility(View.VISIBLE)
        }
    }

    private fun switchOnSignVerify() {
        // Sends a sign-in verification status body whose first two fields are null and whose flag
        // is true, using the default transformer bound to this activity.
        HttpRequestManager.createApi(PoolApi::class.java)
            .updateSignVerifyStatus(SignVerifyStatusBody(null, null, true))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onSuccess(result: HttpResult<*>) {
                    // Only code 0 counts as success; it then sets is_signin_verify on the cached
                    // user info, saves it, and turns the switch on. Any other code shows the
                    // server message, and the switch stays off.
                    if (result.code == 0) {
                        this@SafeCenterActivity.toast(R.string.operate_success)
                        val userInfo = UserInfoManager.userInfoSync
                        userInfo?.let {
                            it.is_signin_verify = true
                            UserInfoManager.saveUserInfo(it)
                        }
                        binding.safeCenterSafeAuth.setSwitchStatus(true)
                    } else {
                        this@SafeCenterActivity.toast(result.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    this@SafeCenterActivity.toast(responseThrowable.message)
                }
            })
    }

    override fun initViews() {

        // The login-password row always reads "edit"; its content is not refreshed by
        // updateSafeCenterUI.
        binding.safeCenterLoginPwd.setContent(getString(R.string.edit))
        binding.safeCenterBindEmail.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Only a user with 2FA and no email goes straight to binding with 2FA. Everyone else,
            // both users changing an existing email and users without 2FA, sees the warning and
            // then email verification.
            if (!UserInfoManager.isHasEmail
                && UserInfoManager.isHasTwoFA
            ) {
                RouteBuilder.of("/mine/safecenter/UpdateEmailActivity")
                    .putBoolean("isNeedTwoFA", true)
                    .putString("business", "bind_email_address")
                    .start()
            } else {
                WarnDialogFragment.Builder(this)
                    .setContent(R.string.bind_email_tip)
                    .setOnPositiveClickListener {
                        EmailVerifyActivity.jump("email")
                    }
                    .build()
                    .show(supportFragmentManager)
            }
        }

        binding.safeCenterBindPhone.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // With 2FA, a bound phone needs a warning before change_mobile, while an unbound one
            // goes straight to bind_mobile.
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasMobile) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.change_phone_desc)
                        .setOnPositiveClickListener {
                            RouteBuilder.of("/mine/safecenter/UpdatePhoneActivity")
                                .putBoolean("isNeedTwoFA", true)
                                .putString("business", "change_mobile")
                                .start()
                        }
                        .build()
                        .show(supportFragmentManager)
                } else {
                    RouteBuilder.of("/mine/safecenter/UpdatePhoneActivity")
                        .putBoolean("isNeedTwoFA", true)
                        .putString("business", "bind_mobile")
                        .start()
                }
            } else {
                // Without 2FA, the current time is converted from milliseconds to seconds and
                // compared with register_time. Accounts older than a day must verify by email
                // first; newer accounts, or cases where user data has not loaded, open the phone
                // screen directly.
                if (userData != null
                    && TimeUtil.isMoreThanDay(
                        System.currentTimeMillis() / 1000,
                        userData!!.register_time
                    )
                ) {
                    EmailVerifyActivity.jump("phone")
                } else {
                    UpdatePhoneActivity.jump(null)
                }

            }
        }
        binding.safeCenterBindGoogle.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Same decision tree as the phone row, using the TOTP flag and the Google routes and
            // business keys.
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasTotpAuth) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.change_google_desc)
                        .setOnPositiveClickListener {
                            RouteBuilder.of("/main/mine/UpdateGoogleActivity")
                                .putBoolean("isNeedTwoFA", true)
                                .putString("business", "change_google_auth")
                                .start()
                        }
                        .build()
                        .show(supportFragmentManager)
                } else {
                    RouteBuilder.of("/main/mine/UpdateGoogleActivity")
                        .putBoolean("isNeedTwoFA", true)
                        .putString("business", "bind_google_auth")
                        .start()
                }
            } else {
                if (userData != null
                    && TimeUtil.isMoreThanDay(
                        System.currentTimeMillis() / 1000,
                        userData!!.register_time
                    )
                ) {
                    EmailVerifyActivity.jump("google")
                } else {
                    UpdateGoogleActivity.jump(null)
                }
            }
        }
        binding.safeCenterLoginPwd.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Changing the login password always shows the warning dialog before the verify
            // screen.
            WarnDialogFragment.Builder(this)
                .setContent(R.string.logout_reason)
                .setOnPositiveClickListener {
                    UpdateLoginPwdVerifyActivity.forward2UpdateLoginPwdVerify(this)
                }
                .build()
                .show(supportFragmentManager)
        }
        binding.safeCenterPayPwd.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // With 2FA, an existing payment password is edited after a warning, and a missing one
            // is set up with 2FA. Without 2FA, the bind-2FA dialog is shown instead.
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasPaymentPwd) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.edit_pay_pwd_tips)
                        .setOnPositiveClickListener {
                            PayPwdVerifyActivity.jump()
                        }
                        .build()
                        .show(supportFragmentManager)
                } else {
                    RouteBuilder.of("/main/mine/paypwdactivity")
                        .putBoolean("isNeedTwoFA", true)
                        .putString("business", "setup_payment_password")
                        .start()
                }
            } else {
                Bind2FADialogFragment.newInstance().show(supportFragmentManager)
            }
        }

        // The three switches share this activity as their callback; switchToOnClick and
        // switchToOffClick tell them apart by view id.
        binding.safeCenterGesturePwd.setSwitchClickAction(this)

        binding.safeCenterSafeAuth.setSwitchClickAction(this)

        binding.safeCenterPayPwdVerify.setSwitchClickAction(this)

        initFingerprint()

        binding.tvDeleteAccount.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The result arrives through the checkDeleteAccountResultBean observer set up in
            // initDatas.
            mViewModel.checkDeleteAccount()
        }
    }

    override fun getTitleId(): Int = R.string.settings

    override fun onResume() {
        super.onResume()
        // Re-reads the cache whenever the screen returns, so changes made by the screens opened
        // from here show up. On first start this runs before getUserInfo returns, so it shows the
        // cached values.
        updateSafeCenterUI()
    }

    /**
     * Each switch is first set back to off; it only turns on when its flow succeeds, through the
     * pay-pwd observer, switchOnSignVerify, or the next onResume.
     */
    override fun switchToOnClick(safeCenterItemLayout: SafeCenterItemLayout?) {
        when (safeCenterItemLayout?.id) {
            R.id.safe_center_gesture_pwd -> {
                binding.safeCenterGesturePwd.setSwitchStatus(false)
                handlerGesturePwd(true)
            }
            R.id.safe_center_fingerprint_unlock -> {
                binding.safeCenterFingerprintUnlock.setSwitchStatus(false)
                handleFingerPrint(true)
            }
            R.id.safe_center_pay_pwd_verify -> {
                binding.safeCenterPayPwdVerify.setSwitchStatus(false)
                val updatePayPwdStatusBody = UpdatePayPwdStatusBody(null, true)
                mPayPwdViewModel.updatePayPwdStatus(updatePayPwdStatusBody)
            }
            R.id.safe_center_safe_auth -> {
                binding.safeCenterSafeAuth.setSwitchStatus(false)
                // Sign-in verification can only be turned on with 2FA; otherwise the bind-2FA
                // dialog is shown.
                if (UserInfoManager.isHasTwoFA) {
                    switchOnSignVerify()
                } else {
                    Bind2FADialogFragment.newInstance().show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * The reverse of switchToOnClick: each switch is kept on while the screen that turns it off
     * opens, and onResume later shows the real state.
     */
    override fun switchToOffClick(safeCenterItemLayout: SafeCenterItemLayout?) {
        when (safeCenterItemLayout?.id) {
            R.id.safe_center_gesture_pwd -> {
                safeCenterItemLayout?.setSwitchStatus(true)
                handlerGesturePwd(false)
            }
            R.id.safe_center_fingerprint_unlock -> {
                binding.safeCenterFingerprintUnlock.setSwitchStatus(true)
                handleFingerPrint(false)
            }
            R.id.safe_center_pay_pwd_verify -> {
                binding.safeCenterPayPwdVerify.setSwitchStatus(true)
                OffPayPwdVerifyActivity.jump()
            }
            R.id.safe_center_safe_auth -> {
                binding.safeCenterSafeAuth.setSwitchStatus(true)
                OffLoginVerifyVerifyActivity.forward2OffLoginVerify(this)
            }
        }
    }

}
