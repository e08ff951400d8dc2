/*
 * Runs the e-mail sign-up screen: the user requests an e-mail code, enters it, and is passed on to
 * set an account and password. The first code request goes through a Geetest check, and its result
 * is sent to SignUpViewModel. A successful send returns a token in mToken, which later resends and
 * the verify call depend on. The view model's result flows come back into onCaptchaResult and
 * onSignUpVerifyResult, and a successful verify opens SetAccountAndPwdActivity. When that screen
 * returns RESULT_OK, this one closes too.
 */
package com.dallavan.pool.modules.login.register

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.LoginChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseWithGeetestActivity
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.databinding.ActivityRegisterBinding
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.login.model.EmailBody
import com.dallavan.pool.modules.login.model.SignUpVerifyBody
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.utils.SpannableStringUtil
import com.dallavan.pool.widget.edittext.BaseEditText
import kotlinx.coroutines.launch
import com.dallavan.pool.config.HelpUrls

class RegisterActivity : BaseWithGeetestActivity<ActivityRegisterBinding>() {
    /**
     * Obtained through viewModels(), so it is scoped to this activity and keeps its result flows
     * across configuration changes.
     */
    private val mSignUpViewModel: SignUpViewModel by viewModels()
    /**
     * Set only from the data of a successful first send (response code 0). While it is null or
     * empty, "get code" starts Geetest, and register is refused.
     */
    private var mToken: String? = null
    /**
     * Holds the invite code of the verify request in flight. onSignUpVerifyResult acts only while
     * it is non-null, so a result that arrives with no request pending is ignored.
     */
    private var mPendingInviteCode: String? = null

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the activity is started. Only RESULT_OK closes this screen; any other result leaves the user
     * here.
     */
    private val setAccountAndPwdLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            if (activityResult.resultCode == RESULT_OK) {
                finish()
            }
        }

    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun initImmersionBar() {
        val bar: ImmersionBar = ImmersionBar.with(this, false)
        bar.titleBar(R.id.view_common_title_bar, false)
        if (!isNightMode()) {
            // Dark status-bar icons are needed only on the light theme; in night mode the default
            // light icons are kept.
            bar.statusBarDarkFont(true, 0.2f)
        }
        bar.init()
    }

    override fun initViews() {
        // Collected in lifecycleScope, so the subscription ends when the activity is destroyed.
        lifecycleScope.launch {
            UserInfoManager.loginChanges.collect {
                onLoginChanged(it)
            }
        }

        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            finish()
        }

        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.sign_up)
        binding.viewCommonTitleBar.imgBarBack.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarBack.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            finish()
        }

        initCheckboxProtocol()
    }

    override fun initDatas() {
        // The first send and the resend share one handler; the flag tells it whether to take a
        // token from the response.
        collectLatestLifecycleFlow(mSignUpViewModel.sendCaptchaResult) { onCaptchaResult(it, false) }
        collectLatestLifecycleFlow(mSignUpViewModel.resendCaptchaResult) {
            onCaptchaResult(
                it,
                true
            )
        }
        collectLatestLifecycleFlow(mSignUpViewModel.verifyResult) { onSignUpVerifyResult(it) }

        // Listeners are wired only after the result flows are collected, so no response can arrive
        // before it has a handler.
        registerListener()

        binding.txRegister.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            val email: String = binding.inputEmail.getInputContent()
            val emailCode: String = binding.inputEmailCode.getInputContent()
            val inviteCode: String = binding.inputInviteCode.getInputContent()
            if (checkInput(email, emailCode, inviteCode)) {
                signUpVerify(email, emailCode, inviteCode)
            }
        }
    }

    override fun onGeetestResult(geetestId: Int, geetestResult: String?) {
        // Reads the e-mail again when the check finishes, so an edit made during the check is what
        // gets sent. geetestId is not used.
        getEmailCode(binding.inputEmail.getInputContent(), geetestResult)
    }

    private fun onLoginChanged(change: LoginChange?) {
        if (change is LoginChange.LoggedIn) {
            // Stores whatever is in the e-mail field at the moment a LoggedIn change arrives.
            LoginedAccountUtil.saveLoginedAccount(AppModule.provideContext(), binding.inputEmail.getInputContent())
        }
    }

    private fun registerListener() {
        binding.inputEmailCode.setOnGetCodeClickListener {
            val email = binding.inputEmail.getInputContent()
            if (TextUtils.isEmpty(email)) {
                toast(getString(R.string.input_email_tips))
                return@setOnGetCodeClickListener false
            } else if (!checkEmail(email)) {
                //Show error
                binding.inputEmail.setError(getString(R.string.input_validate_email_tips2))
                return@setOnGetCodeClickListener false
            }
            // A token means a code was already sent, so a repeat request is a resend and skips
            // Geetest.
            if (mToken.isNullOrEmpty()) {
                startGeetest()
            } else {
                //regetEmailCode
                regetEmailCode(email)
            }
            // Returns false when validation stops the request, and true once a Geetest check or a
            // resend has been started.
            return@setOnGetCodeClickListener true
        }
        binding.inputEmailCode.bindContext(this)

        // Register is enabled only when the inputs are valid and the protocol is checked
        InputCheckUtil.addInputWatcher(
            mutableListOf<BaseEditText>(binding.inputEmail, binding.inputEmailCode)
        ) { isInputValid: Boolean ->
            binding.txRegister.setEnabled(
                isInputValid && binding.checkBoxServiceProtocol.isChecked()
            )
        }

        // Gates the button from the checkbox side, using the same two conditions as the watcher
        // above: it is enabled only if the box is checked and InputCheckUtil.status is true.
        binding.checkBoxServiceProtocol.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            binding.txRegister.setEnabled(isChecked && InputCheckUtil.status)
        }
    }

    private fun getEmailCode(email: String, geetest: String?) {
        showProgressDialog(false)
        // The first send carries the Geetest result and a risk device id but no token.
        mSignUpViewModel.sendCaptcha(geetest, EmailBody(email, null, RiskDeviceIdUtil.getRiskDeviceId()))
    }

    private fun regetEmailCode(email: String) {
        showProgressDialog(false)
        // A resend carries the token from the first send in place of a Geetest result.
        mSignUpViewModel.resendCaptcha(EmailBody(email, mToken))
    }

    private fun onCaptchaResult(result: Result<Any?>, isResend: Boolean) {
        if (result.isSuccess) {
            val netResponse = result.getOrNull() as NetResponse<*>?
            when (netResponse!!.code) {
                0 -> {
                    dismissProgressDialog()
                    binding.inputEmailCode.startCountDownTimer()
                    if (!isResend) {
                        // Only the first send replaces the token; a resend keeps the token already
                        // stored.
                        val tokenData = netResponse.data as TokenData?
                        if (tokenData != null) {
                            mToken = tokenData.token
                        }
                    }
                }

                4001 -> {
                    // Server asks for a captcha check first
                    startGeetest()
                }

                else -> {
                    dismissProgressDialog()
                    toast(netResponse.message)
                }
            }
        }
        // This runs on its own, not as an else branch, but a Result holds either a value or an
        // exception, so at most one of the two branches acts.
        if (result.exceptionOrNull() != null) {
            dismissProgressDialog()
            toast(result.exceptionOrNull()!!.message)
        }
    }

    private fun signUpVerify(email: String, emailCode: String, inviteCode: String) {
        // checkInput has already rejected an empty token with a message, so this return is silent.
        val token = mToken ?: return
        showProgressDialog(false)
        // Must be set before the request so that onSignUpVerifyResult accepts the response.
        mPendingInviteCode = inviteCode
        mSignUpViewModel.signUpVerify(SignUpVerifyBody(email, emailCode, inviteCode, token))
    }

    private fun onSignUpVerifyResult(result: Result<Any?>) {
        // For example, a result that arrives after an earlier one has already cleared the field
        // returns here without touching the dialog.
        val invite = mPendingInviteCode ?: return
        mPendingInviteCode = null
        dismissProgressDialog()
        if (result.isSuccess) {
            forward2SignUp(invite)
        }

        if (result.exceptionOrNull() != null) {
            toast(result.exceptionOrNull()!!.message)
        }
    }

    /**
     * Passes along the verified invite code and the same token that the verify request used.
     */
    private fun forward2SignUp(inviteCode: String?) {
        //To pwd Page
        setAccountAndPwdLauncher.launch(
            SetAccountAndPwdActivity.createIntent(
                this,
                inviteCode,
                mToken
            )
        )
    }

    //check Input
    private fun checkInput(email: String, emailCode: String, inviteCode: String?): Boolean {
        // Checks run in this order: protocol accepted, e-mail present, e-mail valid, code present,
        // token present. The first failure shows its message and stops.
        if (!binding.checkBoxServiceProtocol.isChecked) {
            toast(getString(R.string.service_protocol_tips))
            return false
        }
        if (TextUtils.isEmpty(email)) {
            toast(getString(R.string.input_email_tips))
            return false
        }
        if (!checkEmail(email)) {
            binding.inputEmail.setError(getString(R.string.input_validate_email_tips1))
            return false
        }
        //Input Code
        if (TextUtils.isEmpty(emailCode)) {
            toast(getString(R.string.input_code_tips))
            return false
        }
        // A missing token means no code was sent successfully on this screen, so verify cannot be
        // called.
        if (TextUtils.isEmpty(mToken)) {
            toast(getString(R.string.macol_geetest_server_error))
            return false
        }
        return true
    }

    private fun initCheckboxProtocol() {
        val span = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(
            getString(R.string.service_protocol_login),
            getString(R.string.service_protocol),
            getEColor(R.color.grey_400),
            getEColor(R.color.colorLink),
            object : ClickableSpan() {
                // Opens the terms page. The fast-click guard drops repeated taps.
                override fun onClick(widget: View) {
                    if (ClickUtils.isFastClick(widget)) {
                        return
                    }
                    WebActivity.forward2Web(this@RegisterActivity, HelpUrls.S_SUPPORT_TERMS)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Shows the link part in the paint's link color with no underline.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        val checkBoxServiceProtocol = binding.checkBoxServiceProtocol
        checkBoxServiceProtocol.text = span
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        checkBoxServiceProtocol.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps the text from being tinted while the link is pressed.
        checkBoxServiceProtocol.highlightColor = ContextCompat.getColor(this, R.color.transparent)
    }

    companion object {

        /**
         * Starts the screen with no extras, so every sign-up begins with no token.
         */
        fun forward2Register(context: Context) {
            val intent: Intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The e-mail check shared by the get-code listener and checkInput.
     */
    private fun checkEmail(email: String?): Boolean {
        return RegexUtil.isEmailAddress(email)
    }
}
