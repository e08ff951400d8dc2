/*
 * Asks the server to send a login-password reset captcha to either an email address or a phone
 * number. RESET_BY holds the mode (0 email, 1 phone); tapping tx_reset_by flips it, swaps the
 * visible input and recomputes the Next button. Next runs checkInput and then the Geetest check.
 * onGeetestResult clears whichever field the mode does not use and calls resetLoginPwd2GetCaptcha.
 * On success that call opens the captcha-entry screen, and code 4001 restarts Geetest. The close
 * button posts CloseUpdateLoginPwdEvent over EventBus, and this activity finishes when it receives
 * that event.
 */
package com.dallavan.pool.main.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityResetLoginPwdBinding
import com.dallavan.pool.main.mine.register.ChoseCountryCodeActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaBody
import com.dallavan.pool.model.resetpwd.ResetPwd2GetCaptchaData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.event.CloseUpdateLoginPwdEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ResetLoginPwdActivity : BaseViewBindingActivity<ActivityResetLoginPwdBinding>() {

    /**
     * Mode flag: 0 is email and 1 is phone; no other value is ever assigned. It decides which
     * input is shown, which watcher may enable Next, what checkInput checks and which fields are
     * sent.
     */
    private var RESET_BY = 0
    /**
     * Replaced by the country chooser result and sent only in phone mode.
     */
    private var mCountryCode = "1"

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override val leftTitleId: Int
        get() = R.string.reset_login_pwd

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    override fun onGeetestResult(tag: Int, geetest: String?) {
        var email: String? = binding.inputEmail.inputContent
        var phone: String? = binding.inputPhone.inputContent.trim()
        var countryCode: String? = null
        when (RESET_BY) {
            0 -> {
                phone = null
            }
            1 -> {
                email = null
                countryCode = mCountryCode
            }
        }
        resetLoginPwd2GetCaptcha(tag, geetest, email, countryCode, phone)
    }

    override fun registerListener() {
        super.registerListener()
        // This registration lets onCloseUpdateLoginPwd receive the event that onCloseClick posts.
        EventBus.getDefault().register(this)
        binding.txResetBy.setOnClickListener(this)
        binding.txNext.setOnClickListener(this)
        binding.inputPhone.setOnCountryCodeClickListener {
            ChoseCountryCodeActivity.forward4Result(this@ResetLoginPwdActivity)
        }
        binding.inputEmail.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Each watcher enables Next only while its own mode is active, so text in the
                // hidden field never enables the button. This one also restores the -16 dp margin,
                // undoing the -20 dp offset set with an email error.
                binding.txNext.isEnabled = RESET_BY == 0 && s != null && s.isNotEmpty()
                setSwitchMargin(-16)
            }
        })
        binding.inputPhone.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.txNext.isEnabled = RESET_BY == 1 && s != null && s.isNotEmpty()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateLoginPwd(closeUpdateLoginPwdEvent: CloseUpdateLoginPwdEvent?) {
        finish()
    }

    override fun onCloseClick() {
        // Closing goes through the event instead of calling finish directly, so every registered
        // subscriber, including this activity, gets the same signal.
        EventBus.getDefault().post(CloseUpdateLoginPwdEvent())
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tx_reset_by -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                when (RESET_BY) {
                    0 -> {
                        RESET_BY = 1
                        binding.txResetBy.text = getString(R.string.mobile_phone_number)
                        binding.inputPhone.visibility = View.VISIBLE
                        binding.inputEmail.visibility = View.GONE
                        // The watchers fire only on text changes, so switching modes recomputes
                        // Next from the field that is now visible.
                        binding.txNext.isEnabled = binding.inputPhone.inputContent.isNotEmpty()
                        setSwitchMargin(-16)
                    }
                    1 -> {
                        RESET_BY = 0
                        binding.txResetBy.text = getString(R.string.email)
                        binding.inputPhone.visibility = View.GONE
                        binding.inputEmail.visibility = View.VISIBLE
                        binding.txNext.isEnabled = binding.inputEmail.inputContent.isNotEmpty()
                        // Keeps the -20 dp offset if an email error is still set, matching the
                        // margin checkInput applies.
                        setSwitchMargin(if (binding.inputEmail.error.isNotEmpty()) -20 else -16)
                    }
                }
            }
            R.id.tx_next -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                var email = binding.inputEmail.inputContent
                var phone = binding.inputPhone.inputContent
                // The phone is trimmed before the check, so input made only of spaces counts as
                // empty.
                phone = phone.trim()
                if (checkInput(email, phone)) {
                    startGeetest(R.id.tx_next)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Email mode needs non-empty input that passes RegexUtil. An empty email only gets a toast,
     * while a malformed one sets the field error and a -20 dp margin. Phone mode checks only that
     * the input is non-empty.
     */
    private fun checkInput(email: String, phone: String): Boolean {
        when (RESET_BY) {
            0 -> {
                if (TextUtils.isEmpty(email)) {
                    toast(getString(R.string.please_input_your_email))
                    return false
                }
                if (!RegexUtil.isEmailAddress(email)) {
                    binding.inputEmail.error = getString(R.string.invalid_email)
                    setSwitchMargin(-20)
                    return false
                }
                return true
            }
            1 -> {
                if (TextUtils.isEmpty(phone)) {
                    toast(getString(R.string.please_input_your_phone_number))
                    return false
                }
            }
        }
        return true
    }

    private fun resetLoginPwd2GetCaptcha(tag: Int, geetest: String?, email: String?, countryCode: String?, phone: String?) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .resetLoginPwd2GetCaptcha(geetest, ResetPwd2GetCaptchaBody(email, countryCode, phone))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<ResetPwd2GetCaptchaData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<ResetPwd2GetCaptchaData>) {
                    dismissProgressDialog()
                    when (httpResult.code) {
                        0 -> {
                            // If data or captcha_type is null, it returns silently after the
                            // dialog is dismissed. The token may still be null when passed on.
                            val data = httpResult.data ?: return
                            val token = data.token
                            val captchaType = data.captcha_type ?: return
                            ResetLoginPwdInputCaptchaActivity.forward2ResetLoginPwdInputCaptcha(
                                this@ResetLoginPwdActivity,
                                email,
                                token,
                                captchaType,
                                data.switch
                            )
                        }
                        4001 -> {
                            // Re-runs Geetest with the same tag, so a new pass calls
                            // onGeetestResult again and resends with the current inputs.
                            startGeetest(tag)
                        }
                        else -> {
                            toast(httpResult.message)
                        }
                    }
                }

            })
    }

    private fun setSwitchMargin(dp: Int) {
        val layoutParams = binding.txResetBy.layoutParams
        val params = layoutParams as LinearLayout.LayoutParams
        // dp2px converts to pixels; a negative value pulls the switch label up, for example -16
        // dp.
        params.topMargin = dp2px(dp)
        binding.txResetBy.layoutParams = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result carrying data for request code 50000 is used. A missing "code"
        // extra falls back to "86", not the initial "1".
        if (resultCode == RESULT_OK && requestCode == 50000 && data != null) {
            val code = data.getStringExtra("code")
            mCountryCode = code ?: "86"
            binding.inputPhone.setCountryCode(mCountryCode)
        }
    }

    companion object {
        fun forward2ResetLoginPwd(context: Context) {
            context.startActivity(Intent(context, ResetLoginPwdActivity::class.java))
        }
    }
}
