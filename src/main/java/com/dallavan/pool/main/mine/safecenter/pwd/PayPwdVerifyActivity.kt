/*
 * Screen that checks the current payment password plus a Google authenticator or SMS code before
 * the user may set a new payment password. initDatas picks the verification mode from
 * UserInfoManager, wires the help links and observes two view models. Next copies both inputs into
 * fields, validates them in checkInput and sends a Verify4UpdatePwdBody through PayPwdViewModel.
 * When tokenData emits, PayPwdActivity opens with that token and this page closes. mVerifyType and
 * isHasGetSmsCode are shared by the click handlers and checkInput, and onDestroy stops the
 * countdown and detaches the text listeners.
 */
package com.dallavan.pool.main.mine.safecenter.pwd

import android.text.InputType
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityPayPwdVerifyBinding
import com.dallavan.pool.main.mine.safecenter.base.CodeVerifyViewModel
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.router.RouteBuilder

/**
 * 更新支付密码校验
 */
@Router(path = PayPwdVerifyActivity.PAGE)
class PayPwdVerifyActivity : BaseBindingActivity<ActivityPayPwdVerifyBinding>() {

    /**
     * 当前验证类型
     *  - "google_code"
     *  - "sms_code"
     */
    private var mVerifyType: String = "google_code"

    /**
     * 是否获取过验证码
     */
    private var isHasGetSmsCode = false

    //原支付密码
    private var mOriginPayPwd = ""

    //校验码
    private var mVerifyCode = ""

    /**
     *修改支付密码
     */
    private val sendSmsBusiness = "change_payment_password"

    // 创建并登记到页面的ViewModel列表中
    private val viewModel: PayPwdViewModel by lazy {
        // Both lazy view models are built on first access, which happens in initDatas. Each is
        // passed to registerObs and added to mViewModelStore, and the list is created first if it
        // is still null.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: PayPwdViewModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    private val codeViewModel: CodeVerifyViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: CodeVerifyViewModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    companion object{
        const val PAGE = "/main/mine/paypwdverifyactivity"

        /**
         * 开启页面
         */
        fun jump() {
            // Opens this page through its router path, so callers need no Context.
            RouteBuilder.route(PAGE).navigate()
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this@PayPwdVerifyActivity, false).apply {
            titleBar(R.id.title_bar, false)
            // Dark status-bar icons are used only in day mode; night mode keeps the default.
            if (!isNightMode()) {
                statusBarDarkFont(true, 0.2f)
            }
        }.init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.apply {
            tvBarTitle.text = getString(R.string.modify_trade_pwd)
            imgBarClose.setOnClickListener { onBackClick() }
        }
        // Next is enabled only when this listener's Boolean is true and the other field is
        // non-empty. Each field has a mirrored listener, so editing either one re-evaluates the
        // button.
        binding.editPayPwd.addEditTextChangedListener {
            binding.tvNextStep.isEnabled = it && binding.editVerify.getEditTextInputContent()
                .isNotEmpty()
        }
        binding.editVerify.addEditTextChangedListener {
            binding.tvNextStep.isEnabled = it && binding.editPayPwd.getEditTextInputContent()
                .isNotEmpty()
        }
        binding.editPayPwd.requestEditTextFocus()
    }

    /**
     * 默认选择的校验方式
     */
    override fun initDatas() {
        UserInfoManager.apply {
            // Both Google and mobile: Google stays the default and a switch is shown. Mobile only:
            // the page moves to SMS. Neither: no branch runs and mVerifyType stays "google_code".
            when {
                //有Google与手机号的时候->默认使用Google 有其中切换按钮
                isHasTotpAuth() && isHasMobile() -> {
                    binding.editVerify.showRightOtherOperation(false)
                    // The switch reports the chosen type. Choosing SMS also attaches the get-code
                    // handler, which the Google-only path never attaches.
                    binding.editVerify.setRightOtherOperationClick { verifyType ->
                        mVerifyType = verifyType
                        if (verifyType == "google_code") {
                            binding.tvLostVerify.text = getString(R.string.lost_g2fa)
                        } else {
                            binding.tvLostVerify.text = getString(R.string.lost_sms)
                            setSendSmsListener()
                        }
                    }
                }
                //仅有手机号
                isHasMobile() -> {
                    mVerifyType = "sms_code"
                    binding.editVerify.apply {
                        ContextCompat.getDrawable(this@PayPwdVerifyActivity, R.mipmap.icon_sms)
                            ?.let { setFeatureImage(it) }
                        setEditTextInputContentHint(
                            getString(R.string.tip_input_sms_code)
                        )
                        setInputType(InputType.TYPE_CLASS_PHONE)
                    }
                    binding.tvLostVerify.text = getString(R.string.lost_sms)
                    setSendSmsListener()
                }
            }
        }

        binding.tvForgetPayPwd.setOnClickListener {
            WebActivity.forward2Web(this,LinkInfo.URL_FORGET_PAY_PWD)
        }

        // The guide link is chosen from mVerifyType at click time, so it follows later switches.
        binding.tvLostVerify.setOnClickListener {
            //google丢失
            when (mVerifyType) {
                "google_code" -> {
                    WebActivity.forward2Web(this@PayPwdVerifyActivity, LinkInfo.URL_GOOGLE_GUIDE)
                }
                "sms_code" -> {
                    //短信指引
                    WebActivity.forward2Web(this@PayPwdVerifyActivity, LinkInfo.URL_PHONE_GUIDE)
                }
            }
        }

        binding.tvNextStep.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // Inputs are copied into fields before checkInput, because checkInput reads the fields
            // and not the views.
            mOriginPayPwd = binding.editPayPwd.getEditTextInputContent()
            mVerifyCode = binding.editVerify.getEditTextInputContent()
            if (checkInput()) {
                var body = Verify4UpdatePwdBody(
                    mOriginPayPwd,
                    mVerifyCode,
                    mVerifyType
                )
                viewModel.updatePayPwdVerify(body)
            }
        }
        // Each token opens the set-new-password page with it and then closes this verification
        // page.
        viewModel.tokenData.observe(this) { it ->
            PayPwdActivity.jump(it.token)
            onBackClick()
        }
        // The flag is set on every emission, including a failed send. The success toast and the
        // countdown run only when the value is true.
        codeViewModel.isSend2FASmsCodeSuccess().observe(this){
            isHasGetSmsCode = true
            if (it) {
                UserInfoManager.apply {
                    this@PayPwdVerifyActivity.toast(
                        getString(R.string.tip_send_sms_success,
                            "+${getCountryCode()}", getMobile())
                    )
                }
                binding.editVerify.startCountDownTimer()
            }
        }
    }

    private fun setSendSmsListener() {
        binding.editVerify.setGetCodeClickListener {
            // sendSmsBusiness tags the code request as a payment-password change.
            codeViewModel.get2FASmsCode(sendSmsBusiness)

        }
    }


    fun checkInput(): Boolean {
        // The loop runs at most once and works as a breakable block: any failed check breaks to
        // return false. For example, a password rejected by RegexUtil.isPayPwd shows an error tip
        // and returns false. SMS mode with no code ever requested shows a toast and returns false.
        // Google mode with a valid password returns true without checking the code's format.
        while (true) {
            if (!RegexUtil.isPayPwd(mOriginPayPwd)) {
                binding.editPayPwd.setErrorTip(getString(R.string.tip_pwd_length_v3))
                break
            } else {
                binding.editPayPwd.clearErrorTip()

            }
            // This checks only that a code was requested, not the code the user typed.
            if ("sms_code" == mVerifyType && !isHasGetSmsCode) {
                this@PayPwdVerifyActivity.toast(getString(R.string.input_sms_code))
                break
            }
            return true
        }
        return false

    }

    override fun onDestroy() {
        // The countdown and listeners are cleared before super.onDestroy while binding is still in
        // use.
        binding.editVerify.stopCountDownTimer()
        binding.editPayPwd.clearEditTextChangedListener()
        binding.editVerify.clearEditTextChangedListener()
        super.onDestroy()
    }
}
