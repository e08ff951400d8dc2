/*
 * Lets the user set a new login password and submit it along with an operate token passed in the
 * launch intent. Both input fields have text and focus listeners that recolor five rule labels and
 * flag a mismatch on the confirmation field. Each of these paths recomputes the submit button's
 * state through checkPwd. Submitting shows a progress dialog and calls the view model. initDatas
 * collects the result, dismisses the dialog, and on success logs out and reopens the main and
 * login screens.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import android.widget.Toast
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
import com.dallavan.pool.databinding.ActivityUpdateLoginPwdSubmitBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.edittext.BaseEditText
import java.util.regex.Pattern

class UpdateLoginPwdSubmitActivity : BaseBindingActivity<ActivityUpdateLoginPwdSubmitBinding>() {

    private val mLoginPwdViewModel by viewModels<LoginPwdViewModel>()
    /**
     * Read from the "operateToken" extra and null when that extra is absent. onSubmitPwd unwraps
     * it with !!, so submitting needs it set.
     */
    private var mOperateToken: String? = null

    override fun dealIntent() {
        super.dealIntent()
        mOperateToken = intent?.getStringExtra("operateToken")
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
                .also {
                    it.titleBar(R.id.include_title, false)
                    if (!isNightMode()) {
                        it.statusBarDarkFont(true, 0.2f)
                    }
                }
                .init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.sec_change_loginpwd)
        binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.visibility = View.GONE

        // Ignore repeated fast clicks on the close button
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            onBackClick()
        }

        // Focuses the new-password field first. registerListener then attaches every input and
        // submit handler.
        binding.inputPwd.requestFocus()
        registerListener()
    }

    /**
     * Three places write the submit button's enabled state: the shared input watcher and each
     * field's afterTextChanged. All three go through checkPwd, so the button follows the full rule
     * set and the match between the fields.
     */
    private fun registerListener() {
        // 按钮状态
        InputCheckUtil.addInputWatcher(
            mutableListOf<BaseEditText>(binding.inputPwd, binding.inputPwdAgain)
        ) { enable ->
            binding.txSubmit.isEnabled = enable && checkPwd()
        }

        // 输入密码
        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // 清除上一个错误提示
                binding.inputPwd.setError("")
                //用户输入的密码
                val firstPwd = binding.inputPwd.getInputContent()
                // The rule list is visible only while the first field has text, so clearing the
                // field hides it again.
                val rulerContainerVisibility: Int
                if (firstPwd.isEmpty()) {
                    rulerContainerVisibility = View.GONE
                } else {
                    rulerContainerVisibility = View.VISIBLE
                    // Length is the only rule passed optional=false. A short or long password
                    // shows the warning color and icon there, while an unmet character-class rule
                    // stays neutral. For "abc", length warns, rule 4 shows success and rules 2, 3
                    // and 5 stay neutral.
                    checkPwdRule(firstPwd, Pattern.compile(".{10,30}"), binding.txRule1, false)
                    checkPwdRule(firstPwd, Pattern.compile(".*[0-9]+.*"), binding.txRule2)
                    checkPwdRule(firstPwd, Pattern.compile(".*[A-Z]+.*"), binding.txRule3)
                    checkPwdRule(firstPwd, Pattern.compile(".*[a-z]+.*"), binding.txRule4)
                    checkPwdRule(firstPwd, Pattern.compile(".*[^0-9A-Za-z]+.*"), binding.txRule5)
                }
                binding.llRuleContainer.visibility = rulerContainerVisibility
                // Recomputed on each edit, so changing the first field disables the button even if
                // the confirmation matched the earlier text.
                binding.txSubmit.isEnabled = checkPwd()
            }
        })

        // 再次输入密码，校验 是否 一致
        binding.inputPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // When the first field loses focus, the confirmation field's mismatch error is
                // refreshed. An empty confirmation clears the error rather than flagging it.
                val firstPwd = binding.inputPwd.getInputContent()
                val secondPwd = binding.inputPwdAgain.getInputContent()

                if (secondPwd.isNotEmpty() && !isTwicePwdEqual(firstPwd, secondPwd)) {
                    binding.inputPwdAgain.setError(getString(R.string.pwd_error_not_the_same))
                } else {
                    binding.inputPwdAgain.setError("")
                }
            }
        }

        // Same check as for the first field, run when the confirmation field loses focus.
        binding.inputPwdAgain.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val firstPwd = binding.inputPwd.getInputContent()
                val secondPwd = binding.inputPwdAgain.getInputContent()

                if (secondPwd.isNotEmpty() && !isTwicePwdEqual(firstPwd, secondPwd)) {
                    binding.inputPwdAgain.setError(getString(R.string.pwd_error_not_the_same))
                } else {
                    binding.inputPwdAgain.setError("")
                }
            }
        }

        binding.inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // 清除上一个错误提示
                binding.inputPwdAgain.setError("")
                // Typing in the confirmation field only clears its error. The mismatch message
                // comes back only when a field loses focus.
                binding.txSubmit.isEnabled = checkPwd()
            }
        })

        binding.txSubmit.setOnClickListener {
            val firstPwd = binding.inputPwd.getInputContent()
            val secondPwd = binding.inputPwdAgain.getInputContent()
            // RegexUtil.isLoginPwd is checked here in addition to checkPwd. A failing password
            // shows the hint toast and nothing is sent.
            if (!RegexUtil.isLoginPwd(firstPwd)) {
                toast(getString(R.string.password_hint))
                return@setOnClickListener
            }
            // A mismatched pair falls through with no message and no request.
            if (isTwicePwdEqual(firstPwd, secondPwd)) {
                onSubmitPwd(firstPwd)
            }
        }
    }

    override fun initDatas() {
        // Dismisses the dialog on both success and failure, since onSubmitPwd showed it before the
        // request.
        collectLatestLifecycleFlow(mLoginPwdViewModel.updatePwdResult) { result ->
            dismissProgressDialog()
            result.onSuccess {
                toast(getString(R.string.mine_safecenter_login_pwd_change_success), Toast.LENGTH_LONG)
                // Leaves the signed-in session and makes the user log in with the new password.
                forward2Login()
            }
            result.onFailure {
                // Shows the failure's message as a toast and keeps the screen open for another
                // try.
                this@UpdateLoginPwdSubmitActivity.toast(it.message)
            }
        }
    }

    /**
     * Paints one rule label. A match gets the success color and icon. A miss gets the neutral
     * style when optional is true and the warning style otherwise.
     */
    private fun checkPwdRule(
        pwd: String,
        pattern: Pattern,
        txRule: TextView,
        optional: Boolean = true
    ) {
        if (pattern.matcher(pwd).matches()) {
            txRule.setTextColor(getEColor(R.color.text_color_success))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.mipmap.icon_item_noti_over),
                null,
                null,
                null
            )
        } else {
            txRule.setTextColor(
                getEColor(
                    if (optional) R.color.pool_text_secondary else R.color.text_color_warning
                )
            )
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(
                    if (optional) R.mipmap.icon_item_off else R.mipmap.icon_item_warning_over
                ),
                null,
                null,
                null
            )
        }
    }

    /**
     * Requires 10 to 30 characters, at least three of the four character classes, and a matching
     * confirmation. For example, "Abcdefgh12" has 10 characters with upper, lower and digit, which
     * makes three classes and passes. "abcdefghij1" has only lower and digit, which makes two and
     * fails.
     */
    private fun checkPwd(): Boolean {
        val pwd = binding.inputPwd.getInputContent()

        // 至少十个字符，最多三十个
        val matchesLength = Pattern.compile(".{10,30}").matcher(pwd).matches()

        val hasDigit = Pattern.compile(".*[0-9]+.*").matcher(pwd).matches()
        val hasUpperCase = Pattern.compile(".*[A-Z]+.*").matcher(pwd).matches()
        val hasLowerCase = Pattern.compile(".*[a-z]+.*").matcher(pwd).matches()
        val hasOther = Pattern.compile(".*[^0-9A-Za-z]+.*").matcher(pwd).matches()

        var matchesOther = false
        if (matchesLength) {
            // Counts how many of the four class checks are true. Classes are only counted when the
            // length rule holds.
            val matchedClasses: List<Boolean> = listOf(hasDigit, hasUpperCase, hasLowerCase, hasOther).filter { it }
            matchesOther = matchedClasses.size >= 3
        }

        val pwdAgain = binding.inputPwdAgain.getInputContent()

        return matchesOther && isTwicePwdEqual(pwd, pwdAgain)
    }

    private fun onSubmitPwd(pwd: String) {
        // The progress dialog stays up until the result collector in initDatas dismisses it.
        showProgressDialog(false)
        mLoginPwdViewModel.updateLoginPwd(UpdatePwdBody(mOperateToken!!, pwd))
    }

    private fun isTwicePwdEqual(firstPwd: String, secondPwd: String): Boolean {
        // An empty first password never counts as equal, so two empty fields cannot enable submit.
        return firstPwd.isNotEmpty() && firstPwd == secondPwd
    }

    private fun forward2Login() {
        // Clears the stored user before the screens open.
        UserInfoManager.logout()
        // MainActivity goes underneath with tab 0 and LoginActivity goes on top, so backing out of
        // login lands on the main screen. FLAG_ACTIVITY_CLEAR_TOP finishes activities above an
        // existing instance of each target.
        startActivities(
            arrayOf(
                Intent(this, MainActivity::class.java).apply {
                    putExtra("tabChecked", 0)
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                },
                Intent(this, LoginActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            )
        )
    }

    companion object {
        /**
         * Opens this screen with the given token. A null token is accepted here but fails when the
         * user submits.
         */
        fun forward(context: Context, operateToken: String?) {
            context.startActivity(
                Intent(context, UpdateLoginPwdSubmitActivity::class.java).apply {
                    putExtra("operateToken", operateToken)
                }
            )
        }
    }
}
