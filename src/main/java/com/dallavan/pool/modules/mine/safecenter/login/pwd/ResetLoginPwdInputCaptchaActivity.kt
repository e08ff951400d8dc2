/*
 * Drives the password-reset step where the user enters an email code and/or a second-factor code
 * (authenticator or SMS) before choosing a new password. Intent extras decide which inputs are
 * shown and required. Each input's get-code button either resends using the held operate token or,
 * without a token, passes a Geetest challenge and requests fresh codes and a new token. View-model
 * results come back on flows, and the mPending* fields match each result to the request that
 * caused it. A successful verify forwards the token to the submit screen; the back and close
 * buttons broadcast the flow's end, which also finishes this screen through its own collector.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityResetLoginPwdInputCaptchaBinding
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwdReGetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.SwitchResetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.VerifyResetCaptchaBody
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.config.HelpUrls
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * The base class supplies the Geetest challenge: startGeetest(tag) leads back to onGeetestResult
 * with the same tag, which is always one of the two input view ids.
 */
class ResetLoginPwdInputCaptchaActivity : BaseWithGeetestActivity<ActivityResetLoginPwdInputCaptchaBinding>() {
    private val mLoginPwdViewModel: LoginPwdViewModel by viewModels()

    /**
     * Which inputs are required; set once in dealIntent and read by initViews, checkInput,
     * checkInputNotEmpty and reGetCaptcha.
     */
    private var mHasEmail = false
    private var mHasMobile = false
    private var mHasTotp = false

    private var mEmail: String? = null
    private var mMobile: String? = null
    private var mCountryCode: String? = null
    /**
     * Sent in every resend, switch and verify body; replaced when a Geetest-backed request
     * succeeds, and when null or empty the get-code buttons go through Geetest first.
     */
    private var mToken: String? = null
    private var mCaptchaTypes = listOf<String>()
    private var mSwitch: String? = null

    // 当前 2fa 校验类型
    private var mLastSwitch: String? = null

    /**
     * Each pending field is set just before its view-model call and cleared by the matching
     * collector, so a result that arrives with the field null is ignored apart from closing the
     * progress dialog.
     */
    private var mPendingRequestTag: Int? = null
    private var mPendingResendTag: Int? = null
    /**
     * The first value is the 2FA type being switched to; the block runs only if the switch
     * succeeds.
     */
    private var mPendingSwitch: Pair<String, () -> Unit>? = null // Pair(2fa, block)

    /**
     * A type counts as available if it is listed in captchaTypes or equals the switch extra, e.g.
     * types ["email"] with switch "mobile" gives email and mobile true and totp false.
     */
    override fun dealIntent() {
        super.dealIntent()
        intent?.let {
            mEmail = it.getStringExtra("email")
            mMobile = it.getStringExtra("mobile")
            mCountryCode = it.getStringExtra("countryCode")
            mToken = it.getStringExtra("operateToken")
            // A missing list becomes empty, so all three flags stay false unless the switch extra
            // sets one.
            mCaptchaTypes = it.getStringArrayListExtra("captchaTypes") ?: arrayListOf()
            mSwitch = it.getStringExtra("switch")
            mHasEmail = mCaptchaTypes.contains("email")
            mHasTotp = mCaptchaTypes.contains("totp") || "totp" == mSwitch
            mHasMobile = mCaptchaTypes.contains("mobile") || "mobile" == mSwitch
            mLastSwitch = mSwitch
        }
    }

    override fun initDatas() {
        // On success the new type becomes mLastSwitch before the block runs; on failure the
        // progress dialog is closed here because the block, which would close it, never runs.
        collectLatestLifecycleFlow(mLoginPwdViewModel.switchCaptchaResult) { result ->
            val pendingSwitch = mPendingSwitch ?: return@collectLatestLifecycleFlow
            val (verifyType, block) = pendingSwitch
            // Cleared before the result is handled, so the block runs at most once per
            // switchVerifyType call.
            mPendingSwitch = null
            result.onSuccess {
                mLastSwitch = verifyType
                block()
            }
            result.onFailure {
                dismissProgressDialog()
                toast(it.message)
            }
        }
        collectLatestLifecycleFlow(mLoginPwdViewModel.resendCaptchaResult) { result ->
            dismissProgressDialog()
            val pendingResendTag = mPendingResendTag
            if (pendingResendTag != null) {
                mPendingResendTag = null
                result.onSuccess { res ->
                    when (res.code) {
                        0 -> {
                            toast(res.message)
                            startCountDown(pendingResendTag)
                        }
                        // 4001 sends the same tag through a Geetest challenge, which ends in a
                        // fresh request rather than another resend.
                        4001 -> {
                            startGeetest(pendingResendTag)
                        }
                        else -> {
                            toast(res.message)
                        }
                    }
                }
                result.onFailure {
                    toast(it.message)
                }
            }
        }
        collectLatestLifecycleFlow(mLoginPwdViewModel.requestCaptchaResult) { result ->
            dismissProgressDialog()
            val pendingRequestTag = mPendingRequestTag
            if (pendingRequestTag != null) {
                mPendingRequestTag = null
                result.onSuccess { res ->
                    when (res.code) {
                        0 -> {
                            // With code 0 but no data, neither the token nor the countdown
                            // changes.
                            res.data?.let {
                                mToken = it.token
                                startCountDown(pendingRequestTag)
                            }
                        }
                        4001 -> {
                            startGeetest(pendingRequestTag)
                        }
                        else -> {
                            toast(res.message)
                        }
                    }
                }
                result.onFailure {
                    toast(it.message)
                }
            }
        }
        // Not gated by a pending field, so every verify result emitted while the screen collects
        // is handled.
        collectLatestLifecycleFlow(mLoginPwdViewModel.verifyResetResult) {
            dismissProgressDialog()
            it.onSuccess { res ->
                when (res.code) {
                    0 -> {
                        ResetLoginPwdSubmitActivity.forward2ResetLoginPwdSubmit(this@ResetLoginPwdInputCaptchaActivity, mToken)
                    }
                    // 3043：资料已提交
                    3043, 3044 -> {
                        // 3043 adds the "has_submitted" marker to the URL; 3044 passes an empty
                        // string in that slot.
                        val isSubmit = if (res.code == 3043) "has_submitted" else ""
                        // The email is URL-encoded as UTF-8 so it can sit in the query; null or
                        // empty becomes "".
                        val email = if (mEmail.isNullOrEmpty()) "" else URLEncoder.encode(mEmail, StandardCharsets.UTF_8.toString())
                        // Format arguments go in the order infoType, token, submitted marker,
                        // email, and must match the placeholders in the template.
                        val url = String.format(HelpUrls.URL_RESET_PWD_SUBMIT_APPLY, res.infoType, mToken, isSubmit, email)
                        WebActivity.forward2Web(this@ResetLoginPwdInputCaptchaActivity, url)
                    }
                    else -> {
                        toast(res.message)
                    }
                }
            }

            it.onFailure { res ->
                toast(res.message)
            }
        }
        lifecycleScope.launch {
            // Both title-bar buttons call notifyResetFlowFinished, so this collector closes the
            // screen together with any other screen collecting the same flow.
            LoginPwdRepository.get().resetFlowFinished.collect {
                finish()
            }
        }
        binding.txNext.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val emailCode = binding.inputEmailCode.getInputContent()
            val twoFactaCode = binding.input2faCode.inputContent
            // checkInput shows its own toast when it returns false.
            if (!checkInput(emailCode, twoFactaCode)) return@setOnClickListener
            verifyCaptcha(emailCode, twoFactaCode)
        }
        binding.inputEmailCode.setOnGetCodeClickListener {
            // A held token means codes were already issued and can simply be resent; otherwise the
            // user must pass Geetest before the first request.
            if (!mToken.isNullOrEmpty()) {
                reGetCaptcha(R.id.input_email_code)
            } else {
                startGeetest(R.id.input_email_code)
            }
            true
        }
        binding.input2faCode.setOnGetCodeClickListener {
            if (!mToken.isNullOrEmpty()) {
                reGetCaptcha(R.id.input_2fa_code)
            } else {
                startGeetest(R.id.input_2fa_code)
            }
            true
        }
        // Both watchers read the other field so the Next button reflects the two inputs together.
        binding.inputEmailCode.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val twoFAFactor = binding.input2faCode.inputContent
                checkInputNotEmpty(s?.toString() ?: "", twoFAFactor)
            }
        })
        binding.input2faCode.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val emailCode = binding.inputEmailCode.getInputContent()
                checkInputNotEmpty(emailCode, s?.toString() ?: "")
            }
        })
        // The type passed in is the one being left; switchVerifyType maps it to the new and old
        // server types, and the block closes the dialog only on success.
        binding.input2faCode.setOnSwitchChangedListener { _, verifyType ->
            showProgressDialog(false)
            switchVerifyType(verifyType) {
                dismissProgressDialog()
            }
        }
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this, false).titleBar(R.id.input_act_topbar, false)
        // Dark status-bar icons are used only in day mode.
        if (!isNightMode()) {
            immersionBar.statusBarDarkFont(true, 0.2f)
        }
        immersionBar.init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.change_password)
        binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            LoginPwdRepository.get().notifyResetFlowFinished()
            onBackClick()
        }
        binding.viewCommonTitleBar.imgBarBack.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            LoginPwdRepository.get().notifyResetFlowFinished()
            onBackClick()
        }
        binding.input2faCode.run {
            // The 2FA input offers only the types that are available, and is hidden when neither
            // is.
            if (mHasMobile || mHasTotp) {
                visibility = View.VISIBLE
                setVerifyType(mHasTotp, mHasMobile)
                bindContext(this@ResetLoginPwdInputCaptchaActivity)
            } else {
                visibility = View.GONE
            }
        }
        binding.inputEmailCode.bindContext(this@ResetLoginPwdInputCaptchaActivity)
        if (mHasEmail) {
            binding.inputEmailCode.visibility = View.VISIBLE
            // The email countdown starts as soon as the screen opens, before this screen has sent
            // any request.
            binding.inputEmailCode.startCountDownTimer()
        } else {
            binding.inputEmailCode.visibility = View.GONE
        }
    }

    override fun onGeetestResult(tag: Int, geetest: String?) {
        var email: String? = null
        var countryCode: String? = null
        var mobile: String? = null
        // The tag decides which contact fields the request carries: phone data for the 2FA input,
        // email for the email input, and all null for any other tag.
        when (tag) {
            R.id.input_2fa_code -> {
                countryCode = mCountryCode
                mobile = mMobile
            }
            R.id.input_email_code -> {
                email = mEmail
            }
        }

        resetLoginPwd2GetCaptcha(tag, geetest, email, countryCode, mobile)
    }

    /**
     * Required by the base class; always true here.
     */
    override fun isNeedGeetest(): Boolean {
        return true
    }

    /**
     * Returns false when a required field is empty. For an empty 2FA field, the toast appears only
     * for the google_code and sms_code types; any other type fails silently.
     */
    private fun checkInput(emailCode: String, twoFAFactor: String): Boolean {
        if (mHasEmail && emailCode.isEmpty()) {
            toast(getString(R.string.enter_email_code))
            return false
        }
        if ((!mHasMobile && !mHasTotp) || twoFAFactor.isNotEmpty()) return true
        val emptyTips = when (binding.input2faCode.verifyType) {
            "google_code" -> getString(R.string.enter_2fa_code)
            "sms_code" -> getString(R.string.enter_2fa_code)
            else -> ""
        }
        if (emptyTips.isNotEmpty()) {
            toast(emptyTips)
        }
        return false
    }

    private fun checkInputNotEmpty(emailCode: String, twoFAFactor: String) {
        // When both kinds are required both fields must be filled; when neither is, Next stays
        // disabled.
        val enabled = if ((mHasMobile || mHasTotp) && mHasEmail) {
            emailCode.isNotEmpty() && twoFAFactor.isNotEmpty()
        } else if (mHasEmail) {
            emailCode.isNotEmpty()
        } else if (mHasMobile || mHasTotp) {
            twoFAFactor.isNotEmpty()
        } else {
            false
        }
        binding.txNext.isEnabled = enabled
    }

    private fun verifyCaptcha(emailCode: String, twoFAFactor: String) {
        showProgressDialog(false)
        val verifyType = binding.input2faCode.verifyType
        // Empty strings become null so the body omits them. For example, sms_code with "123456"
        // gives totp null and mobile "123456".
        val twoFAFactorValue = if (twoFAFactor.isEmpty()) null else twoFAFactor
        val emailCodeVal = if (emailCode.isEmpty()) null else emailCode
        val totpVal = if (verifyType == "google_code") twoFAFactorValue else null
        val mobileVal = if (verifyType == "sms_code") twoFAFactorValue else null
        mLoginPwdViewModel.verifyResetCaptcha(
            VerifyResetCaptchaBody(
                mToken, emailCodeVal, totpVal, mobileVal
            )
        )
    }

    private fun reGetCaptcha(tag: Int) {
        showProgressDialog(false)
        // An unknown tag or 2FA type leaves captchaType empty and still sends the request.
        var captchaType = ""
        when (tag) {
            R.id.input_2fa_code -> {
                captchaType = when (binding.input2faCode.verifyType) {
                    "google_code" -> "totp"
                    "sms_code" -> "mobile"
                    else -> ""
                }
            }
            R.id.input_email_code -> {
                captchaType = "email"
            }
        }
        // 2fa type 切了，再重发
        if (tag == R.id.input_2fa_code && "mobile" == captchaType && mHasMobile && mHasTotp) {
            val type2fa = when (binding.input2faCode.verifyType) {
                "google_code" -> "totp"
                "sms_code" -> "mobile"
                else -> ""
            }
            // 有切换，先取消切换，再重发验证码
            if (mLastSwitch == type2fa) {
                switchVerifyType(binding.input2faCode.verifyType) {
                    launchReGetCaptchaRequest(captchaType, tag)
                }
                return
            }
        }
        launchReGetCaptchaRequest(captchaType, tag)
    }

    private fun launchReGetCaptchaRequest(captchaType: String, tag: Int) {
        // The progress dialog is hidden while the SMS channel picker is open and shown again once
        // a channel is chosen; other types send with a null channel.
        if ("mobile" == captchaType) {
            dismissProgressDialog()
            pickSmsChannel(smsChannelQuery()) {
                showProgressDialog(false)
                requestReGetCaptcha(captchaType, tag, it)
            }
        } else {
            requestReGetCaptcha(captchaType, tag, null)
        }
    }

    private fun requestReGetCaptcha(
        captchaType: String,
        tag: Int,
        smsChannel: String?
    ) {
        // Set before the call so the resend collector can find it.
        mPendingResendTag = tag
        mLoginPwdViewModel.resendResetCaptcha(
            ResetPwdReGetCaptchaBody(
                mToken, captchaType, smsChannel
            )
        )
    }

    private fun switchVerifyType(verifyType: String, block: () -> Unit) {
        // The new and old types are mapped from the same argument, e.g. google_code gives new
        // "mobile" and old "totp"; an unknown value gives "" for both.
        val newVerifyType = when (verifyType) {
            "google_code" -> "mobile"
            "sms_code" -> "totp"
            else -> ""
        }
        val oldVerifyType = when (verifyType) {
            "google_code" -> "totp"
            "sms_code" -> "mobile"
            else -> ""
        }
        // A second switch started before the first result arrives overwrites this pair, so the
        // first block never runs.
        mPendingSwitch = Pair(newVerifyType, block)
        mLoginPwdViewModel.switchResetCaptcha(
            SwitchResetCaptchaBody(
                mToken, newVerifyType, oldVerifyType
            )
        )
    }

    private fun resetLoginPwd2GetCaptcha(
        tag: Int,
        geetest: String?,
        email: String?,
        countryCode: String?,
        mobile: String?
    ) {
        // Sends no token; the Geetest result travels alongside the body, and the returned token
        // replaces mToken on success.
        showProgressDialog(false)
        mPendingRequestTag = tag
        mLoginPwdViewModel.requestResetCaptcha(
            geetest, ResetPwd2GetCaptchaBody(
                email = email,
                country_code = countryCode,
                mobile = mobile
            )
        )
    }

    private fun startCountDown(tag: Int) {
        // An unknown tag starts no timer.
        when (tag) {
            R.id.input_2fa_code -> {
                binding.input2faCode.startCountDownTimer()
            }
            R.id.input_email_code -> {
                binding.inputEmailCode.startCountDownTimer()
            }
        }
    }

    private fun smsChannelQuery(): SmsChannelQuery {
        // Mobile data is used when a mobile number is present; otherwise the email is used for the
        // channel lookup.
        return if (!mMobile.isNullOrEmpty()) SmsChannelQuery.Mobile(mCountryCode, mMobile)
        else SmsChannelQuery.Email(mEmail)
    }

    companion object {

        /**
         * The extra keys must match those read in dealIntent; the list is copied into an ArrayList
         * because putStringArrayListExtra needs one.
         */
        fun forward2ResetLoginPwdInputCaptcha(
            context: Context,
            email: String?,
            countryCode: String?,
            mobile: String?,
            operateToken: String?,
            captchaTypes: List<String>,
            switch: String?
        ) {
            val intent = Intent(context, ResetLoginPwdInputCaptchaActivity::class.java)
            intent.putExtra("email", email)
            intent.putExtra("countryCode", countryCode)
            intent.putExtra("mobile", mobile)
            intent.putExtra("operateToken", operateToken)
            intent.putStringArrayListExtra("captchaTypes", ArrayList(captchaTypes))
            intent.putExtra("switch", switch)
            context.startActivity(intent)
        }
    }
}
