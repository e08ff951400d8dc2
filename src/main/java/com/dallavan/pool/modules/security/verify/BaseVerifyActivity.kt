/*
 * Provides a shared security-verification screen whose password, email-code and two-factor inputs
 * appear according to hooks that subclasses override, chiefly getPwdType, isEmailCodeInputVisible
 * and isTwoFaVisible. initViews sets up visibility and focus. initDatas wires the
 * CodeVerifyViewModel results, the help links, the submit-enable rule and the code buttons, which
 * send mBusiness. On submit, the values pass through checkInput to onVerifySubmit. Flags for
 * successful code sends decide whether closing asks for confirmation.
 */
package com.dallavan.pool.modules.security.verify

import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityBaseVerifyBinding
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.widget.edittext.BaseEditText
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.config.HelpUrls

private const val RESET_LOGIN_PWD_PAGE = "/mine/safecenter/ResetLoginPwdActivity"

/**
 * Subclasses implement onVerifySubmit and choose fields through the hooks. Those hooks are called
 * again from listeners, so an answer that changes would leave field visibility and the submit rule
 * out of step.
 */
abstract class BaseVerifyActivity : BaseBindingActivity<ActivityBaseVerifyBinding>() {
    /**
     * PAY and OFF_PAY show the payment password only if the user has one, PAY_VERIFY only if
     * isPaymentPwdVerify, LOGIN always shows a login password and NONE shows none; OFF_PAY also
     * hides 2FA.
     */
    enum class PwdType {
        PAY, OFF_PAY, PAY_VERIFY, LOGIN, NONE
    }

    private val mCodeVerifyViewModel: CodeVerifyViewModel by viewModels()

    /**
     * Business name sent with both the SMS and the email code requests; subclasses assign it.
     */
    @JvmField
    protected var mBusiness: String = ""

    /**
     * Becomes true when any email-code result arrives, whether or not sending succeeded.
     */
    var mHadGetEmailCode = false
    /**
     * Per-channel success flags; onCloseClick uses them to decide whether leaving needs
     * confirmation.
     */
    private var mHadGetEmailCodeSuccess = false
    private var mHadGetSmsCodeSuccess = false


    override fun initDatas() {
        // The progress dialog is dismissed for every emission, but only a non-null message marks
        // success, shows the toast and starts the 2FA countdown.
        mCodeVerifyViewModel.smsSentMessage.observe(this) { success ->
            dismissProgressDialog()
            success?.let {
                mHadGetSmsCodeSuccess = true
                toast(it)
                binding.input2faCode.startCountDownTimer()
            }
        }

        // Unlike the SMS path, the attempt flag is set even on false; only true marks success and
        // starts the email countdown.
        mCodeVerifyViewModel.isSendEmailCodeSuccess.observe(this) {
            dismissProgressDialog()
            mHadGetEmailCode = true
            if (it) {
                mHadGetEmailCodeSuccess = true
                toast(getString(R.string.email_code_sent, UserInfoManager.email, ""))
                binding.inputEmailCode.startCountDownTimer()
            }
        }

        binding.txForgetPayPwd.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(this, HelpUrls.forgetPayPwd)
        }

        binding.txForgetLoginPwd.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            RouteBuilder.create("/mine/safecenter/ResetLoginPwdActivity").start(this)
        }

        binding.txLostVerify.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Opens help only for google_code and sms_code; any other verify type makes the tap do
            // nothing.
            val type = binding.input2faCode.verifyType
            when (type) {
                "google_code" -> {
                    WebActivity.forward2Web(this, HelpUrls.googleCode)
                }
                "sms_code" -> {
                    WebActivity.forward2Web(this, HelpUrls.smsCode)
                }
                else -> {
                }
            }
        }

        // Visibility is read once, when initDatas runs, so the list matches the screen only if
        // initViews has already applied it; fields shown later are not watched.
        val views: MutableList<BaseEditText> = ArrayList()
        if (isEmailCodeInputVisible() == View.VISIBLE) {
            views.add(binding.inputEmailCode)
        }
        if (binding.inputPwd.visibility == View.VISIBLE) {
            views.add(binding.inputPwd)
        }
        if (isTwoFaVisible() == View.VISIBLE) {
            views.add(binding.input2faCode)
        }
        InputCheckUtil.addInputWatcher(views) { enable ->
            if (isTwoFaVisible() == View.VISIBLE) {
                // With 2FA shown, submit also needs exactly six characters in the code, e.g. five
                // digits keep it disabled even when every watched field reports ready.
                binding.txSubmit.isEnabled =
                    enable && binding.input2faCode.inputContent.length == 6
            } else {
                binding.txSubmit.isEnabled = enable
            }
        }

        binding.input2faCode.setOnGetCodeClickListener {
            // The SMS request waits for pickSmsChannel to supply a channel, which is passed on
            // with mBusiness; the progress dialog appears only once a channel is chosen.
            pickSmsChannel(SmsChannelQuery.Current) {
                showProgressDialog(false)
                mCodeVerifyViewModel.get2FASmsCode(mBusiness, it)
            }
            true
        }

        binding.inputEmailCode.setOnGetCodeClickListener {
            showProgressDialog(false)
            @Suppress("UNCHECKED_CAST")
            mCodeVerifyViewModel.getEmailCode(mBusiness, getOtherEmailCodeQueryParams() as Map<String, String>)
            true
        }

        // Keeps the lost-verification link in step when the user switches 2FA type; the next call
        // sets it for the initial type.
        binding.input2faCode.setOnSwitchChangedListener { _, verifyType ->
            displayLost(verifyType)
        }
        displayLost(binding.input2faCode.verifyType)

        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val pwd = binding.inputPwd.getInputContent()
            val emailCode = binding.inputEmailCode.getInputContent()
            // Empty type or code become null, so checkInput and onVerifySubmit see null when no
            // 2FA value was entered.
            val verifyType = binding.input2faCode.verifyType?.ifEmpty { null }
            val verifyCode = binding.input2faCode.inputContent?.ifEmpty { null }
            if (!checkInput(pwd, emailCode, verifyType, verifyCode)) {
                return@setOnClickListener
            }
            KeyBoardUtils.closeKeyBoard(currentFocus, this)
            onVerifySubmit(pwd, emailCode, verifyType, verifyCode)
        }
    }

    override fun initImmersionBar() {
        val builder = ImmersionBar.with(this, false)
            .titleBar(R.id.ll_title_container, false)
        if (!isNightMode()) {
            builder.statusBarDarkFont(true, 0.2f)
        }
        builder.init()
    }


    override fun initViews() {
        binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.visibility = View.GONE
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.security_verify)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            onCloseClick()
        }

        // Pans the window instead of resizing it and opens the keyboard on entry so the focused
        // input is ready.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        // Stays GONE unless a branch below shows the password field; applied to inputPwd after the
        // when, it also drives both forgot-password links.
        var pwdInputVisible: Int = View.GONE
        val pwdType = getPwdType()
        binding.apply {
            when (pwdType) {
                PwdType.OFF_PAY, PwdType.PAY, PwdType.PAY_VERIFY -> {
                    pwdInputVisible = when (pwdType) {
                        PwdType.OFF_PAY, PwdType.PAY -> {
                            if (UserInfoManager.isHasPaymentPwd) View.VISIBLE else View.GONE
                        }
                        PwdType.PAY_VERIFY -> {
                            if (UserInfoManager.isPaymentPwdVerify) View.VISIBLE else View.GONE
                        }
                        else -> {
                            View.GONE
                        }
                    }
                    inputPwd.setHint(getString(R.string.pay_pwd))
                    inputPwd.setMaxLength(6)
                    inputPwd.setInputType(com.dallavan.pool.widget.edittext.PwdType.NUMBER)
                    inputPwd.setIcon(R.drawable.security_setting_sign_ic_gpat)
                    inputPwd.isShowClearIcon(true)
                    // Focus goes to the password if shown, else the email code if shown, else the
                    // 2FA code.
                    if (pwdInputVisible == View.VISIBLE) {
                        inputPwd.requestXFocus()
                    } else if (isEmailCodeInputVisible() == View.VISIBLE) {
                        binding.inputEmailCode.requestXFocus()
                    } else {
                        binding.input2faCode.requestXFocus()
                    }
                }
                PwdType.LOGIN -> {
                    pwdInputVisible = View.VISIBLE
                    inputPwd.setHint(getLoginPwdHint())
                    inputPwd.setMaxLength(30)
                    // Drops typed spaces and line breaks from the login password
                    val inputFilter =
                        InputFilter { source, _, _, _, _, _ ->
                            if (" " == source.toString() || source.toString()
                                    .contentEquals("\n")
                            ) {
                                // The filter sees each inserted chunk, so only a lone space or
                                // newline is dropped; pasting "a b" keeps its space. Returning
                                // null accepts the input unchanged.
                                return@InputFilter ""
                            }
                            null
                        }
                    inputPwd.isShowClearIcon(true)
                    inputPwd.setFilters(inputFilter)
                    inputPwd.setIcon(R.drawable.login_register_ic_pwd)
                    inputPwd.requestXFocus()
                }
                // With no password, focus goes to the email input if shown, else to the 2FA input
                // only if it is shown.
                PwdType.NONE -> {
                    if (isEmailCodeInputVisible() == View.VISIBLE) {
                        binding.inputEmailCode.requestXFocus()
                    } else {
                        if (isTwoFaVisible() == View.VISIBLE) {
                            binding.input2faCode.requestXFocus()
                        }
                    }
                }
            }
            binding.inputEmailCode.bindContext(this@BaseVerifyActivity)
            binding.input2faCode.bindContext(this@BaseVerifyActivity)
            binding.inputPwd.visibility = pwdInputVisible
            // The pay link shows only for payment types and only while the password field does;
            // the login link likewise for LOGIN.
            txForgetPayPwd.visibility = when (pwdType) {
                PwdType.OFF_PAY, PwdType.PAY, PwdType.PAY_VERIFY -> pwdInputVisible
                else -> View.GONE
            }
            txForgetLoginPwd.visibility =
                if (pwdType == PwdType.LOGIN) pwdInputVisible else View.GONE

            binding.inputEmailCode.visibility = isEmailCodeInputVisible()
            // Gives the 2FA input a 40dp top gap when neither the password nor the email input is
            // shown, so it sits first; otherwise the gap is 0.
            val layoutParams = binding.input2faCode.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = if (pwdInputVisible != View.VISIBLE && isEmailCodeInputVisible() != View.VISIBLE)
                40F.dp2px() else 0
            binding.input2faCode.layoutParams = layoutParams
            binding.input2faCode.visibility = isTwoFaVisible()
            binding.txSubmit.text = getSubmitText()
        }

    }

    /**
     * Asks for confirmation only after a code was actually sent: an SMS code while sms_code is
     * selected, or any email code. Both paths call onCloseEvent before finish.
     */
    open fun onCloseClick() {
        if ((binding.input2faCode.verifyType == "sms_code" && mHadGetSmsCodeSuccess)
            || mHadGetEmailCodeSuccess) {
            val dialog = CommonConfirmDialogFragment.Builder(this)
                .setContent(R.string.quit_this_verify_operate)
                .setOnPositiveClickListener {
                    onCloseEvent()
                    finish()
                }
                .build()
            dialog.show(supportFragmentManager)
        } else {
            onCloseEvent()
            finish()
        }
    }

    /**
     * Runs just before the close button finishes the screen; empty by default.
     */
    open fun onCloseEvent() {}

    open fun getPwdType(): PwdType {
        return PwdType.NONE
    }

    abstract fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    )

    /**
     * Read in initViews, initDatas, the input watcher and displayLost; OFF_PAY always hides 2FA,
     * other types follow UserInfoManager.isHasTwoFA.
     */
    open fun isTwoFaVisible(): Int {
        val pwdType = getPwdType()
        return if (pwdType == PwdType.OFF_PAY) {
            View.GONE
        } else {
            if (UserInfoManager.isHasTwoFA) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Hidden by default; returning VISIBLE shows the email input, watches it for submit and can
     * give it focus.
     */
    open fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    open fun getOtherEmailCodeQueryParams(): Map<String, String?> {
        return mapOf()
    }

    open fun getSubmitText(): CharSequence {
        return getString(R.string.submit)
    }

    open fun getLoginPwdHint(): String {
        return getString(R.string.account_pwd_hint)
    }

    /**
     * Final gate before onVerifySubmit; the default accepts any input, including nulls.
     */
    open fun checkInput(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ): Boolean {
        return true
    }

    /**
     * Shows the link only while 2FA is visible; an unrecognized type leaves it visible with empty
     * text.
     */
    private fun displayLost(type: String?) {
        if (isTwoFaVisible() == View.VISIBLE) {
            binding.txLostVerify.visibility = View.VISIBLE
            binding.txLostVerify.text =
                when (type) {
                    "google_code" -> {
                        getString(R.string.lost_verify_google)
                    }
                    "sms_code" -> {
                        getString(R.string.lost_verify_sms)
                    }
                    else -> ""
                }
        } else {
            binding.txLostVerify.visibility = View.GONE
        }
    }


}
