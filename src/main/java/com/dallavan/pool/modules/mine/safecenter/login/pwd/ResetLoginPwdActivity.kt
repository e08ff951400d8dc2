/*
 * Starts a forgotten-login-password reset by email or by phone number. The user switches between
 * the two inputs, and Next validates the visible one before starting Geetest. When Geetest
 * completes, the current input is sent to the view model as a captcha request, and the request is
 * stored in mPendingCaptchaRequest. When the result arrives, it is matched against that stored
 * request and either forwarded to the captcha entry screen or sent through Geetest again. The
 * stored request is kept across activity recreation through the saved instance state, and the
 * screen finishes whenever the repository's resetFlowFinished flow emits.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityResetLoginPwdBinding
import com.dallavan.pool.modules.login.register.ChoseCountryCodeActivity
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaBody
import com.dallavan.pool.modules.mine.safecenter.login.pwd.model.ResetPwd2GetCaptchaData
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.MyTextWatcher
import kotlinx.coroutines.launch

@Router(path = ResetLoginPwdActivity.PAGE)
class ResetLoginPwdActivity : BaseWithGeetestActivity<ActivityResetLoginPwdBinding>() {

    /**
     * Mode flag: 0 sends an email, 1 sends a phone number plus country code. It starts at 0, and
     * only these two values are ever assigned or handled.
     */
    private var RESET_BY = 0
    /**
     * Sent only in phone mode. It starts as "1" and is replaced by the code picked in
     * ChoseCountryCodeActivity.
     */
    private var mCountryCode = "1"
    private val mLoginPwdViewModel: LoginPwdViewModel by viewModels()
    /**
     * Set just before a captcha request and cleared when its result arrives. While it is null,
     * results are ignored.
     */
    private var mPendingCaptchaRequest: CaptchaRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pending request is restored only if the tag key was saved. This happens before
        // super.onCreate, so the field is already set when anything started by super.onCreate
        // reads it.
        savedInstanceState?.takeIf { it.containsKey(KEY_PENDING_TAG) }?.let {
            mPendingCaptchaRequest = CaptchaRequest(
                it.getInt(KEY_PENDING_TAG),
                it.getString(KEY_PENDING_EMAIL),
                it.getString(KEY_PENDING_COUNTRY_CODE),
                it.getString(KEY_PENDING_MOBILE)
            )
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no request is outstanding, so the restore step finds no tag key
        // and leaves the field null.
        mPendingCaptchaRequest?.let {
            outState.putInt(KEY_PENDING_TAG, it.tag)
            outState.putString(KEY_PENDING_EMAIL, it.email)
            outState.putString(KEY_PENDING_COUNTRY_CODE, it.countryCode)
            outState.putString(KEY_PENDING_MOBILE, it.mobile)
        }
    }

    override fun initViews() {
        // The collection lasts for the lifecycleScope. Every emission finishes this screen, so the
        // reset flow can close it from later screens.
        lifecycleScope.launch {
            LoginPwdRepository.get().resetFlowFinished.collect {
                finish()
            }
        }
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            finish()
        }
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.forget_login_password)
        binding.viewCommonTitleBar.imgBarBack.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            finish()
        }
    }

    override fun initDatas() {
        collectLatestLifecycleFlow(mLoginPwdViewModel.requestCaptchaResult) {
            onRequestCaptchaResult(it)
        }
        registerListener()
    }

    /**
     * The progress dialog is dismissed first, even for an ignored result. The pending request is
     * cleared before branching, so each request is handled at most once. Code 0 forwards only when
     * both data and captcha_type are present; otherwise nothing happens. Code 4001 reruns Geetest
     * with the stored tag. Any other code shows the server message, and a failed Result shows the
     * exception message.
     */
    private fun onRequestCaptchaResult(result: Result<NetResponse<ResetPwd2GetCaptchaData>>) {
        dismissProgressDialog()
        val pending = mPendingCaptchaRequest ?: return
        mPendingCaptchaRequest = null
        result.onSuccess {
            when (it.code) {
                0 -> {
                    val data = it.data
                    data?.captcha_type?.let { type ->
                        ResetLoginPwdInputCaptchaActivity.forward2ResetLoginPwdInputCaptcha(
                            this,
                            pending.email,
                            pending.countryCode,
                            pending.mobile,
                            data.token,
                            type,
                            data.switch
                        )
                    }
                }
                4001 -> {
                    startGeetest(pending.tag)
                }
                else -> {
                    toast(it.message)
                }
            }
        }.onFailure {
            toast(it.message)
        }
    }

    private fun registerListener() {
        // The toggle swaps which input is visible and recomputes Next from the newly visible
        // input. Switching back to email uses a -20 margin while an email error is shown, and -16
        // otherwise.
        binding.txResetBy.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            if (RESET_BY == 0) {
                RESET_BY = 1
                binding.txResetBy.text = getString(R.string.use_the_email_to_reset_the_password)
                binding.inputPhone.visibility = View.VISIBLE
                binding.inputEmail.visibility = View.GONE
                binding.txNext.isEnabled = binding.inputPhone.getInputContent().isNullOrEmpty().not()
                setSwitchMargin(-16)
            } else if (RESET_BY == 1) {
                RESET_BY = 0
                binding.txResetBy.text = getString(R.string.use_the_phone_number_to_reset_the_password)
                binding.inputPhone.visibility = View.GONE
                binding.inputEmail.visibility = View.VISIBLE
                binding.txNext.isEnabled = binding.inputEmail.getInputContent().isNullOrEmpty().not()
                setSwitchMargin(if (binding.inputEmail.getError().isNullOrEmpty()) -16 else -20)
            }
        }

        binding.txNext.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            val email = binding.inputEmail.getInputContent()
            // Trimming drops leading and trailing characters up to and including the space, which
            // covers control characters as well as spaces.
            val phone = binding.inputPhone.getInputContent().trim { it <= ' ' }
            if (checkInput(email, phone)) {
                // R.id.tx_next is passed as the tag, and it comes back in onGeetestResult and in
                // any later 4001 retry.
                startGeetest(R.id.tx_next)
            }
        }

        binding.inputPhone.setOnCountryCodeClickListener {
            ChoseCountryCodeActivity.forward4Result(this)
        }

        // Next is enabled only when email mode is active and the text is non-empty. Every edit
        // resets the switch margin to -16.
        binding.inputEmail.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.txNext.isEnabled = RESET_BY == 0 && s.isNullOrEmpty().not()
                setSwitchMargin(-16)
            }
        })

        // In phone mode only non-empty text enables Next; the margin is not touched.
        binding.inputPhone.addTextChangedListener(object : MyTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                binding.txNext.isEnabled = RESET_BY == 1 && s.isNullOrEmpty().not()
            }
        })
    }

    /**
     * The value is given in dp and converted to pixels before being set as the top margin.
     */
    private fun setSwitchMargin(marginTop: Int) {
        val layoutParams = binding.txResetBy.layoutParams as LinearLayout.LayoutParams
        layoutParams.topMargin = marginTop.toFloat().dp2px()
        binding.txResetBy.layoutParams = layoutParams
    }

    /**
     * In email mode, an empty value shows a toast, and a value RegexUtil rejects gets an inline
     * error plus the -20 margin. In phone mode only emptiness is checked. Any other RESET_BY value
     * passes.
     */
    private fun checkInput(email: String?, mobile: String?): Boolean {
        if (RESET_BY == 0) {
            if (email.isNullOrEmpty()) {
                toast(getString(R.string.login_account_error))
                return false
            }

            if (!RegexUtil.isEmailAddress(email)) {
                binding.inputEmail.setError(getString(R.string.email_error))
                setSwitchMargin(-20)
                return false
            }
        } else if (RESET_BY == 1) {
            if (TextUtils.isEmpty(mobile)) {
                toast(getString(R.string.phone_number_can_not_be_empty))
                return false
            }
        }

        return true
    }

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun onGeetestResult(tag: Int, geetest: String?) {
        val email = binding.inputEmail.getInputContent()
        val mobile = binding.inputPhone.getInputContent().trim { it <= ' ' }
        var resetEmail: String? = email
        var resetMobile: String? = mobile
        var countryCode: String? = null
        if (RESET_BY == 0) {
            resetMobile = null
        } else if (RESET_BY == 1) {
            resetEmail = null
            countryCode = mCountryCode
        }
        resetLoginPwd2GetCaptcha(tag, geetest, resetEmail, countryCode, resetMobile)
    }

    private fun resetLoginPwd2GetCaptcha(tag: Int, geetest: String?, email: String?, countryCode: String?, mobile: String?) {
        showProgressDialog(false)
        // The pending request is stored before the request is made so that onRequestCaptchaResult
        // can find it. A second call before the result arrives overwrites it.
        mPendingCaptchaRequest = CaptchaRequest(tag, email, countryCode, mobile)
        mLoginPwdViewModel.requestResetCaptcha(geetest, ResetPwd2GetCaptchaBody(email, countryCode, mobile))
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .titleBar(R.id.root_view_bar, false)
            .apply {
                if (!isNightMode()) {
                    statusBarDarkFont(true, 0.2f)
                }
            }
            .init()
    }

    /**
     * Only a RESULT_OK reply from the country picker is used. If the "code" extra is missing, "86"
     * is used and shown in the phone input.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                ChoseCountryCodeActivity.REQUEST_CODE -> {
                    data?.let {
                        mCountryCode = it.getStringExtra("code") ?: "86"
                        binding.inputPhone.setCountryCode(mCountryCode)
                    }

                }
            }
        }
    }

    companion object {
        const val PAGE = "/mine/safecenter/ResetLoginPwdActivity"
        private const val KEY_PENDING_TAG = "pending_captcha_tag"
        private const val KEY_PENDING_EMAIL = "pending_captcha_email"
        private const val KEY_PENDING_COUNTRY_CODE = "pending_captcha_country_code"
        private const val KEY_PENDING_MOBILE = "pending_captcha_mobile"

        fun forward2ResetLoginPwd(context: Context) {
            context.startActivity(Intent(context, ResetLoginPwdActivity::class.java))
        }
    }

    /**
     * Holds the Geetest tag and the identifiers that were sent. The identifiers are forwarded on
     * success, and the tag is reused when the server asks for Geetest again.
     */
    data class CaptchaRequest(
        val tag: Int,
        val email: String?,
        val countryCode: String?,
        val mobile: String?
    )
}
