/*
 * Collects a new login password twice, shows live feedback for each password rule, and submits it
 * together with an operate token that arrives as an intent extra. The companion's
 * forward2ResetLoginPwdSubmit puts the token in the intent, handleIntent stores it in
 * mOperateToken, and registerListener wires text and focus listeners that recompute checkPwd to
 * enable the confirm button. A confirm click runs checkInput and then updateLoginPwd. On server
 * code 0, a logged-in user is logged out and sent to MainActivity with LoginActivity on top;
 * otherwise LoginActivity is opened directly.
 */
package com.dallavan.pool.main.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivitySubmitResetLoginPwdBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.KeyBoardUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.edittext.BaseEditText
import org.greenrobot.eventbus.EventBus
import java.util.regex.Pattern
import com.dallavan.pool.event.UserStatusEvent
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent

class ResetLoginPwdSubmitActivity : BaseViewBindingActivity<ActivitySubmitResetLoginPwdBinding>() {
    /**
     * Read from the "operateToken" extra and sent as the "token" field of the reset request; it
     * stays null if the extra is absent.
     */
    private var mOperateToken: String? = null
    override fun getLeftTitleId(): Int {
        return R.string.title_reset_login_pwd
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    /**
     * Joins the focusable views of both password inputs, first field then confirmation field.
     */
    override fun getFocusViews(): List<View> {
        val list = ArrayList<View>()
        list.addAll(binding!!.inputPwd!!.focusViews)
        list.addAll(binding!!.inputPwdAgain!!.focusViews)
        return list
    }

    override fun handleIntent(intent: Intent?) {
        mOperateToken = intent?.getStringExtra("operateToken")
    }

    /**
     * Posts CloseUpdateLoginPwdEvent for its subscribers, hides the keyboard from the currently
     * focused view, then finishes.
     */
    override fun onCloseClick() {
        EventBus.getDefault().post(CloseUpdateLoginPwdEvent())
        KeyBoardUtils.closeKeyBoard(currentFocus, this)
        finish()
    }

    override fun registerListener() {
        super.registerListener()
        // The confirm button is enabled only when this callback's flag is true and checkPwd also
        // passes for both fields.
        InputCheckUtil.addInputWatcher(
            mutableListOf<BaseEditText>(binding!!.inputPwd, binding!!.inputPwdAgain)
        ) { isChecked: Boolean ->
            binding!!.txConfirm.isEnabled = isChecked && checkPwd()
        }
        // On each edit, clears the field error, hides the rule list for empty input, and otherwise
        // recolours every rule row before re-evaluating the button.
        binding!!.inputPwd!!.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding!!.inputPwd.setError("")
                val pwd = binding!!.inputPwd.getInputContent()
                if (pwd.isEmpty()) {
                    binding!!.llRuleContainer!!.visibility = View.GONE
                } else {
                    binding!!.llRuleContainer!!.visibility = View.VISIBLE
                    // Only the length rule is passed optional = false, so a failing length shows
                    // red with the mandatory icon, while failing character-class rules show orange
                    // with the optional icon.
                    val patRule1 = Pattern.compile(".{10,30}")
                    checkPwdRule(pwd, patRule1, binding!!.txRule1, false)
                    val patRule2 = Pattern.compile(".*[0-9]+.*")
                    checkPwdRule(pwd, patRule2, binding!!.txRule2)
                    val patRule3 = Pattern.compile(".*[A-Z]+.*")
                    checkPwdRule(pwd, patRule3, binding!!.txRule3)
                    val patRule4 = Pattern.compile(".*[a-z]+.*")
                    checkPwdRule(pwd, patRule4, binding!!.txRule4)
                    val patRule5 = Pattern.compile(".*[^0-9A-Za-z]+.*")
                    checkPwdRule(pwd, patRule5, binding!!.txRule5)
                }
                binding!!.txConfirm!!.isEnabled = checkPwd()
            }
        })
        // When the first field loses focus, the mismatch error is shown on the confirmation field,
        // but only if that field is non-empty and differs.
        binding!!.inputPwd.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val inputPwd = binding!!.inputPwd.getInputContent()
                    val inputPwdAgain = binding!!.inputPwdAgain.getInputContent()
                    if (inputPwdAgain.isEmpty() || isTwicePwdEqual(inputPwd, inputPwdAgain)) {
                        binding!!.inputPwdAgain.setError("")
                    } else {
                        binding!!.inputPwdAgain.setError(getString(R.string.tip_pwd_not_equal))
                    }
                }
            }
        // Same comparison as the first field's focus listener, run when the confirmation field
        // itself loses focus.
        binding!!.inputPwdAgain.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    val inputPwd = binding!!.inputPwd.getInputContent()
                    val inputPwdAgain = binding!!.inputPwdAgain.getInputContent()
                    if (inputPwdAgain.isEmpty() || isTwicePwdEqual(inputPwd, inputPwdAgain)) {
                        binding!!.inputPwdAgain.setError("")
                    } else {
                        binding!!.inputPwdAgain.setError(getString(R.string.tip_pwd_not_equal))
                    }
                }
            }
        // Editing the confirmation clears its mismatch error until focus leaves or confirm is
        // pressed again.
        binding!!.inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding!!.inputPwdAgain.setError("")
                binding!!.txConfirm!!.isEnabled = checkPwd()
            }
        })
        // The button can be enabled, yet checkInput still validates again before any request is
        // made.
        binding!!.txConfirm.setOnClickListener(View.OnClickListener { v: View? ->
            val loginPwd = binding!!.inputPwd.getInputContent()
            if (checkInput(
                    loginPwd,
                    binding!!.inputPwdAgain.getInputContent()
                )
            ) {
                updateLoginPwd(loginPwd)
            }
        })
    }

    /**
     * Checks RegexUtil's rule first and only toasts on failure; the mismatch check runs only after
     * that and reports its error inline on the confirmation field.
     */
    private fun checkInput(loginPwd: String, confirmPwd: String): Boolean {
        if (!RegexUtil.isLoginPwd(loginPwd)) {
            toast(getString(R.string.tip_login_pwd_rule))
            return false
        }
        if (!isTwicePwdEqual(loginPwd, confirmPwd)) {
            binding!!.inputPwdAgain.setError(getString(R.string.tip_pwd_not_equal))
            return false
        }
        return true
    }

    /**
     * Requires a length of 10 to 30 characters plus at least three of four classes: digit, upper
     * case, lower case, other. For example, "abcdefgh12" has 10 characters but only digit and
     * lower case, so it fails; "Abcdefgh12" has three classes and passes.
     */
    private fun checkPwd(): Boolean {
        var enable = false
        val pwd = binding!!.inputPwd.getInputContent()
        val patRule1 = Pattern.compile(".{10,30}")
        val isValidRule1 = patRule1.matcher(pwd).matches()

        val patRule2 = Pattern.compile(".*[0-9]+.*")
        val isValidRule2 = patRule2.matcher(pwd).matches()

        val patRule3 = Pattern.compile(".*[A-Z]+.*")
        val isValidRule3 = patRule3.matcher(pwd).matches()

        val patRule4 = Pattern.compile(".*[a-z]+.*")
        val isValidRule4 = patRule4.matcher(pwd).matches()

        val patRule5 = Pattern.compile(".*[^0-9A-Za-z]+.*")
        val isValidRule5 = patRule5.matcher(pwd).matches()
        // The length rule is kept out of this array because it is mandatory rather than counted.
        val arr = booleanArrayOf(isValidRule2, isValidRule3, isValidRule4, isValidRule5)
        if (isValidRule1) {
            val arrList = ArrayList<Boolean>()
            for (i in arr.indices) {
                val b = arr[i]
                if (b) {
                    arrList.add(b)
                }
            }
            // Without a valid length, enable stays false no matter how many classes match.
            enable = arrList.size >= 3
        }
        val confirmPwd = binding!!.inputPwdAgain.getInputContent()
        // The confirmation must also be non-empty and equal, so a strong password alone never
        // enables the button.
        return enable && isTwicePwdEqual(pwd, confirmPwd)
    }

    /**
     * Green text with the pass icon when the pattern matches the whole string; otherwise the
     * colour and icon depend on optional.
     */
    private fun checkPwdRule(
        pwd: String,
        pattern: Pattern,
        txRule: TextView,
        optional: Boolean = true
    ) {
        val isValid = pattern.matcher(pwd).matches()
        if (isValid) {
            txRule.setTextColor(getEColor(R.color.color_3FBE98))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.drawable.icon_rule_pass),
                null,
                null,
                null
            )
        } else {
            txRule.setTextColor(getEColor(if (optional) R.color.ask_orange else R.color.red))
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(if (optional) R.drawable.icon_rule_optional else R.drawable.icon_rule_mandatory),
                null,
                null,
                null
            )
        }
    }

    /**
     * An empty confirmation is never equal, even when pwd is also empty, and a null pwd never
     * equals a String.
     */
    private fun isTwicePwdEqual(pwd: String?, confirmPwd: String): Boolean {
        return confirmPwd.isNotEmpty() && confirmPwd == pwd
    }

    /**
     * Shows a progress dialog and posts the token and new password as a JSON body; both callbacks
     * dismiss the dialog before anything else.
     */
    private fun updateLoginPwd(loginPwd: String) {
        showProgressDialog(false)
        val param = JsonObject()
        param.addProperty("token", mOperateToken)
        param.addProperty("new_password", loginPwd)
        HttpRequestManager.createApi(PoolApi::class.java).resetLoginPwd(param)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(info: HttpResult<*>) {
                    dismissProgressDialog()
                    // Any non-zero code shows the server message and keeps this screen open so the
                    // user can retry.
                    if (0 == info.code) {
                        toast(getString(R.string.reset_login_pwd_success))
                        // A logged-in user is signed out inside launchMainActivity; this screen
                        // finishes in both branches.
                        if (UserInfoManager.isLogin(AppModule.provideContext())) {
                            launchMainActivity()
                        } else {
                            LoginActivity.forward2Login(this@ResetLoginPwdSubmitActivity)
                        }
                        finish()
                    } else {
                        toast(info.message)
                    }
                }
            })
    }

    /**
     * Builds MainActivity on the first tab with CLEAR_TOP, clears the stored user, and starts both
     * intents so LoginActivity ends up on top of MainActivity.
     */
    private fun launchMainActivity() {
        val mainActivity = Intent(this, MainActivity::class.java).apply {
            putExtra("tabChecked", 0)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val loginActivity = Intent(this, LoginActivity::class.java)

        // user status
        val lastId = UserInfoManager.getId()
        UserInfoManager.clearUserInfo(AppModule.provideContext())
        EventBus.getDefault().post(UserStatusEvent(1, lastId))
        startActivities(arrayOf(mainActivity, loginActivity))
    }

    companion object {
        /**
         * Entry point for this screen; the token is passed through as the "operateToken" extra,
         * and null is allowed.
         */
        fun forward2ResetLoginPwdSubmit(context: Context, operateToken: String?) {
            val intent = Intent(context, ResetLoginPwdSubmitActivity::class.java).apply {
                putExtra("operateToken", operateToken)
            }
            context.startActivity(intent)
        }
    }
}
