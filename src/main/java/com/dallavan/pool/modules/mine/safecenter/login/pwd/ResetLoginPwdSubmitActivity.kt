/*
 * Lets the user set a new login password, using an operate token passed in through the launching
 * intent. The companion launcher writes the token extra and dealIntent reads it back. Text
 * watchers on both password fields recolor five rule indicators and enable the confirm button from
 * checkPwd. Tapping confirm re-checks with checkInput, shows a progress dialog and sends the token
 * and password to the view model. Its resetPwdResult flow closes the dialog and either routes
 * onward and finishes, or toasts the error.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivitySubmitResetLoginPwdBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetLoginPwdBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import java.util.regex.Pattern

class ResetLoginPwdSubmitActivity : BaseBindingActivity<ActivitySubmitResetLoginPwdBinding>() {

    private val mLoginPwdViewModel by viewModels<LoginPwdViewModel>()

    /**
     * Read in dealIntent and passed unchanged into ResetLoginPwdBody; stays null when the extra is
     * absent.
     */
    private var mOperateToken: String? = null

    companion object {
        fun forward2ResetLoginPwdSubmit(context: Context, operateToken: String?) {
            val intent = Intent(context, ResetLoginPwdSubmitActivity::class.java)
            // The "operateToken" key must stay identical to the one read in dealIntent, or the
            // token arrives as null.
            intent.putExtra("operateToken", operateToken)
            context.startActivity(intent)
        }
    }

    /**
     * Runs when confirm is tapped. It uses RegexUtil.isLoginPwd rather than the rule set in
     * checkPwd, and stops at the first failure: a rule failure shows a toast, a mismatch marks the
     * confirm field.
     */
    private fun checkInput(pwd: String, pwdConfirm: String) : Boolean {
        if (!RegexUtil.isLoginPwd(pwd)) {
            toast(getString(R.string.input_illegal_password))
            return false
        }
        if (!isTwicePwdEqual(pwd, pwdConfirm)) {
            binding.inputPwdAgain.setError(getString(R.string.password_inputs_miss_match))
            return false
        }
        return true
    }

    // Valid when the length rule holds, at least 3 of the 4 character-type rules hold and both inputs match
    private fun checkPwd(): Boolean {
        var validated = false
        val pwd = binding.inputPwd.getInputContent()
        val pwdAgain = binding.inputPwdAgain.getInputContent()
        // matches() must cover the whole string, so this enforces a total length of 10 to 30
        // characters.
        val lengthMatcher = Pattern.compile(".{10,30}").matcher(pwd)
        val numberMatcher = Pattern.compile(".*[0-9]+.*").matcher(pwd)
        val upperCaseMatcher = Pattern.compile(".*[A-Z]+.*").matcher(pwd)
        val lowerCaseMatcher = Pattern.compile(".*[a-z]+.*").matcher(pwd)
        // Anything other than an ASCII digit or letter counts as special, including spaces and
        // non-ASCII letters.
        val specialCharMatcher = Pattern.compile(".*[^0-9A-Za-z]+.*").matcher(pwd)
        val hasNumber = numberMatcher.matches()
        val hasUpperCase = upperCaseMatcher.matches()
        val hasLowerCase = lowerCaseMatcher.matches()
        val hasSpecialChar = specialCharMatcher.matches()
        if (lengthMatcher.matches()) {
            // For example, "Abcdefgh12" has 10 characters and upper, lower and digit, giving 3 and
            // passing; "abcdefgh12" gives only 2 and fails.
            val typeRuleMatchCount = listOf(hasNumber, hasUpperCase, hasLowerCase, hasSpecialChar).filter { it }.size
            validated = typeRuleMatchCount >= 3
        }
        // The length and type result is ANDed with the match check, so a valid password with an
        // empty confirmation still returns false.
        return validated && isTwicePwdEqual(pwd, pwdAgain)
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.set_new_login_password)
        binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            // Ignores rapid repeated taps on the same view.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Tells the shared repository the reset flow has ended before the screen is left. The
            // back button below does exactly the same.
            LoginPwdRepository.get().notifyResetFlowFinished()
            KeyBoardUtils.closeKeyBoard(currentFocus, this)
            onBackClick()
        }
        binding.viewCommonTitleBar.imgBarBack.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            LoginPwdRepository.get().notifyResetFlowFinished()
            KeyBoardUtils.closeKeyBoard(currentFocus, this)
            onBackClick()
        }
    }

    override fun initDatas() {
        // Handles every emitted result. The dialog opened in updateLoginPwd is dismissed on both
        // success and failure.
        collectLatestLifecycleFlow(mLoginPwdViewModel.resetPwdResult) { result ->
            dismissProgressDialog()
            if (result.isSuccess) {
                toast(getString(R.string.edit_suc))
                // A logged-in user goes through launchMainActivity, which logs out and stacks
                // login over main; otherwise only the login screen opens.
                if (UserInfoManager.isLogin) {
                    launchMainActivity()
                } else {
                    LoginActivity.forward2Login(this)
                }
                finish()
            }
            // Only a failed result holds an exception, so success shows just the edit_suc toast.
            result.exceptionOrNull()?.let {
                toast(it.message)
            }
        }
        // The button needs both the watcher's valid flag and checkPwd to be true.
        InputCheckUtil.addInputWatcher(mutableListOf(binding.inputPwd, binding.inputPwdAgain)) { valid ->
            binding.txConfirm.isEnabled = valid && checkPwd()
        }
        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.inputPwd.setError("")
                val pwd = binding.inputPwd.getInputContent()
                // An empty field hides the whole rule list instead of showing every rule as unmet.
                if (pwd.isEmpty()) {
                    binding.llRuleContainer.visibility = View.GONE
                } else {
                    binding.llRuleContainer.visibility = View.VISIBLE
                    // Length is passed as non-optional, so when unmet it uses the required style.
                    // The four type rules keep the optional style because any three of them are
                    // enough.
                    checkPwdRule(pwd, Pattern.compile(".{10,30}"), binding.txRule1, false)
                    checkPwdRule(pwd, Pattern.compile(".*[0-9]+.*"), binding.txRule2)
                    checkPwdRule(pwd, Pattern.compile(".*[A-Z]+.*"), binding.txRule3)
                    checkPwdRule(pwd, Pattern.compile(".*[a-z]+.*"), binding.txRule4)
                    checkPwdRule(pwd, Pattern.compile(".*[^0-9A-Za-z]+.*"), binding.txRule5)
                }
                // Recomputed on every edit so the button tracks the rule state and the match with
                // the confirmation.
                binding.txConfirm.isEnabled = checkPwd()
            }
        })
        binding.inputPwd.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val pwd = binding.inputPwd.getInputContent()
                val pwdAgain = binding.inputPwdAgain.getInputContent()
                // A mismatch is only flagged when the confirmation has content, so leaving the
                // first field before typing the second shows no error.
                if (pwdAgain.isNotEmpty() && !isTwicePwdEqual(pwd, pwdAgain)) {
                    binding.inputPwdAgain.setError(getString(R.string.password_inputs_miss_match))
                } else {
                    binding.inputPwdAgain.setError("")
                }
            }
        }
        // Same check as the first field, so a mismatch is reported whichever field loses focus.
        binding.inputPwdAgain.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                val pwd = binding.inputPwd.getInputContent()
                val pwdAgain = binding.inputPwdAgain.getInputContent()
                if (pwdAgain.isNotEmpty() && !isTwicePwdEqual(pwd, pwdAgain)) {
                    binding.inputPwdAgain.setError(getString(R.string.password_inputs_miss_match))
                } else {
                    binding.inputPwdAgain.setError("")
                }
            }
        }
        binding.inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Clears any mismatch error while the user is still typing; focus loss sets it
                // again if needed.
                binding.inputPwdAgain.setError("")
                binding.txConfirm.isEnabled = checkPwd()
            }
        })
        binding.txConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val pwd = binding.inputPwd.getInputContent()
            val pwdAgain = binding.inputPwdAgain.getInputContent()
            if (checkInput(pwd, pwdAgain)) {
                updateLoginPwd(pwd)
            }
        }
    }

    /**
     * A met rule turns success-colored with the success icon. An unmet rule uses the primary color
     * and choosable icon when optional, or the sub-text color and plain icon when required.
     */
    private fun checkPwdRule(pwd: String, pattern: Pattern, txRule: TextView, optional: Boolean = true) {
        if (pattern.matcher(pwd).matches()) {
            txRule.setTextColor(getEColor(R.color.color_success))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.drawable.ic_password_rule_success), null, null, null
            )
        } else {
            txRule.setTextColor(if (optional) getEColor(R.color.color_primary) else getEColor(R.color.text_sub_color))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (optional) getEDrawable(R.drawable.ic_password_rule_correct_choosable) else getEDrawable(R.drawable.ic_password_rule_correct), null, null, null
            )
        }
    }

    private fun isTwicePwdEqual(pwd: String, pwdConfirm: String) : Boolean {
        // An empty confirmation never counts as equal, so two empty fields fail.
        return pwdConfirm.isNotEmpty() && pwdConfirm == pwd
    }

    /**
     * Starts main with tab 0, clearing activities above an existing main, and puts login on top.
     * The user must then sign in again with the new password.
     */
    private fun launchMainActivity() {
        val mainIntent = Intent(this, MainActivity::class.java)
        mainIntent.putExtra("tabChecked", 0)
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val loginIntent = Intent(this, LoginActivity::class.java)
        // Logout runs before the activities start, so the login screen opens with no session.
        UserInfoManager.logout()
        startActivities(arrayOf(mainIntent, loginIntent))
    }

    private fun updateLoginPwd(pwd: String) {
        showProgressDialog(false)
        // The result comes back through resetPwdResult, collected in initDatas.
        mLoginPwdViewModel.resetLoginPwd(ResetLoginPwdBody(mOperateToken, pwd))
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            titleBar(R.id.vTitlePlace, false)
            // Dark status-bar icons are used only in day mode.
            if (!isNightMode()) statusBarDarkFont(true, 0.2f)
        }.init()
    }

    override fun dealIntent() {
        super.dealIntent()
        // Reads the extra written by forward2ResetLoginPwdSubmit.
        mOperateToken = intent?.getStringExtra("operateToken")
    }
}
