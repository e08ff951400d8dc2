/*
 * Runs the first step of email sign-up: the user enters an email, requests a verification code,
 * optionally enters an invite code, and the server checks them before the flow moves to
 * SetAccountAndPwdActivity. The first code request goes through a Geetest captcha (startGeetest,
 * then onGeetestResult, then getEmailCode) and stores the returned token in mToken. Later code
 * requests and the final verify call send that token instead of a captcha result. The register
 * button is enabled only while both inputs pass their checks and the protocol checkbox is ticked.
 * EventBus events close the screen or save the email after a login.
 */
package com.dallavan.pool.main.mine.register

import android.content.Context
import android.content.Intent
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat

import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityRegisterBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.register.EmailBody
import com.dallavan.pool.model.register.SignUpVerifyBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputCheckUtil
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.utils.SpannableStringUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.dallavan.pool.event.UserStatusEvent

/**
 * 注册
 */
class RegisterActivity : BaseViewBindingActivity<ActivityRegisterBinding>() {
    // 注册邮箱验证时需要的令牌
    private var mToken: String? = null

    override fun getLeftTitleId(): Int {
        return R.string.title_register
    }

    override fun isImageCloseVisible(): Int {
        return View.VISIBLE
    }

    /**
     * Returning true tells the base activity that this screen uses the captcha, which is started
     * by startGeetest and answered through onGeetestResult.
     */
    override fun isNeedGeetest(): Boolean {
        return true
    }

    override fun initializeView() {
        super.initializeView()
        initCheckboxProtocol()
    }

    override fun registerListener() {
        super.registerListener()
        // Registering is what lets the @Subscribe methods onLogin and onCloseRegister receive
        // events; without it the close button's CloseRegisterEvent would not finish this activity.
        EventBus.getDefault().register(this)
        binding.txRegister.setOnClickListener(this)
        //获取验证码
        binding.inputEmailCode.setOnGetCodeClickListener {
            // The listener returns false when the email is empty or badly formatted, and true once
            // a request path has been chosen.
            val email: String = binding.inputEmail.getInputContent()
            if (TextUtils.isEmpty(email)) {
                toast(getString(R.string.email_empty_message))
                return@setOnGetCodeClickListener false
            }
            if (!checkEmail(email)) {
                binding.inputEmail.setError(getString(R.string.email_format_error))
                return@setOnGetCodeClickListener false
            }
            // mToken is set only after a first code request succeeds, so an empty token means the
            // captcha must run first; after that, regetEmailCode skips the captcha.
            if (mToken == null || mToken!!.isEmpty()) {
                startGeetest()
            } else {
                regetEmailCode(email)
            }
            true
        }
        binding.inputEmailCode.bindContext(this)
        // The callback result covers both inputs, and the checkbox must also be ticked. For
        // example, a valid email and code with the box unticked still leave the button disabled.
        InputCheckUtil.addInputWatcher(
            mutableListOf(
                binding.inputEmail,
                binding.inputEmailCode
            )
        ) { result: Boolean ->
            binding.txRegister.isEnabled = result && binding.checkBoxServiceProtocol.isChecked
        }

        // The checkbox listener reads InputCheckUtil.status for the input side, so the button
        // depends on both conditions whichever of them changed last.
        binding.checkBoxServiceProtocol.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            binding.txRegister.isEnabled = isChecked && InputCheckUtil.status
        }

    }

    /**
     *  检查用户输入的邮箱是否符合邮箱格式
     */
    private fun checkEmail(email: String): Boolean {
        return RegexUtil.isEmailAddress(email)
    }

    /**
     * 根据输入内容和协议勾选状态设置注册按钮是否可用
     */
    private fun checkInputNotEmpty(email: String, code: String) {
        binding.txRegister.isEnabled =
            email.isNotEmpty() && code.isNotEmpty() && binding.checkBoxServiceProtocol.isChecked
    }

    /**
     * 使用极验证并，在回调方法中获取邮箱验证码
     *
     * @param email 邮箱地址
     * @param geeTest 极验证令牌
     */
    private fun getEmailCode(email: String, geeTest: String?) {
        showProgressDialog(false)
        // The first request sends the captcha result with the call and an email body that carries
        // no token.
        HttpRequestManager.createApi(PoolApi::class.java).getEmailVerifyCode(geeTest, EmailBody(email))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<TokenData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<TokenData>) {
                    // Code 0 means the code was sent, and 4001 means the server wants the captcha
                    // first. The 4001 branch leaves the progress dialog up and starts the captcha
                    // again. Any other code shows the server message.
                    when (result.code) {
                        0 -> {
                            dismissProgressDialog()
                            binding.inputEmailCode.startCountDownTimer()
                            // When data is null the callback returns with mToken unchanged. The
                            // countdown has already started, but a null token still sends the next
                            // click back through the captcha.
                            mToken = if (result.data == null) return else result.data!!.token
                        }
                        // 需要先进行极验
                        4001 -> startGeetest()
                        else -> {
                            dismissProgressDialog()
                            toast(result.message)
                        }
                    }
                }
            })
    }

    /**
     * 重新获取邮箱验证码
     * @param email
     */
    private fun regetEmailCode(email: String) {
        showProgressDialog(false)
        // This resend puts the stored mToken in the body and keeps it, because a success does not
        // replace the token.
        HttpRequestManager.createApi(PoolApi::class.java).reGetEmailVerifyCode(EmailBody(email, mToken))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<TokenData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    toast(responseThrowable.message)
                    dismissProgressDialog()
                }

                override fun onSuccess(result: HttpResult<TokenData>) {
                    when (result.code) {
                        0 -> {
                            dismissProgressDialog()
                            binding.inputEmailCode.startCountDownTimer()
                        }
                        // 需要先进行极验
                        4001 -> startGeetest()
                        else -> {
                            dismissProgressDialog()
                            toast(result.message)
                        }
                    }
                }

            })
    }

    /*
     * 在注册时获取验证码
     */
    override fun onGeetestResult(geetestType: Int, geeTest: String?) {
        // The email is read again when the captcha finishes, so any edit the user made while the
        // captcha was open is what gets sent.
        val email: String = binding.inputEmail.getInputContent()
        //获取到极验令牌后获取邮箱验证码
        getEmailCode(email, geeTest)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val email: String = binding.inputEmail.getInputContent()
        if (v.id == R.id.txRegister) {
            //如果点击过快
            if (ClickUtils.isFastClick(v)) {
                return
            }
            //获取邮箱验证码
            val emailCode: String = binding.inputEmailCode.getInputContent()
            //获取邀请码
            val inviteCode: String = binding.inputInviteCode.getInputContent()
            if (checkInput(email, emailCode, inviteCode)) {
                signUpVerify(email, emailCode, inviteCode)
            }
        }
    }

    /**
     * 检测输入是否符合规范
     *
     * @param email 邮箱地址
     * @param emailCode 邮箱验证码
     * @param inviteCode 邀请码
     * @return true:表示输入符合规范; false:表示输入不符合规范;
     */
    private fun checkInput(email: String, emailCode: String, inviteCode: String): Boolean {
        // The checks run in order and stop at the first failure, so only one message appears. For
        // example, an unticked box with an empty email shows only the protocol message.
        if (!binding.checkBoxServiceProtocol.isChecked) {
            toast(getString(R.string.agree_service_protocol))
            return false
        }
        if (TextUtils.isEmpty(email)) {
            toast(getString(R.string.email_empty_message))
            return false
        }
        if (!RegexUtil.isEmailAddress(email)) {
            binding.inputEmail.setError(getString(R.string.email_error_message))
            return false
        }
        if (TextUtils.isEmpty(emailCode)) {
            toast(getString(R.string.verify_code_empty_message))
            return false
        }
        // A code request must have succeeded before registering, because both signUpVerify and the
        // next step send mToken.
        if (mToken.isNullOrEmpty()) {
            toast(getString(R.string.error_param))
            return false
        }
        return true
    }

    override fun onCloseClick() {
        // Any activity subscribed to CloseRegisterEvent receives the event; this one finishes in
        // onCloseRegister.
        EventBus.getDefault().post(CloseRegisterEvent())
    }

    /**
     * 点击注册按钮后如果验证成功，转到注册步骤2
     *
     * @param email 邮箱地址
     * @param emailCode 邮箱验证码
     * @param inviteCode 邀请码
     */
    private fun forward2SignUp(email: String, emailCode: String, inviteCode: String) {
        // The next step gets only the invite code and the token that the verify request accepted.
        SetAccountAndPwdActivity.forward2SetAccountAndPwd(this, inviteCode, mToken)
    }

    /**
     * 验证用户输入的正确性
     *
     * @param email 邮箱地址
     * @param emailCode 邮箱验证码
     * @param inviteCode 邀请码
     */
    private fun signUpVerify(email: String, emailCode: String, inviteCode: String) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).signUpVerify(
            SignUpVerifyBody(
                email,
                emailCode,
                inviteCode,
                mToken
            )
        )
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    // Only code 0 moves the flow forward. Any other code keeps the user here with
                    // the server message, and the form and token stay as they were.
                    if (0 == httpResult.code) {
                        //表示验证码和邀请码正确，成功后转到注册步骤2
                        forward2SignUp(email, emailCode, inviteCode)
                    } else {
                        toast(httpResult.message)
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: UserStatusEvent) {
        // 状态为0时保存登录过的账号
        if (loginEvent.code == 0) {
            // The email read here is whatever the input holds when a login with code 0 is
            // reported.
            LoginedAccountUtil.saveLoginedAccount(
                AppModule.provideContext(),
                binding.inputEmail.getInputContent()
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseRegister(closeRegisterEvent: CloseRegisterEvent?) {
        finish()
    }

    /**
     * 设置服务协议相关样式
     */
    private fun initCheckboxProtocol() {
        val info = getString(R.string.register_agree_service_protocol)
        val agree = getString(R.string.service_protocol)
        // The util is given the full sentence and the protocol phrase, with one color for each and
        // a click handler, and it builds the spanned text.
        val serviceProtocol = SpannableStringUtil.getSpanableStringWithTwoColorAndClickable(
            info,
            agree,
            getEColor(this, R.color.normal_second_text_color),
            getEColor(this, R.color.normal_link_text_color),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ClickUtils.isFastClick(widget)) return
                    WebActivity.forward2Web(this@RegisterActivity, LinkInfo.URL_REGISTER_SERVICE_PROTOCOL)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Setting the color to linkColor after super keeps the link color while
                    // removing the underline that super adds.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            })
        binding.checkBoxServiceProtocol.apply {
            setText(serviceProtocol)
            // LinkMovementMethod lets the ClickableSpan receive taps inside the checkbox text, and
            // the transparent highlight stops the tapped span from being tinted.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = ContextCompat.getColor(this@RegisterActivity, R.color.transparent)
        }
    }

    companion object {
        /**
         * 转到注册页面
         *
         * @param context 上下文
         */
        fun forward2Register(context: Context) {
            val intent = Intent(context, RegisterActivity::class.java)
            context.startActivity(intent)
        }
    }
}
