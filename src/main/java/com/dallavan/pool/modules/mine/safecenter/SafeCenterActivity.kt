/*
 * Builds the account security screen, where each row shows whether email, phone, Google
 * authenticator, login and payment passwords, sign-in verification, gesture and fingerprint
 * unlock, and the anti-phishing code are set, and opens the matching flow when tapped. Data flows
 * one way: initDatas asks SafeCenterViewModel for the user info, stores it through
 * UserInfoManager, and updateSafeCenterUI then redraws every row from UserInfoManager and the
 * gesture and fingerprint utilities. onResume runs the same redraw, so state changed in the
 * screens this page opens shows up on return. Switch rows are first put back to their old state
 * and only change once a view-model result or that redraw confirms them.
 */
package com.dallavan.pool.modules.mine.safecenter

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.lifecycle.lifecycleScope
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.didi.drouter.annotation.Router
import com.didi.drouter.api.DRouter
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.ActivitySafeCenterBinding
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.security.SignVerifyStatusBody
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.login.OffLoginVerifyVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.login.pwd.UpdateLoginPwdVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.modules.mine.safecenter.pwd.OffPayPwdVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.pwd.PayPwdViewModel
import com.dallavan.pool.modules.security.lock.fingerprint.FingerprintUtil
import com.dallavan.pool.modules.security.lock.fingerprint.UnlockByFingerprintActivity
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil
import com.dallavan.pool.modules.security.lock.gesture.OffGesturePwdActivity
import com.dallavan.pool.modules.security.lock.gesture.SetGesturePwdActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.WarnDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registers this activity with DRouter under PAGE; the companion jump methods and other screens
 * start it through that path.
 */
@Router(path = SafeCenterActivity.PAGE)
class SafeCenterActivity : BaseBindingActivity<ActivitySafeCenterBinding>(), SafeCenterItemLayout.SwitchClickAction {
    // view models are registered with the base activity's observers and store
    private val mViewModel: SafeCenterViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: SafeCenterViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    /**
     * Built the same way as mViewModel and shares its store list; it serves only the
     * payment-password-verification switch.
     */
    private val mPayPwdViewModel: PayPwdViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: PayPwdViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    /**
     * Latest user info pushed by the view model, or null before the first load; the phone and
     * Google click handlers read its register_time, and while it is null they go straight to the
     * bind screens.
     */
    private var userData: LoginData? = null
    /**
     * Compose state read inside composeView; setting it to true recomposes and shows the
     * phishing-code verification screen, and setting it false removes it.
     */
    var showVerification by mutableStateOf(false)
    override fun getTitleId(): Int = R.string.user_safe_center

    /**
     * Shows progress, then starts observing before calling getUserInfo so the first result is not
     * missed; a null result leaves the rows as they are.
     */
    override fun initDatas() {
        showProgress()
        mViewModel.userInfo.observe(this) {
            userData = it
            if (it != null) {
                UserInfoManager.saveUserInfo(it)
                updateSafeCenterUI()
                // Runs on every non-null user-info update, so the guide is built again each time;
                // whether it is shown again is left to NewbieGuide's label and alwaysShow
                // settings.
                initGuide()
            }
        }
        mViewModel.getUserInfo()
        // Result of switching sign-in verification on; on success the cached user is marked and
        // saved before the switch is set, so a later redraw reads the same true value.
        collectLatestLifecycleFlow(mViewModel.signinVerifyStatusResult) {
            it.onSuccess {
                toast(R.string.user_commitSucceed)
                UserInfoManager.userInfoSync?.let {
                    it.isIs_signin_verify = true
                    UserInfoManager.saveUserInfo(it)
                }
                binding.safeCenterSafeAuth.setSwitchStatus(true)
            }
            it.exceptionOrNull()?.let {
                toast(it.message)
            }
        }
        // A false value, such as a failed request, puts the payment-verification switch back to
        // off; a true value marks and saves the cached user first.
        mPayPwdViewModel.updatePayPwdStatusSuccess.observe(this) {
            if (it) {
                UserInfoManager.userInfoSync?.let {
                    it.isIs_payment_verify = true
                    UserInfoManager.saveUserInfo(it)
                }
                binding.safeCenterPayPwdVerify.setSwitchStatus(true)
                toast(getString(R.string.user_commitSucceed))
            } else {
                binding.safeCenterPayPwdVerify.setSwitchStatus(false)
            }
        }
    }

    /**
     * Wires every row's click handler; each one first drops repeat taps through
     * ClickUtils.isFastClick.
     */
    override fun initViews() {
        binding.safeCenterLoginPwd.setContent(getString(R.string.common_set))
        binding.safeCenterBindEmail.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // A user who already has an email, or who has no 2FA at all, is asked to confirm and
            // then goes through email verification; only a user with 2FA but no email goes
            // straight to the bind screen with a 2FA step.
            if (UserInfoManager.isHasEmail || !UserInfoManager.isHasTwoFA) {
                WarnDialogFragment.Builder(this)
                    .setContent(R.string.user_whetherToModifyBindMailText)
                    .setOnPositiveClickListener {
                        EmailVerifyActivity.jump("email")
                    }.build().show(supportFragmentManager)
            } else {
                DRouter.build("/mine/safecenter/UpdateEmailActivity")
                    .putExtra("isNeedTwoFA", true)
                    .putExtra("business", "bind_email_address")
                    .start()
            }
        }
        // With 2FA, an existing number is changed after a confirmation and a missing one is bound
        // directly, both with business values the next screen reads; without 2FA the path depends
        // on the account's registration age.
        binding.safeCenterBindPhone.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasMobile) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.user_whetherToModifyBindPhoneText)
                        .setOnPositiveClickListener {
                            DRouter.build("/mine/safecenter/UpdatePhoneActivity")
                                .putExtra("isNeedTwoFA", true)
                                .putExtra("business", "change_mobile")
                                .start()
                        }.build().show(supportFragmentManager)
                } else {
                    DRouter.build("/mine/safecenter/UpdatePhoneActivity")
                        .putExtra("isNeedTwoFA", true)
                        .putExtra("business", "bind_mobile")
                        .start()
                }
            } else {
                // Current time is divided by 1000 so it is in seconds like register_time; when
                // isMoreThanDay reports true the user must verify by email first, otherwise
                // UpdatePhoneActivity opens with a null argument.
                if (userData != null && TimeUtil.isMoreThanDay(System.currentTimeMillis() / 1000, userData!!.register_time)
                ) {
                    EmailVerifyActivity.jump("phone")
                    return@setOnClickListener
                }
                UpdatePhoneActivity.jump(null)
            }
        }
        // Follows the same pattern as the phone row, using the change_google_auth and
        // bind_google_auth business values and the "google" email-verification mode.
        binding.safeCenterBindGoogle.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasTotpAuth) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.user_whetherToModifyBoundText)
                        .setOnPositiveClickListener {
                            DRouter.build("/main/mine/UpdateGoogleActivity")
                                .putExtra("isNeedTwoFA", true)
                                .putExtra("business", "change_google_auth")
                                .start()
                        }.build().show(supportFragmentManager)
                } else {
                    DRouter.build("/main/mine/UpdateGoogleActivity")
                        .putExtra("isNeedTwoFA", true)
                        .putExtra("business", "bind_google_auth")
                        .start()
                }
            } else {
                if (userData != null && TimeUtil.isMoreThanDay(System.currentTimeMillis() / 1000, userData!!.register_time)
                ) {
                    EmailVerifyActivity.jump("google")
                    return@setOnClickListener
                }
                UpdateGoogleActivity.jump(null)
            }
        }
        binding.safeCenterLoginPwd.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WarnDialogFragment.Builder(this)
                .setContent(R.string.user_wantToModifyTradingPasswordText)
                .setOnPositiveClickListener {
                    UpdateLoginPwdVerifyActivity.forward2UpdateLoginPwdVerify(this)
                }.build().show(supportFragmentManager)
        }
        // A payment password can only be set or changed with 2FA; without it the bind-2FA dialog
        // is shown instead.
        binding.safeCenterPayPwd.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            if (UserInfoManager.isHasTwoFA) {
                if (UserInfoManager.isHasPaymentPwd) {
                    WarnDialogFragment.Builder(this)
                        .setContent(R.string.user_wantToModifyTradingPasswordTextDouble)
                        .setOnPositiveClickListener {
                            PayPwdVerifyActivity.jump()
                        }.build().show(supportFragmentManager)
                } else {
                    DRouter.build("/main/mine/paypwdactivity")
                        .putExtra("isNeedTwoFA", true)
                        .putExtra("business", "setup_payment_password")
                        .start()
                }
            } else {
                Bind2FADialogFragment.newInstance().show(supportFragmentManager)
            }
        }
        // These three rows, and the fingerprint row in initFingerprint, report switch taps to
        // switchToOnClick and switchToOffClick below.
        binding.safeCenterGesturePwd.setSwitchClickAction(this)
        binding.safeCenterSafeAuth.setSwitchClickAction(this)
        binding.safeCenterPayPwdVerify.setSwitchClickAction(this)
        initFingerprint()
        binding.safeAntiPhishingCode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            // The anti-phishing flow starts with the Compose verification screen; only its token
            // callback opens the editing screen.
            if (UserInfoManager.isHasTwoFA) {
                showVerification = true
            } else {
                Bind2FADialogFragment.newInstance().show(supportFragmentManager)
            }
        }
        binding.safeFreezeAccount.setContent(getString(R.string.freeze_account))
        binding.safeFreezeAccount.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            ComposeActivity.jump(this, Screen.Mine.Security.AccountFreeze.route)
        }
        // Hosts Compose content inside the view layout; it draws nothing until showVerification is
        // true.
        binding.composeView.setContent {
            PoolTheme(ThemeHelper.isNightMode(this)) {
                if (showVerification) {
                    // The token from verification is added to the AvoidPhishingCode route as an
                    // extra path segment, and either callback hides the screen again by clearing
                    // showVerification.
                    PhishingCodeVerifyScreen(
                        onGetToken = {
                            showVerification = false
                            ComposeActivity.jump(this, Screen.Mine.Security.AvoidPhishingCode.route + "/$it")
                        },
                        onCloseClick = {
                            showVerification = false
                        }
                    )
                }
            }
        }
    }

    /**
     * Redraws from UserInfoManager, not from userData, so changes saved there by the screens
     * opened from here appear without a new request.
     */
    override fun onResume() {
        super.onResume()
        updateSafeCenterUI()
    }

    private fun displaySignAuth() {
        binding.safeCenterSafeAuth.setSwitchStatus(UserInfoManager.isSignAuth)
    }

    /**
     * Each update reads only local state, so calling this before the first network result shows
     * whatever UserInfoManager already holds.
     */
    private fun updateSafeCenterUI() {
        updateEmailUi()
        updateTwoFAUi()
        updatePayPwdUi()
        displaySignAuth()
        updateGestureAndFingerUi()
        updateAntiPhishingCode()
    }

    private fun switchOnSignVerify() {
        mViewModel.updateSigninVerifyStatus(SignVerifyStatusBody(null, null, true))
    }

    private fun updateAntiPhishingCode() {
        if (UserInfoManager.isHasPhishingCode) {
            binding.safeAntiPhishingCode.setContent(getString(R.string.common_set))
        } else {
            binding.safeAntiPhishingCode.setContent(getString(R.string.withdraw_address_notSet))
        }
    }

    private fun updateEmailUi() {
        if (UserInfoManager.isHasEmail) {
            binding.safeCenterBindEmail.setContent(UserInfoManager.emailMasked)
            binding.safeCenterBindEmail.setNoticeVisibility(View.GONE)
        } else {
            binding.safeCenterBindEmail.setContent(getString(R.string.common_unbound))
            binding.safeCenterBindEmail.setNoticeVisibility(View.VISIBLE)
        }
    }

    /**
     * A missing gesture password also triggers clearGesturePwd for the main user on every redraw,
     * so any leftover gesture data for that user is cleared whenever the switch shows off.
     */
    private fun updateGestureAndFingerUi() {
        // update gesture ui
        if (GesturePwdUtil.isGesturePwdExist(this)) {
            binding.safeCenterGesturePwd.setSwitchStatus(true)
        } else {
            binding.safeCenterGesturePwd.setSwitchStatus(false)
            GesturePwdUtil.clearGesturePwd(this, UserInfoManager.mainUserId)
        }

        // update fingerprint ui
        binding.safeCenterFingerprintUnlock.setSwitchStatus(
            FingerprintUtil.isFingerprintExist(AppModule.provideContext())
        )
    }

    /**
     * The verification switch row is only shown when the user has both 2FA and a payment password;
     * the divider under the password row is shown with it.
     */
    private fun updatePayPwdUi() {
        if (UserInfoManager.isHasTwoFA && UserInfoManager.isHasPaymentPwd) {
            binding.safeCenterPayPwdVerify.setVisibility(View.VISIBLE)
            binding.safeCenterPayPwd.setShowDivider(true)
        } else {
            binding.safeCenterPayPwdVerify.setVisibility(View.GONE)
            binding.safeCenterPayPwd.setShowDivider(false)
        }
        if (UserInfoManager.isHasPaymentPwd) {
            binding.safeCenterPayPwd.setContent(getString(R.string.common_set))
        } else {
            binding.safeCenterPayPwd.setContent(getString(R.string.withdraw_address_notSet))
        }
        binding.safeCenterPayPwdVerify.setSwitchStatus(UserInfoManager.isPaymentPwdVerify)
    }

    /**
     * The phone row shows "+", the country code, a space and the masked number when a mobile is
     * bound.
     */
    private fun updateTwoFAUi() {
        binding.safeCenterBindPhone.setContent(
            if (UserInfoManager.isHasMobile) "+${UserInfoManager.countryCode} ${UserInfoManager.mobileMasked}"
            else getString(R.string.common_unbound)
        )
        binding.safeCenterBindGoogle.setContent(
            if (UserInfoManager.isHasTotpAuth) getString(R.string.common_set) else getString(R.string.common_unbound)
        )

        // The warning notices on the phone and Google rows depend on 2FA as a whole, so both show
        // or hide together.
        if (UserInfoManager.isHasTwoFA) {
            binding.safeCenterBindPhone.setNoticeVisibility(View.GONE)
            binding.safeCenterBindGoogle.setNoticeVisibility(View.GONE)
        } else {
            binding.safeCenterBindPhone.setNoticeVisibility(View.VISIBLE)
            binding.safeCenterBindGoogle.setNoticeVisibility(View.VISIBLE)
        }
    }

    /**
     * Repeats the initial load; the observer from initDatas receives the new result, so no new
     * observer is added.
     */
    override fun onRetryLoadData() {
        showProgress()
        mViewModel.getUserInfo()
    }

    /**
     * The switch is put back to off before anything happens; it only turns on through the
     * view-model observers or the redraw in onResume after the opened screen succeeds. Sign-in
     * verification needs 2FA, otherwise the bind-2FA dialog appears.
     */
    override fun switchToOnClick(safeCenterItemLayout: SafeCenterItemLayout?) {
        when (safeCenterItemLayout?.id) {
            R.id.safe_center_safe_auth -> {
                binding.safeCenterSafeAuth.setSwitchStatus(false)
                if (UserInfoManager.isHasTwoFA) {
                    switchOnSignVerify()
                } else {
                    Bind2FADialogFragment.newInstance().show(supportFragmentManager)
                }
            }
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
                // Sends a body with a null first argument and true second argument; the
                // updatePayPwdStatusSuccess observer then sets the switch.
                mPayPwdViewModel.updatePayPwdStatus(UpdatePayPwdStatusBody(null, true))
            }
        }
    }

    /**
     * Mirror of switchToOnClick: the switch is put back to on, and turning a feature off always
     * goes through a separate verification screen.
     */
    override fun switchToOffClick(safeCenterItemLayout: SafeCenterItemLayout?) {
        when (safeCenterItemLayout?.id) {
            R.id.safe_center_safe_auth -> {
                binding.safeCenterSafeAuth.setSwitchStatus(true)
                OffLoginVerifyVerifyActivity.forward2OffLoginVerify(this)
            }
            R.id.safe_center_gesture_pwd -> {
                safeCenterItemLayout.setSwitchStatus(true)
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
        }
    }

    /**
     * Enabling is refused with a toast only when the hardware exists but no fingerprint is
     * enrolled. If a gesture password already exists the user must confirm the double-auth notice
     * before the fingerprint screen opens with "on".
     */
    private fun handleFingerPrint(on: Boolean) {
        if (on) {
            if (FingerprintUtil.isHardwareEnable() && !FingerprintUtil.isRegisteredFingerprint()) {
                toast(getString(R.string.security_hasNoFingerprint))
                return
            }
            if (GesturePwdUtil.isGesturePwdExist(AppModule.provideContext())) {
                CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.security_gestureDoubleAuth)
                    .setOnPositiveClickListener {
                        UnlockByFingerprintActivity.forward(this, "on")
                    }.build().show(supportFragmentManager)
            } else {
                UnlockByFingerprintActivity.forward(this, "on")
            }
        } else {
            UnlockByFingerprintActivity.forward(this, "off")
        }
    }

    /**
     * Same rule in reverse: an existing fingerprint lock makes the user confirm the double-auth
     * notice before the gesture setup screen opens; turning off goes to OffGesturePwdActivity with
     * "off".
     */
    private fun handlerGesturePwd(on: Boolean) {
        if (on) {
            if (FingerprintUtil.isFingerprintExist(this)) {
                CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.security_fingerprintDoubleAuth)
                    .setOnPositiveClickListener {
                        SetGesturePwdActivity.forward(this)
                    }.build().show(supportFragmentManager)
            } else {
                SetGesturePwdActivity.forward(this)
            }
        } else {
            OffGesturePwdActivity.forward(this, "off")
        }
    }

    /**
     * Hides the fingerprint row on devices without the hardware, but still registers the switch
     * listener.
     */
    private fun initFingerprint() {
        binding.safeCenterFingerprintUnlock.visibility = if (FingerprintUtil.isHardwareEnable()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.safeCenterFingerprintUnlock.setSwitchClickAction(this)
    }

    /**
     * Waits 500 ms on the lifecycle scope, so the guide is cancelled if the activity is destroyed
     * first. The anti-phishing page is always added; the freeze-account page is only added while
     * the TimeUtil check returns false.
     */
    private fun initGuide() {
        lifecycleScope.launch {
            delay(500)
            val guide = NewbieGuide.with(this@SafeCenterActivity)
                .setLabel("safe_center_guide")
                .alwaysShow(GuideUtil.isAlwaysShowDebug())
                .addGuidePage(generaAntiPhishingCodeGuidePage())
            if (!TimeUtil.isAfter20260630()) {
                guide.addGuidePage(generaGuidePage())
            }
            guide.show()
        }
    }

    /**
     * Highlights the anti-phishing row as a rectangle with zero rounding and padding over an 80%
     * black background; the page can only be dismissed through iv_guide_close, not by tapping
     * elsewhere.
     */
    private fun generaAntiPhishingCodeGuidePage(): GuidePage {
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_000000_80_000000_80))
            .setEverywhereCancelable(false)
            .addHighLight(
                binding.safeAntiPhishingCode,
                HighLight.Shape.RECTANGLE, 0f.dp2px(), 0f.dp2px(), null
            )
            .setLayoutRes(R.layout.layout_guide_arrow, R.id.iv_guide_close)
            .setOnLayoutInflatedListener { view, controller ->
                view.findViewById<TextView>(R.id.guideTv).text = getString(R.string.setting_8)
                val guideLine = view.findViewById<View>(R.id.guideArrow)
                // Waits for the guide layout to be measured, then moves it so the arrow's bottom
                // edge lines up with the row's top on screen; with the row at 900 px and the arrow
                // bottom at 120 px, y becomes 780.
                view.doOnPreDraw {
                    val tempLocation = IntArray(2)
                    binding.safeAntiPhishingCode.getLocationOnScreen(tempLocation)
                    view.y = (tempLocation[1] - guideLine.bottom).toFloat()
                }
            }
    }

    /**
     * Same layout and placement as the anti-phishing page, but highlighting the freeze-account row
     * with the setting_6 text.
     */
    private fun generaGuidePage(): GuidePage {
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(this, R.color.color_000000_80_000000_80))
            .setEverywhereCancelable(false)
            .addHighLight(
                binding.safeFreezeAccount,
                HighLight.Shape.RECTANGLE, 0f.dp2px(), 0f.dp2px(), null
            )
            .setLayoutRes(R.layout.layout_guide_arrow, R.id.iv_guide_close)
            .setOnLayoutInflatedListener { view, controller ->
                view.findViewById<TextView>(R.id.guideTv).text = getString(R.string.setting_6)
                val guideLine = view.findViewById<View>(R.id.guideArrow)
                view.doOnPreDraw {
                    val tempLocation = IntArray(2)
                    binding.safeFreezeAccount.getLocationOnScreen(tempLocation)
                    view.y = (tempLocation[1] - guideLine.bottom).toFloat()
                }
            }
    }

    companion object {
        const val PAGE = "/main/mine/SafeCenterActivity"

        @JvmStatic
        fun jump() {
            // The router applies FLAG_ACTIVITY_CLEAR_TOP from this extra, so an existing instance
            // in the task is brought forward and the activities above it are closed.
            DRouter.build(PAGE)
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start()
        }

        @JvmStatic
        fun jump(safeCenterEvent: SafeCenterEvent) {
            // Starts the same route with the same clear-top flag as the no-argument jump.
            DRouter.build(PAGE)
                .putExtra("router_start_activity_flags", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start()
        }
    }
}
