/*
 * Collects an account name and a password typed twice during registration, checks them live as the
 * user types, and submits them with the invite code and token taken from the launch intent. The
 * text watchers and focus listeners on the three input widgets each recompute the confirm button's
 * enabled state from checkPwd and RegexUtil.isAccount. When the button is tapped, checkInput
 * repeats the checks and reports the first failure as a toast or a field error. A successful
 * sign-up stores the returned login data, posts a user status event and opens the success screen.
 * The close button posts CloseRegisterEvent, which this activity receives through EventBus and
 * answers by finishing, once registerListener has subscribed it.
 */
package com.dallavan.pool.main.mine.register

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.TextView
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivitySetAccountAndPwdBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.register.SignUpBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.MyTextWatcher
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.dallavan.pool.event.UserStatusEvent

/**
 * 注册流程中设置账号和登录密码
 */
class SetAccountAndPwdActivity : BaseViewBindingActivity<ActivitySetAccountAndPwdBinding>() {

    /**
     * Set in requestDatas and passed unchanged into SignUpBody; either is null when the matching
     * extra was not put in the intent.
     */
    private var mInviteCode: String? = null
    private var mToken: String? = null

    /**
     * The keys "inviteCode" and "token" must match the ones written by forward2SetAccountAndPwd,
     * or both fields stay null.
     */
    override fun requestDatas() {
        super.requestDatas()
        intent.run {
            mInviteCode = getStringExtra("inviteCode")
            mToken = getStringExtra("token")
        }
    }

    /**
     * Gathers the focusable views of the three input widgets, in the order account, password,
     * password again, for the base activity.
     */
    override fun getFocusViews(): List<View> {
        val views = ArrayList<View>()
        views.addAll(binding.inputAccountName.getFocusViews())
        views.addAll(binding.inputPwd.getFocusViews())
        views.addAll(binding.inputPwdAgain.getFocusViews())
        return views
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tx_confirm -> {
                // Taps that ClickUtils flags as too fast are dropped, so a second sign-up request
                // is not sent while the first is pending.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                val userName = binding.inputAccountName.getInputContent()
                val pwd = binding.inputPwd.getInputContent()
                val pwdAgain = binding.inputPwdAgain.getInputContent()
                // The progress dialog opens only after every check passes, and signUp's success
                // and error callbacks are where it is dismissed.
                if (checkInput(userName, pwd, pwdAgain)) {
                    showProgressDialog(false)
                    signUp(userName, pwd)
                }
            }
        }
    }

    /**
     * Returning View.VISIBLE shows the close image, whose click arrives at onCloseClick.
     */
    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun onCloseClick() {
        // Posting instead of calling finish directly reaches every registered subscriber, and this
        // activity closes through onCloseRegister.
        EventBus.getDefault().post(CloseRegisterEvent())
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty account, account format,
     * empty password, empty repeat, password rule, mismatch. Format and mismatch failures are
     * shown on the field itself, and the rest appear as toasts.
     */
    private fun checkInput(account: String, pwd: String, pwdAgain: String): Boolean {
        if (account.isEmpty()) {
            toast(getString(R.string.input_account_tip))
            return false
        }
        if (!RegexUtil.isAccount(account)) {
            binding.inputAccountName.setError(getString(R.string.set_account_regex_tip))
            return false
        }
        if (pwd.isEmpty()) {
            toast(getString(R.string.input_password_tip))
            return false
        }
        if (pwdAgain.isEmpty()) {
            toast(getString(R.string.input_password_again_tip))
            return false
        }
        if (!RegexUtil.isLoginPwd(pwd)) {
            toast(getString(R.string.password_rule))
            return false
        }
        if (!assetPwdEqual(pwd, pwdAgain)) {
            binding.inputPwdAgain.setError(getString(R.string.two_input_wrong))
            return false
        }
        return true
    }

    /**
     * Blank input is never treated as equal, so two empty fields yield false rather than a match.
     */
    private fun assetPwdEqual(pwd: String, pwdAgain: String): Boolean {
        return pwd.isNotEmpty() && pwd == pwdAgain
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, so finish runs there whatever thread
     * posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseRegister(closeRegisterEvent: CloseRegisterEvent?) {
        finish()
    }

    override fun registerListener() {
        super.registerListener()
        // Without this registration onCloseRegister would never receive CloseRegisterEvent.
        EventBus.getDefault().register(this)
        binding.txConfirm.setOnClickListener(this)
        // The callback's isInputFull flag is combined with the full password check and the account
        // format, so filled fields alone do not enable the button.
        InputCheckUtil.addInputWatcher(
            mutableListOf(
                binding.inputAccountName,
                binding.inputPwd,
                binding.inputPwdAgain),
        ) { isInputFull ->
            binding.txConfirm.isEnabled = isInputFull
                    && checkPwd()
                    && RegexUtil.isAccount(binding.inputAccountName.getInputContent())
        }

        binding.inputAccountName.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Clears any format error left by the focus listener as soon as the user edits the
                // account again.
                binding.inputAccountName.setError("")
                binding.txConfirm.isEnabled = checkPwd() && RegexUtil.isAccount(s.toString())
            }
        })

        // The account format is judged only when focus leaves a non-empty field, so an empty field
        // or half-typed text gets no error.
        binding.inputAccountName.setOnFocusChangeListener { _, hasFocus ->
            val account = binding.inputAccountName.getInputContent()
            if (!hasFocus && account.isNotEmpty()) {
                if (!RegexUtil.isAccount(account)) {
                    binding.inputAccountName.setError(getString(R.string.set_account_regex_tip))
                    binding.txConfirm.isEnabled = false
                }
            }
        }

        binding.inputPwd.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.inputPwd.setError("")
                val pwd = binding.inputPwd.getInputContent()
                // The rule list is hidden while the password is empty and redrawn on every change
                // otherwise.
                if (pwd.isEmpty()) {
                    binding.llRuleContainer.visibility = View.GONE
                } else {
                    binding.llRuleContainer.visibility = View.VISIBLE
                    // Length is the only required rule, so it is drawn as mandatory when unmet;
                    // the four character-class rules are drawn as optional because checkPwd needs
                    // just three of them.
                    checkPwdRule(pwd, Pattern.compile(".{10,30}"), binding.txRule1, false)
                    checkPwdRule(pwd, Pattern.compile(".*[0-9]+.*"), binding.txRule2)
                    checkPwdRule(pwd, Pattern.compile(".*[A-Z]+.*"), binding.txRule3)
                    checkPwdRule(pwd, Pattern.compile(".*[a-z]+.*"), binding.txRule4)
                    checkPwdRule(pwd, Pattern.compile(".*[^0-9A-Za-z]+.*"), binding.txRule5)
                }
                // Re-evaluated here because checkPwd also compares against the repeated password,
                // so editing the first field can enable or disable the button.
                binding.txConfirm.isEnabled =
                    checkPwd() && RegexUtil.isAccount(binding.inputAccountName.getInputContent())
            }
        })

        // On leaving the password field, a mismatch is flagged only if the repeat field already
        // has text, so no error appears before the user reaches it.
        binding.inputPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val pwd = binding.inputPwd.getInputContent()
                val pwdAgain = binding.inputPwdAgain.getInputContent()
                if (pwdAgain.isNotEmpty() && !assetPwdEqual(pwd, pwdAgain)) {
                    binding.inputPwdAgain.setError(getString(R.string.two_input_wrong))
                    binding.txConfirm.isEnabled = false
                } else {
                    binding.inputPwdAgain.setError("")
                    binding.txConfirm.isEnabled =
                        checkPwd() && RegexUtil.isAccount(binding.inputAccountName.getInputContent())
                }
            }
        }

        // Mirrors the password field's focus logic, so the mismatch error reflects whichever of
        // the two fields was left last.
        binding.inputPwdAgain.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val pwd = binding.inputPwd.getInputContent()
                val pwdAgain = binding.inputPwdAgain.getInputContent()
                if (pwdAgain.isNotEmpty() && !assetPwdEqual(pwd, pwdAgain)) {
                    binding.inputPwdAgain.setError(getString(R.string.two_input_wrong))
                    binding.txConfirm.isEnabled = false
                } else {
                    binding.inputPwdAgain.setError("")
                    binding.txConfirm.isEnabled =
                        checkPwd() && RegexUtil.isAccount(binding.inputAccountName.getInputContent())
                }
            }
        }

        binding.inputPwdAgain.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Editing the repeat clears the mismatch error at once, and the button state
                // follows the new text.
                binding.inputPwdAgain.setError("")
                binding.txConfirm.isEnabled =
                    checkPwd() && RegexUtil.isAccount(binding.inputAccountName.getInputContent())
            }
        })
    }


    /**
     * Passes only when the password is 10 to 30 characters, holds at least three of digit, upper
     * case, lower case and other character, and equals the repeat field. For example, "Abcdefgh12"
     * has length 10 and three classes, so it passes, while "abcdefghij" has only lower case and
     * fails.
     */
    private fun checkPwd(): Boolean {
        val pwd = binding.inputPwd.getInputContent()
        val pwdPat1: Pattern = Pattern.compile(".{10,30}")
        val pwdPat2: Pattern = Pattern.compile(".*[0-9]+.*")
        val pwdPat3: Pattern = Pattern.compile(".*[A-Z]+.*")
        val pwdPat4: Pattern = Pattern.compile(".*[a-z]+.*")
        val pwdPat5: Pattern = Pattern.compile(".*[^0-9A-Za-z]+.*")

        val mat1: Matcher = pwdPat1.matcher(pwd)
        val mat2: Matcher = pwdPat2.matcher(pwd)
        val mat3: Matcher = pwdPat3.matcher(pwd)
        val mat4: Matcher = pwdPat4.matcher(pwd)
        val mat5: Matcher = pwdPat5.matcher(pwd)

        val rule2: Boolean = mat2.matches()
        val rule3: Boolean = mat3.matches()
        val rule4: Boolean = mat4.matches()
        val rule5: Boolean = mat5.matches()
        val matTri: Array<Boolean> = arrayOf(rule2, rule3, rule4, rule5)


        var isPwdOk = false
        // matches() must cover the whole string, so a 31-character password fails here and its
        // character classes are never counted.
        if (mat1.matches()) {
            val matOkList: MutableList<Boolean> = mutableListOf()
            for (c in 0 until matTri.size) {
                if (matTri[c]) {
                    matOkList.add(matTri[c])
                }
            }
            // Counts the true entries among the four class checks; three or four of them are
            // enough.
            if (matOkList.size >= 3) {
                isPwdOk = true
            }
        }

        val pwdAgainInput = binding.inputPwdAgain.getInputContent()
        return isPwdOk && assetPwdEqual(pwd, pwdAgainInput)
    }

    /**
     * A met rule turns green with the corrected icon whatever optional is; optional only changes
     * the colour and icon used when the rule is unmet.
     */
    private fun checkPwdRule(
        pwd: String,
        pat: Pattern,
        txRule: TextView,
        optional: Boolean = true
    ) {
        if (pat.matcher(pwd).matches()) {
            txRule.setTextColor(
                getEColor(R.color.color_success_text)
            )
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(R.drawable.ic_rule_corrected), null, null, null
            )
        } else {
            txRule.setTextColor(
                getEColor(
                    if (optional) R.color.color_desc_text
                    else R.color.color_normal_text
                )
            )
            txRule.setCompoundDrawablesRelativeWithIntrinsicBounds(
                getEDrawable(if (optional) R.drawable.ic_rule_optional
                else R.drawable.ic_rule_must), null, null, null
            )
        }
    }

    private fun signUp(account: String, pwd: String) {
        // The default transformer is built with this activity, and both callbacks dismiss the
        // dialog opened in onClick before handling the result.
        HttpRequestManager.createApi(PoolApi::class.java)
            .signUp(SignUpBody(account, pwd, mInviteCode, mToken))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(result: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    // Code 0 means success; if data is null, the callback returns without saving,
                    // posting or navigating.
                    if (result.code == 0) {
                        val data = result.data?: return
                        UserInfoManager.saveUserInfo(data, false)
                        EventBus.getDefault().post(UserStatusEvent(0))
                        RegisterSuccessActivity.forward2RegisterSuccess(this@SetAccountAndPwdActivity)
                    } else {
                        // Any non-zero code shows the server's message and leaves the user on this
                        // screen to retry.
                        this@SetAccountAndPwdActivity.toast(result.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    this@SetAccountAndPwdActivity.toast(responseThrowable.message)
                }
            })
    }


    companion object {
        /**
         * Both extras may be null and are put into the intent as they are; requestDatas reads them
         * back under the same keys.
         */
        fun forward2SetAccountAndPwd(context: Context, inviteCode: String?, token: String?) {
            val intent = Intent(context, SetAccountAndPwdActivity::class.java)
            intent.putExtra("inviteCode", inviteCode)
            intent.putExtra("token", token)
            context.startActivity(intent)
        }
    }
}
