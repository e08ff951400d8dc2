/*
 * Base screen for a security check that can show a password field (login or payment), an
 * email-code field and a 2FA-code field (Google or SMS), and that hands the entered values to a
 * subclass. Subclasses choose which fields appear through getPwdType, isEmailCodeInputVisible and
 * isTwoFaVisible. initializeView uses these to set visibility, hints and first focus, and
 * registerListener builds the submit-enable watcher from the same visibility. Code requests go
 * through CodeVerifyViewModel, and its success results set flags that onCloseClick reads to decide
 * whether to confirm before closing.
 */
package com.dallavan.pool.main.mine.safecenter.base

import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.dallavan.pool.R
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityBaseVerifyBinding
import com.dallavan.pool.main.mine.safecenter.login.pwd.ResetLoginPwdActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment

/**
 * 业务：基础校验页面
 * 注意：如果有支付密码，则支付密码输入框自动获得焦点。否则，依次检查邮箱验证码输入框、安全校验输入框（如：google、sms校验码），检查它们是否可见。若可见，则获得焦点。
 */
abstract class BaseVerifyActivity : BaseViewBindingActivity<ActivityBaseVerifyBinding>() {

    /**
     * Scoped to this activity by viewModels(). Its two send results are observed in
     * registerListener, which turns them into toasts, countdowns and close-confirmation flags.
     */
    private val mCodeVerifyViewModel: CodeVerifyViewModel by viewModels()

    /**
     * Passed unchanged to both the SMS and email code requests. It stays empty unless a subclass
     * assigns it.
     */
    @JvmField
    protected var mBusiness: String = ""

    /**
     * Set to true on any email-code result, success or failure. This class never reads it.
     */
    var mHadGetEmailCode = false
    /**
     * Set only after a successful SMS send. onCloseClick reads it only while the current 2FA type
     * is sms_code.
     */
    private var mHadGetSmsCodeSuccess = false
    /**
     * Set after a successful email send. It makes onCloseClick ask for confirmation whatever the
     * 2FA type is.
     */
    private var mHadGetEmailCodeSuccess = false

    /**
     * Returns a View visibility constant and is called from several places across initializeView
     * and registerListener. An override should give the same answer each time, or the layout,
     * focus and submit watcher will disagree.
     */
    open fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    open fun getPwdType(): PwdType {
        return PwdType.NONE
    }

    open val loginPwdHint: String
        get() = getString(R.string.please_input_login_pwd)

    /**
     * OFF_PAY always hides 2FA. Any other type shows it only when the account has 2FA; for
     * example, LOGIN with isHasTwoFA false gives GONE.
     */
    open fun isTwoFaVisible(): Int {
        val pwdType = getPwdType()
        return if (pwdType == PwdType.OFF_PAY) {
            View.GONE
        } else if (UserInfoManager.isHasTwoFA) View.VISIBLE else View.GONE
    }

    open val submitText: CharSequence
        get() = getString(R.string.confirm)

    /**
     * Extra query parameters sent with the email-code request next to mBusiness.
     */
    open val otherEmailCodeQueryParams: Map<String, String>
        get() = emptyMap()

    override fun initializeView() {
        super.initializeView()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Stays GONE for NONE, and for the payment types when the account flag they check is
        // false.
        var inputPwdVisible = View.GONE
        val pwdType = getPwdType()

        when (pwdType) {
            PwdType.LOGIN -> {
                binding.inputPwd.setHint(loginPwdHint)
                binding.inputPwd.setMaxLength(30)
                // Returning "" drops the inserted text, and returning null keeps it. Only an
                // insert that is exactly one space or one newline is rejected, so pasted text that
                // contains spaces still gets through.
                val inputFilter = InputFilter { source, _, _, _, _, _ ->
                    if (source.toString() == " " || source.toString().contentEquals("\n")) "" else null
                }
                binding.inputPwd.isShowClearIcon(true)
                binding.inputPwd.setFilters(inputFilter)
                binding.inputPwd.setIcon(R.drawable.ic_60_tip_login)
                binding.inputPwd.requestXFocus()
                inputPwdVisible = View.VISIBLE
            }
            // All three payment types get the same 6-digit numeric setup, even when the field ends
            // up hidden.
            PwdType.PAY, PwdType.OFF_PAY, PwdType.PAY_VERIFY -> {
                inputPwdVisible = when (pwdType) {
                    PwdType.PAY_VERIFY -> {
                        if (UserInfoManager.isPaymentPwdVerify) View.VISIBLE else View.GONE
                    }
                    PwdType.OFF_PAY, PwdType.PAY -> {
                        if (UserInfoManager.isHasPaymentPwd) View.VISIBLE else View.GONE
                    }
                    else -> View.GONE
                }
                binding.inputPwd.setHint(getString(R.string.payment_password_set))
                binding.inputPwd.setMaxLength(6)
                binding.inputPwd.setInputType(com.dallavan.pool.widget.edittext.PwdType.NUMBER)
                binding.inputPwd.setIcon(R.drawable.ic_60_tip_pay)
                binding.inputPwd.isShowClearIcon(true)
                // When the payment field is hidden, focus goes to the email-code input if it is
                // visible. Otherwise it goes to the 2FA input, without checking isTwoFaVisible.
                if (inputPwdVisible == View.VISIBLE) {
                    binding.inputPwd.requestXFocus()
                } else {
                    if (isEmailCodeInputVisible() == View.VISIBLE) {
                        binding.inputEmailCode.requestXFocus()
                    } else {
                        binding.input2faCode.requestXFocus()
                    }
                }
            }
            // When neither the email nor the 2FA input is visible, no focus is requested.
            PwdType.NONE -> {
                if (isEmailCodeInputVisible() == View.VISIBLE) {
                    binding.inputEmailCode.requestXFocus()
                } else if (isTwoFaVisible() == View.VISIBLE) {
                    binding.input2faCode.requestXFocus()
                }
            }
        }

        // 设置输入framework
        binding.inputEmailCode.bindContext(this)
        binding.input2faCode.bindContext(this)

        binding.inputPwd.visibility = inputPwdVisible

        // 设置忘记密码是否可见
        binding.txForgetPayPwd.visibility = if (pwdType == PwdType.OFF_PAY || pwdType == PwdType.PAY || pwdType == PwdType.PAY_VERIFY)
            inputPwdVisible else View.GONE
        binding.txForgetLoginPwd.visibility = if (pwdType == PwdType.LOGIN) inputPwdVisible else View.GONE

        // 邮箱验证码框是否可见
        binding.inputEmailCode.visibility = isEmailCodeInputVisible()

        // 2fa验证码框是否可见
        val params = binding.input2faCode.layoutParams as ConstraintLayout.LayoutParams
        // Adds a 40dp top margin only when the 2FA field is the first visible field. For example,
        // NONE with email hidden gives 40dp, and LOGIN gives 0.
        params.topMargin = if (inputPwdVisible != View.VISIBLE && isEmailCodeInputVisible() != View.VISIBLE) 40f.dp2px() else 0
        binding.input2faCode.layoutParams = params
        binding.input2faCode.visibility = isTwoFaVisible()

        binding.txSubmit.text = submitText
    }

    /**
     * PAY_VERIFY shows the field based on isPaymentPwdVerify, while PAY and OFF_PAY use
     * isHasPaymentPwd. Only OFF_PAY also hides 2FA.
     */
    enum class PwdType {
        PAY,
        OFF_PAY,
        PAY_VERIFY,
        LOGIN,
        NONE
    }

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun getLeftTitleId(): Int {
        return R.string.security_verify
    }

    override fun registerListener() {
        super.registerListener()
        // On a false result, only the progress dialog is dismissed: the flag stays unset and no
        // countdown starts.
        mCodeVerifyViewModel.isSend2FASmsCodeSuccess().observe(this, Observer { success ->
            dismissProgressDialog()
            if (success) {
                mHadGetSmsCodeSuccess = true
                toast(getString(R.string.verify_sms_msg, "+" + UserInfoManager.countryCode, UserInfoManager.mobile))
                binding.input2faCode.startCountDownTimer()
            }
        })
        mCodeVerifyViewModel.isSendEmailCodeSuccess().observe(this, Observer { success ->
            dismissProgressDialog()
            // Set before the success check, so a failed send also marks it.
            mHadGetEmailCode = true
            if (success) {
                mHadGetEmailCodeSuccess = true
                // The same message format as SMS, with the email as the first argument and an
                // empty second argument.
                toast(getString(R.string.verify_sms_msg, UserInfoManager.email, ""))
                binding.inputEmailCode.startCountDownTimer()
            }
        })

        binding.txForgetPayPwd.setOnClickListener(this)
        binding.txForgetLoginPwd.setOnClickListener(this)

        binding.txLostVerify.setOnClickListener(this)

        // Holds only the visible inputs. The callback's flag becomes the submit button's enabled
        // state.
        val sList: MutableList<View> = ArrayList()
        if (isEmailCodeInputVisible() == View.VISIBLE) sList.add(binding.inputEmailCode)
        // Reads the visibility that initializeView assigned, so initializeView must already have
        // run.
        if (binding.inputPwd.getVisibility() == View.VISIBLE) sList.add(binding.inputPwd)
        if (isTwoFaVisible() == View.VISIBLE) sList.add(binding.input2faCode)
        InputCheckUtil.addInputWatcher(sList) { enable -> binding.txSubmit.isEnabled = enable }

        // The progress dialog shown here is dismissed by the observer of isSend2FASmsCodeSuccess.
        binding.input2faCode.setOnGetCodeClickListener {
            showProgressDialog(false)
            // 获取2fa短信验证码
            mCodeVerifyViewModel.get2FASmsCode(mBusiness)
            true
        }

        binding.inputEmailCode.setOnGetCodeClickListener {
            // 获取邮箱验证码
            showProgressDialog(false)
            mCodeVerifyViewModel.getEmailCode(mBusiness, otherEmailCodeQueryParams)
            true
        }

        // Switching between Google and SMS updates the lost-verify link. The next call sets its
        // first state from the current type.
        binding.input2faCode.setOnSwitchChangedListener { _, verifyTypeDef -> displayLost(verifyTypeDef) }
        displayLost(binding.input2faCode.verifyType)

        binding.txSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.tx_forget_login_pwd -> {
                // Each branch checks isFastClick for its own view before acting.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                ResetLoginPwdActivity.forward2ResetLoginPwd(this)
            }
            R.id.tx_forget_pay_pwd -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                WebActivity.forward2Web(this, LinkInfo.URL_FORGET_PAY_PWD)
            }
            R.id.tx_lost_verify -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                when {
                    // Any other verifyType leaves the click with no effect.
                    binding.input2faCode.verifyType == "google_code" ->
                        WebActivity.forward2Web(this, LinkInfo.URL_GOOGLE_GUIDE)
                    binding.input2faCode.verifyType == "sms_code" ->
                        WebActivity.forward2Web(this, LinkInfo.URL_PHONE_GUIDE)
                }
            }
            R.id.tx_submit -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // 检查输入
                val pwd = binding.inputPwd.getInputContent()
                val emailCode = binding.inputEmailCode.getInputContent()
                var verifyType = binding.input2faCode.verifyType
                var verifyCode = binding.input2faCode.getInputContent()
                // Empty 2FA type or code is turned into null, so checkInput and onVerifySubmit see
                // null when nothing was entered.
                if (verifyType.isNullOrEmpty()) {
                    verifyType = null
                }
                if (verifyCode.isNullOrEmpty()) {
                    verifyCode = null
                }
                // The default checkInput returns true, so only an override can block submission.
                // The keyboard is closed only when the check passes.
                if (checkInput(pwd, emailCode, verifyType, verifyCode)) {
                    KeyBoardUtils.closeKeyBoard(currentFocus, this)
                    onVerifySubmit(pwd, emailCode, verifyType, verifyCode)
                }
            }
            else -> {
            }
        }
    }

    open fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        return true
    }

    open fun onCloseEvent() {}

    override fun onCloseClick() {
        // Since && binds tighter than ||, the test reads (sms_code and SMS sent) or email sent.
        // For example, with google_code selected after an earlier successful SMS, the screen
        // closes without a dialog.
        if (binding.input2faCode.verifyType == "sms_code" && mHadGetSmsCodeSuccess
                || mHadGetEmailCodeSuccess) {
            val commonConfirmDialogFragment = CommonConfirmDialogFragment.Builder(this)
                    .setContent(R.string.dialog_content_close_def)
                    .setOnPositiveClickListener {
                        // Both paths call onCloseEvent before finish.
                        onCloseEvent()
                        finish()
                    }
                    .build()
            commonConfirmDialogFragment.show(supportFragmentManager)
        } else {
            onCloseEvent()
            finish()
        }
    }

    /**
     * Called only after checkInput returns true, with empty 2FA values already changed to null.
     */
    abstract fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?)

    /**
     * The link is visible whenever 2FA is visible. For a type other than google_code or sms_code,
     * it stays visible with empty text.
     */
    private fun displayLost(verifyTypeDef: String?) {
        if (isTwoFaVisible() == View.VISIBLE) {
            binding.txLostVerify.visibility = View.VISIBLE
            binding.txLostVerify.text = if (verifyTypeDef == "google_code") getString(R.string.is_lost_ga) else if (verifyTypeDef == "sms_code") getString(R.string.is_lost_sms) else ""
        } else {
            binding.txLostVerify.visibility = View.GONE
        }
    }

}
