/*
 * Registration step where the user picks an account name and a password, which are then submitted
 * with the invite code and token passed in by the previous screen. createIntent stores those two
 * values as extras, and dealIntent reads them back into fields. initDatas first starts collecting
 * SignUpViewModel.signUpResult and then wires the input listeners. Every edit or focus loss
 * recomputes whether the confirm button is enabled, using checkPwd together with
 * RegexUtil.isAccount. A confirm tap runs checkInput, shows a progress dialog and calls signUp,
 * and onSignUpResult dismisses that dialog and then either opens the success route or toasts the
 * error.
 */
package com.dallavan.pool.modules.login.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.ComposeActivity
import com.dallavan.pool.R
import com.dallavan.pool.Screen
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivitySetAccountAndPwdBinding
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.modules.login.model.SignUpBody
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.LanguageUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import java.util.regex.Pattern

class SetAccountAndPwdActivity : BaseBindingActivity<ActivitySetAccountAndPwdBinding>() {
    /**
     * Filled only by dealIntent from the "inviteCode" extra; it may stay null and is passed to
     * SignUpBody as it is.
     */
    private var mInviteCode: String? = null
    /**
     * Filled from the "token" extra; while it is null, signUp returns without sending a request.
     */
    private var mToken: String? = null
    private val viewModel: SignUpViewModel by viewModels()

    companion object {
        // The extra keys "inviteCode" and "token" must match the keys read in dealIntent, or both
        // fields stay null.
        fun createIntent(context: Context, inviteCode: String?, token: String?): Intent {
            return Intent(context, SetAccountAndPwdActivity::class.java).apply {
                putExtra("inviteCode", inviteCode)
                putExtra("token", token)
            }
        }
    }

    /**
     * Both the close and the back button end the flow the same way, and isFastClick drops repeated
     * taps on the same view.
     */
    override fun initViews() {
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            closeRegisterFlow()
        }
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.register_title_confirm)
        binding.viewCommonTitleBar.imgBarBack.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            closeRegisterFlow()
        }
    }

    override fun dealIntent() {
        super.dealIntent()
        mInviteCode = intent.getStringExtra("inviteCode")
        mToken = intent.getStringExtra("token")
    }

    /**
     * A dark status bar font at 0.2 alpha is applied only in day mode; night mode keeps the
     * default font colour.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            titleBar(R.id.view_common_title_bar, false)
            if (!isNightMode()) {
                statusBarDarkFont(true, 0.2f)
            }
            init()
        }
    }

    override fun initDatas() {
        // Collection starts before the listeners are registered, so the handler is in place before
        // a confirm tap can call signUp.
        collectLatestLifecycleFlow(viewModel.signUpResult) {
            onSignUpResult(it)
        }
        registerListener()
    }

    private fun closeRegisterFlow() {
        // Both back and close report RESULT_OK, not RESULT_CANCELED, to the activity that started
        // this screen.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun signUp(account: String, pwd: String) {
        val token = mToken ?: return
        viewModel.signUp(SignUpBody(account, pwd, mInviteCode, token))
    }

    /**
     * The progress dialog is dismissed first, pairing it with showProgressDialog in the confirm
     * click for both success and failure.
     */
    private fun onSignUpResult(result: Result<LoginData>) {
        dismissProgressDialog()
        result.onSuccess { loginData ->
            UserInfoManager.saveUserInfo(loginData, false)
            UserInfoManager.notifyLoggedIn()
            var discount = ""
            var referDay = ""
            // Without a refer coupon, both values stay empty strings, so the route ends in two
            // empty path segments.
            loginData.refer_coupon?.let { referCoupon ->
                val referCouponDiscount = referCoupon.discount
                // In Chinese the discount is multiplied by 10 (0.85 gives 8.5); otherwise it
                // becomes the percent taken off, (1 - 0.85) * 100 = 15. Each product is computed
                // with scale 2 and then passed through subZeroAndDot.
                discount = if (LanguageUtil.isChineseLanguage(this)) {
                    BigDecimalUtil.subZeroAndDot(
                        BigDecimalUtil.mul(referCouponDiscount, "10", 2)
                    )
                } else {
                    BigDecimalUtil.subZeroAndDot(
                        BigDecimalUtil.mul(BigDecimalUtil.sub("1", referCouponDiscount), "100", 2)
                    )
                }
                referDay = referCoupon.duration
            }
            ComposeActivity.jump(this, "${Screen.Login.RegisterSuccess.route}/$discount/$referDay")
        }
        // On failure, only the exception message is shown; no navigation happens.
        result.exceptionOrNull()?.let {
            toast(it.message)
        }
    }

    fun registerListener() {
        binding.apply {
            // The click re-reads all three fields and submits only if checkInput passes;
            // checkInput reports the first problem it finds itself.
            binding.txConfirm.setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                val inputAccountName = inputAccountName.getInputContent()
                val inputPwd = inputPwd.getInputContent()
                val inputPwdAgain = inputPwdAgain.getInputContent()
                if (checkInput(inputAccountName, inputPwd, inputPwdAgain)) {
                    showProgressDialog(false)
                    signUp(inputAccountName, inputPwd)
                }
            }
            // Enables confirm only when the watcher callback reports input, the password passes
            // checkPwd (which also requires the confirmation to match), and the account matches
            // RegexUtil.isAccount.
            InputCheckUtil.addInputWatcher(
                mutableListOf(inputAccountName, inputPwd, inputPwdAgain)
            ) { hasInput ->
                binding.txConfirm.isEnabled = hasInput && checkPwd()
                        && RegexUtil.isAccount(inputAccountName.getInputContent())
            }
            // Typing clears any format error left by the focus check and recomputes the button
            // state from the new text.
            inputAccountName.addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    inputAccountName.setError("")
                    binding.txConfirm.isEnabled = checkPwd() && RegexUtil.isAccount(s.toString())
                }
            })
            // On focus loss, a format error is flagged only for a non-empty account, so an empty
            // field shows no error.
            inputAccountName.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val account = inputAccountName.getInputContent()
                    if (account.isNotEmpty() && !RegexUtil.isAccount(account)) {
                        inputAccountName.setError(getString(R.string.account_format_error))
                        binding.txConfirm.isEnabled = false
                    }
                }
            }

            //密码规则
            inputPwd.addTextChangedListener(object : MyTextWatcher() {
                // Shows the rule checklist only while the password is non-empty and recolours each
                // rule on every change.
                override fun afterTextChanged(s: Editable?) {
                    inputPwd.setError("")
                    val inputPwd = inputPwd.getInputContent()
                    if (inputPwd.isEmpty()) {
                        llRuleContainer.visibility = View.GONE
                    } else {
                        llRuleContainer.visibility = View.VISIBLE
                        // matches() needs the whole string to fit, so this means 10 to 30
                        // characters excluding line terminators. Length is the only rule shown
                        // grey rather than red when it is unmet (optional = false).
                        val lengthPattern = Pattern.compile(".{10,30}")
                        checkPwdRule(inputPwd, lengthPattern, txRule1, optional = false)
                        val numberPattern = Pattern.compile(".*[0-9]+.*")
                        checkPwdRule(inputPwd, numberPattern, txRule2)
                        val capitalPattern = Pattern.compile(".*[A-Z]+.*")
                        checkPwdRule(inputPwd, capitalPattern, txRule3)
                        val lowercasePattern = Pattern.compile(".*[a-z]+.*")
                        checkPwdRule(inputPwd, lowercasePattern, txRule4)
                        val otherPattern = Pattern.compile(".*[^0-9A-Za-z]+.*")
                        checkPwdRule(inputPwd, otherPattern, txRule5)
                    }
                    // The password edit may break or restore equality with the confirmation, so
                    // the button state is recomputed here as well.
                    binding.txConfirm.isEnabled = checkPwd() &&
                            RegexUtil.isAccount(inputAccountName.getInputContent())
                }
            })
            // Losing focus on the password re-checks the confirmation, because changing the first
            // field can make a filled confirmation stop matching.
            inputPwd.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val pwd = inputPwd.getInputContent()
                    val pwdAgain = inputPwdAgain.getInputContent()
                    if (pwdAgain.isNotEmpty() && !assetPwdEqual(pwd, pwdAgain)) {
                        inputPwdAgain.setError(getString(R.string.pwd_not_match))
                        binding.txConfirm.isEnabled = false
                    } else {
                        inputPwdAgain.setError("")
                        binding.txConfirm.isEnabled = checkPwd() &&
                                RegexUtil.isAccount(inputAccountName.getInputContent())
                    }
                }
            }

            // Same check as for the password field, so a mismatch is flagged from whichever of the
            // two fields loses focus.
            inputPwdAgain.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val pwd = inputPwd.getInputContent()
                    val pwdAgain = inputPwdAgain.getInputContent()
                    if (pwdAgain.isNotEmpty() && !assetPwdEqual(pwd, pwdAgain)) {
                        inputPwdAgain.setError(getString(R.string.pwd_not_match))
                        binding.txConfirm.isEnabled = false
                    } else {
                        inputPwdAgain.setError("")
                        binding.txConfirm.isEnabled = checkPwd() &&
                                RegexUtil.isAccount(inputAccountName.getInputContent())
                    }
                }
            }

            // Typing in the confirmation clears its mismatch error; the mismatch is only shown
            // again on focus loss or on a confirm tap.
            inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    inputPwdAgain.setError("")
                    binding.txConfirm.isEnabled = checkPwd() &&
                            RegexUtil.isAccount(inputAccountName.getInputContent())
                }
            })
        }
    }

    /**
     * A met rule turns green with the ok icon. An unmet rule turns red with the not-ok icon when
     * optional, and grey with the grey icon when not.
     */
    private fun checkPwdRule(
        pwd: String, pwdPatternMatch: Pattern,
        txRule: TextView, optional: Boolean = true
    ) {
        val match: Boolean = pwdPatternMatch.matcher(pwd).matches()
        if (match) {
            txRule.setTextColor(getEColor(R.color.color_2cad62))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.drawable.ic_ok), null, null, null
            )
        } else {
            if (optional) {
                txRule.setTextColor(getEColor(R.color.color_ff4b00))
                txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getEDrawable(R.drawable.ic_not_ok), null, null, null
                )
            } else {
                txRule.setTextColor(getEColor(R.color.color_dfdfdf))
                txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    getEDrawable(R.drawable.ic_not_ok_grey), null, null, null
                )
            }
        }
    }

    /**
     * An empty first password never counts as equal, even when the confirmation is also empty.
     */
    private fun assetPwdEqual(assetPwd: String, assetPwdAgain: String): Boolean {
        return assetPwd.isNotEmpty() && assetPwd == assetPwdAgain
    }

    /**
     * Requires a length of 10 to 30, at least 3 of the 4 character classes, and an equal
     * confirmation. For example, "Abcdefghij1" has a digit, an upper case and a lower case letter,
     * so it passes, while "abcdefghij1" has only 2 classes and fails.
     */
    private fun checkPwd(): Boolean {
        var passwordCheck: Boolean
        val pwdInputContent = binding.inputPwd.getInputContent()
        //长度
        val lengthPasswordPattern = Pattern.compile(".{10,30}")
        val lengthPasswordMatcher = lengthPasswordPattern.matcher(pwdInputContent)
        //数字
        val numberPasswordPattern = Pattern.compile(".*[0-9]+.*")
        val numberPasswordMatcher = numberPasswordPattern.matcher(pwdInputContent)
        //大写字母
        val capitalPasswordPattern = Pattern.compile(".*[A-Z]+.*")
        val capitalPasswordMatcher = capitalPasswordPattern.matcher(pwdInputContent)
        //小写字母
        val lowercasePasswordPattern = Pattern.compile(".*[a-z]+.*")
        val lowercasePasswordMatcher = lowercasePasswordPattern.matcher(pwdInputContent)
        //特殊字符
        val otherPasswordPattern = Pattern.compile(".*[^0-9A-Za-z]+.*")
        val otherPasswordMatcher = otherPasswordPattern.matcher(pwdInputContent)
        // Only true results are added, so the list size is the number of character classes
        // present.
        val matchedClasses = arrayListOf<Boolean>().apply {
            arrayOf(
                numberPasswordMatcher.matches(),
                capitalPasswordMatcher.matches(),
                lowercasePasswordMatcher.matches(),
                otherPasswordMatcher.matches()
            ).forEach {
                if (it) {
                    add(it)
                }
            }
        }
        passwordCheck = if (lengthPasswordMatcher.matches()) {
            matchedClasses.size >= 3
        } else false


        val pwdAgainInputContent = binding.inputPwdAgain.getInputContent()
        if (passwordCheck && assetPwdEqual(pwdInputContent, pwdAgainInputContent)) {
            return true
        }
        return false
    }

    /**
     * Checks run in a fixed order and stop at the first failure. Empty fields and a rejected
     * password show a toast, while a bad account or a mismatch sets an error on the field. The
     * password is judged here by RegexUtil.isLoginPwd rather than by checkPwd.
     */
    private fun checkInput(account: String, pwd: String, pwdAgain: String): Boolean {
        if (account.isEmpty()) {
            toast(getString(R.string.email_input_tip))
            return false
        }
        if (!RegexUtil.isAccount(account)) {
            binding.inputAccountName.setError(getString(R.string.account_format_error))
            return false
        }
        if (pwd.isEmpty()) {
            toast(getString(R.string.pwd_input_tip))
            return false
        }
        if (pwdAgain.isEmpty()) {
            toast(getString(R.string.pwd_confirm_input_tip))
            return false
        }
        if (!RegexUtil.isLoginPwd(pwd)) {
            toast(getString(R.string.input_password_hint))
            return false
        }
        if (!assetPwdEqual(pwd, pwdAgain)) {
            binding.inputPwdAgain.setError(getString(R.string.pwd_not_match))
            return false
        }

        return true
    }
}
