/*
 * Lets the user pick a new login password and sends it to the server, using the operate token that
 * the verify step passes in through `forward`. As the user types, each watcher updates a five-rule
 * checklist and enables submit only when `checkPwd` passes. `checkPwd` requires 10 to 30
 * characters, at least three of four character classes, and a matching, non-empty second entry.
 * Submitting posts the token and password. On a zero result code, it clears the stored user, posts
 * a status event, and opens the main screen with the login screen on top.
 */
package com.dallavan.pool.main.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityUpdateLoginPwdSubmitBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.pwd.UpdatePwdBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.edittext.BaseEditText
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.event.UserStatusEvent
import java.util.regex.Pattern

class UpdateLoginPwdSubmitActivity : BaseViewBindingActivity<ActivityUpdateLoginPwdSubmitBinding>() {
    companion object {
        /**
         * Extra key shared by `forward` and `handleIntent`, so the token written by the caller is
         * the one read back here.
         */
        private const val TOKEN = "operateToken"
        fun forward(context: Context, operateToken: String?) {
            val intent = Intent(context, UpdateLoginPwdSubmitActivity::class.java)
            intent.putExtra(TOKEN, operateToken)
            context.startActivity(intent)
        }
    }
    /**
     * Token from the intent, sent to the server together with the new password in `onSubmitPwd`.
     */
    private var mOperateToken: String? = null

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun getLeftTitleId(): Int {
        return R.string.title_update_login_pwd
    }

    /**
     * Focus views of both password inputs, first field first, so the base activity gets the fields
     * of both.
     */
    override fun getFocusViews(): List<View?> {
        val viewList: MutableList<View?> = ArrayList()
        //输入框
        viewList.addAll(binding.inputPwd.focusViews)
        //重复输入框
        viewList.addAll(binding.inputPwdAgain.focusViews)
        return viewList
    }

    override fun handleIntent(intent: Intent?) {
        mOperateToken = intent?.getStringExtra(TOKEN)
    }

    override fun initializeView() {
        super.initializeView()
        //过滤空格和换行
        val filter =
            InputFilter { source, _, _, _, _, _ ->
                if (" " == source.toString() || source.toString().contentEquals("\n")) {
                    return@InputFilter ""
                }
                null
            }
        //自动弹出键盘
        binding.inputPwd.requestFocus()
    }

    override fun registerListener() {
        super.registerListener()
        // 输入框监听
        val inputEditTexts: MutableList<BaseEditText> = ArrayList()
        inputEditTexts.add(binding.inputPwd)
        inputEditTexts.add(binding.inputPwdAgain)
        // The submit button needs both the util's own validity result and `checkPwd`. The text
        // watchers below also set `isEnabled`, so whichever callback runs last decides its state.
        InputCheckUtil.addInputWatcher(inputEditTexts) { isValid: Boolean ->
            binding.txSubmit.isEnabled = isValid && checkPwd()
        }
        //密码输入框监听\
        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Any earlier error on this field is cleared as soon as the text changes.
                binding.inputPwd.error = ""
                val pwd = binding.inputPwd.inputContent
                if (pwd.isEmpty()) {
                    binding.llRuleContainer.visibility = View.GONE
                } else {
                    binding.llRuleContainer.visibility = View.VISIBLE
                    // Only the length rule passes `optional = false`, so failing it shows red with
                    // a fail icon. The four class rules show a grey star when unmet, because only
                    // three of them are needed.
                    checkPwdRule(pwd, Pattern.compile(".{10,30}"), binding.txRule1, false)
                    checkPwdRule(pwd, Pattern.compile(".*[0-9]+.*"), binding.txRule2)
                    checkPwdRule(pwd, Pattern.compile(".*[A-Z]+.*"), binding.txRule3)
                    checkPwdRule(pwd, Pattern.compile(".*[a-z]+.*"), binding.txRule4)
                    checkPwdRule(pwd, Pattern.compile(".*[^0-9A-Za-z]+.*"), binding.txRule5)
                }
                // The button is re-evaluated here because the first field also changes whether the
                // second one matches.
                binding.txSubmit.isEnabled = checkPwd()
            }
        })
        //密码
        binding.inputPwd.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val pwd = binding.inputPwd.inputContent
                    val pwdConfirm = binding.inputPwdAgain.inputContent
                    // An empty confirmation field is never flagged, so leaving the first field
                    // early shows no mismatch error.
                    if (pwdConfirm.isNotEmpty() && !isTwicePwdEqual(pwd, pwdConfirm)) {
                        binding.inputPwdAgain.error =
                            getString(R.string.password_not_same)
                    } else {
                        binding.inputPwdAgain.error = ""
                    }
                }
            }
        binding.inputPwdAgain.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val pwd = binding.inputPwd.inputContent
                    val pwdConfirm = binding.inputPwdAgain.inputContent
                    if (pwdConfirm.isNotEmpty() && !isTwicePwdEqual(pwd, pwdConfirm)) {
                        binding.inputPwdAgain.error =
                            getString(R.string.password_not_same)
                    } else {
                        binding.inputPwdAgain.error = ""
                    }
                }
            }
        //重复密码
        binding.inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                binding.inputPwdAgain.error = ""
                binding.txSubmit.isEnabled = checkPwd()
            }
        })
        //提交
        binding.txSubmit.setOnClickListener {
            val pwd = binding.inputPwd.inputContent
            val pwdConfirm = binding.inputPwdAgain.inputContent
            // Submit checks the password again with `RegexUtil.isLoginPwd`; a pair that does not
            // match makes no request and shows nothing.
            if (!RegexUtil.isLoginPwd(pwd)) {
                toast(getString(R.string.password_format_error))
                return@setOnClickListener
            }
            if (isTwicePwdEqual(pwd, pwdConfirm)) {
                onSubmitPwd(pwd)
            }
        }
    }

    /**
     * Length must be 10 to 30 and at least three of digit, upper, lower and other must match. For
     * example, "password1234" (12 chars, digit and lower, count 2) fails, while "Password1234"
     * (count 3) passes if the second field holds the same text.
     */
    private fun checkPwd(): Boolean {
        val pwd = binding.inputPwd.inputContent
        val pLen = Pattern.compile(".{10,30}")
        val pNum = Pattern.compile(".*[0-9]+.*")
        val pLetterUpper = Pattern.compile(".*[A-Z]+.*")
        val pLetterLower = Pattern.compile(".*[a-z]+.*")
        // Any character outside ASCII digits and letters counts as special, including spaces and
        // non-ASCII letters.
        val pSc = Pattern.compile(".*[^0-9A-Za-z]+.*")
        val matcherLen = pLen.matcher(pwd)
        val matchNum = pNum.matcher(pwd).matches()
        val matchUpper = pLetterUpper.matcher(pwd).matches()
        val matchLower = pLetterLower.matcher(pwd).matches()
        val matchSc = pSc.matcher(pwd).matches()
        val list: MutableList<Boolean> = ArrayList()
        list.add(matchNum)
        list.add(matchUpper)
        list.add(matchLower)
        list.add(matchSc)
        var isPwdValid = matcherLen.matches()
        var validCount = 0
        for (valid in list) {
            if (valid) {
                validCount++
            }
        }
        // Three of the four class flags are enough; the length check can never be made up by extra
        // classes.
        isPwdValid = isPwdValid && validCount >= 3
        val pwdConfirm = binding.inputPwdAgain.inputContent
        return isPwdValid && isTwicePwdEqual(pwd, pwdConfirm)
    }

    private fun isTwicePwdEqual(pwd: String, pwdConfirm: String): Boolean {
        // Two empty fields are not treated as equal, so submit stays disabled before anything is
        // typed.
        return pwd == pwdConfirm && pwd.isNotEmpty()
    }

    /**
     * Shows a met rule in green with an ok icon. An unmet rule shows grey with a star when
     * optional and red with a fail icon when not.
     */
    private fun checkPwdRule(pwd: String, pattern: Pattern, txRule: TextView, optional: Boolean = true) {
        val patternLen = pattern.matcher(pwd).matches()
        if (patternLen) {
            txRule.setTextColor(getEColor(R.color.green))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.mipmap.ic_ok), null, null, null
            )
        } else {
            txRule.setTextColor(
                getEColor(
                    if (optional) R.color.color_cbcbcd else R.color.red
                )
            )
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(
                    if (optional) R.mipmap.ic_gray_star else R.mipmap.ic_fail
                ), null, null, null
            )
        }
    }

    private fun onSubmitPwd(pwd: String) {
        // The dialog is dismissed in both callbacks before any toast or navigation.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .updateLoginPwd(UpdatePwdBody(mOperateToken!!, pwd))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message!!)
                }

                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    // Only code 0 counts as success; any other code shows the server's message and
                    // keeps the user on this screen.
                    if (httpResult.code == 0) {
                        toast(
                            getString(R.string.set_new_password_success),
                            Toast.LENGTH_LONG
                        )
                        //重新登录
                        forward2Login()
                    } else {
                        toast(httpResult.message!!)
                    }
                }
            })
    }

    private fun forward2Login() {
        // Read before `clearUserInfo` runs, so the event carries the id as it was before clearing.
        val userId = UserInfoManager.getId()
        UserInfoManager.clearUserInfo(AppModule.provideContext())
        EventBus.getDefault().post(UserStatusEvent(1, userId))
        val main = Intent(this, MainActivity::class.java)
        main.putExtra("tabChecked", 0)
        main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val login = Intent(this, LoginActivity::class.java)
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // The main screen (tab 0) is stacked under the login screen, so going back from login
        // lands on main. `FLAG_ACTIVITY_CLEAR_TOP` drops existing instances above each target.
        startActivities(arrayOf(main, login))
    }
}
