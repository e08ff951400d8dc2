/*
 * Verifies the user's current payment password together with a second code before the payment
 * password may be changed. initDatas picks the code type from UserInfoManager flags, wires the
 * help links and the next-step button, and subscribes to both view models. On submit,
 * PayPwdViewModel receives a Verify4UpdatePwdBody; its tokenData result opens PayPwdActivity with
 * the returned token and closes this screen. CodeVerifyViewModel sends SMS codes, and its
 * smsSentMessage unlocks SMS-mode submission and starts the resend countdown.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import android.text.InputType
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.security.verify.CodeVerifyViewModel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.databinding.ActivityPayPwdVerifyBinding
import com.dallavan.pool.router.RouteBuilder
import com.dallavan.pool.config.HelpUrls

@Router(path = PayPwdVerifyActivity.PAGE)
class PayPwdVerifyActivity : BaseBindingActivity<ActivityPayPwdVerifyBinding>() {

    companion object {
        const val PAGE = "/main/mine/paypwdverifyactivity"

        fun jump() {
            RouteBuilder
                .build(PAGE)
                .navigate()
        }
    }

    /**
     * Becomes true on any smsSentMessage emission; in SMS mode checkInput refuses to submit until
     * this is set.
     */
    private var isHasGetSmsCode = false
    /**
     * Sent as the verify type in the request body and also selects which help page the
     * lost-verification link opens; stays "google_code" unless the user switches or only a mobile
     * number is bound.
     */
    private var mVerifyType = "google_code"
    /**
     * Both values are read from the inputs only when next step is tapped, so checkInput and the
     * request see the same snapshot.
     */
    private var mOriginPayPwd: String = ""
    private var mVerifyCode: String = ""
    /**
     * Business key passed with every SMS code request from this screen.
     */
    private val sendSmsBusiness = "change_payment_password"

    // View models are registered with the base activity's store and observers
    private val viewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // The lazy wrapper runs this block once, on first access, so each view model is registered
        // and stored a single time.
        val vm by viewModels<PayPwdViewModel>()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    private val codeViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val vm by viewModels<CodeVerifyViewModel>()
        registerObs(vm)
        mViewModelStore?.add(vm)
        vm
    }

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this, false)
        // Pads the title layout below the status bar; dark status bar text is applied only outside
        // night mode.
        immersionBar.titleBar(R.id.ll_title, false)
            .apply {
                if (!isNightMode()) {
                    // 设置状态栏是否为深色字体，同时设置状态栏颜色
                    statusBarDarkFont(true, 0.2f)
                }
            }
            .init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.verify_pay_password)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { onBackClick() }
        // Next step is enabled only when this field's listener reports true and the other field is
        // non-empty, so both inputs must be filled.
        binding.editPayPwd.addEditTextChangedListener {
            binding.tvNextStep.isEnabled = it && binding.editVerify.getEditTextInputContent().isNotEmpty()
        }
        binding.editVerify.addEditTextChangedListener {
            binding.tvNextStep.isEnabled = it && binding.editPayPwd.getEditTextInputContent().isNotEmpty()
        }
        binding.editPayPwd.requestEditTextFocus()
    }

    override fun initDatas() {
        // With both an authenticator and a mobile number the user may toggle the type; with only a
        // mobile number SMS is fixed; otherwise the "google_code" defaults stay.
        if (UserInfoManager.isHasTotpAuth && UserInfoManager.isHasMobile) {
            binding.editVerify.showRightOtherOperation(false)
            binding.editVerify.setRightOtherOperationClick { type ->
                if (type == "google_code") {
                    binding.tvLostVerify.text = getString(R.string.i_lost_po_app_verify_tip)
                } else {
                    binding.tvLostVerify.text = getString(R.string.i_lost_sms_verify_tip)
                    setSendSmsListener()
                }
                // The type is stored after the label update, so the lost-verification link and
                // later submissions follow the latest choice.
                mVerifyType = type
            }
        } else if (UserInfoManager.isHasMobile) {
            mVerifyType = "sms_code"
            ContextCompat.getDrawable(this, R.drawable.ic_notification)?.let { binding.editVerify.setFeatureImage(it) }
            binding.editVerify.setEditTextInputContentHint(getString(R.string.sms_code))
            binding.editVerify.setInputType(InputType.TYPE_CLASS_PHONE)
            binding.tvLostVerify.text = getString(R.string.i_lost_sms_verify_tip)
            setSendSmsListener()
        }
        binding.tvForgetPayPwd.setOnClickListener { WebActivity.forward2Web(this, HelpUrls.GOOGLE_VERIFY_SET_PAY) }
        binding.tvLostVerify.setOnClickListener {
            if (mVerifyType == "google_code") {
                WebActivity.forward2Web(this, HelpUrls.I_LOST_GOOGLE_VERIFY)
            } else if (mVerifyType == "sms_code") {
                WebActivity.forward2Web(this, HelpUrls.I_LOST_SMS_VERIFY)
            }
        }
        binding.tvNextStep.setOnClickListener {
            // Drops rapid repeat taps so the verification request is not sent twice.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            mOriginPayPwd = binding.editPayPwd.getEditTextInputContent()
            mVerifyCode = binding.editVerify.getEditTextInputContent()
            if (checkInput()) {
                viewModel.updatePayPwdVerify(Verify4UpdatePwdBody(mOriginPayPwd, mVerifyCode, mVerifyType))
            }
        }

        viewModel.tokenData.observe(this) { data ->
            PayPwdActivity.jump(data.token)
            onBackClick()
        }
        codeViewModel.smsSentMessage.observe(this) {
            isHasGetSmsCode = true
            if (it != null) {
                toast(it)
                binding.editVerify.startCountDownTimer()
            }
        }
    }

    private fun setSendSmsListener() {
        binding.editVerify.setGetCodeClickListener {
            // The user first picks an SMS channel for the current query; only then is a code
            // requested for this screen's business key and the chosen channel id.
            pickSmsChannel(SmsChannelQuery.Current,
            ) { supportChannelId ->
                codeViewModel.get2FASmsCode(sendSmsBusiness, supportChannelId)
            }
        }
    }

    fun checkInput(): Boolean {
        // The password format is checked first; for example a malformed password shows an error
        // tip under the password field and stops submission before the SMS check runs.
        if (!RegexUtil.isPayPwd(mOriginPayPwd)) {
            binding.editPayPwd.setErrorTip(getString(R.string.pay_password_is_invalid))
            return false
        } else {
            binding.editPayPwd.clearErrorTip()
        }
        if ("sms_code" == mVerifyType) {
            if (!isHasGetSmsCode) {
                toast(getString(R.string.please_send_sms_code))
                return false
            }
        }
        return true
    }

    override fun onDestroy() {
        // The countdown and text listeners are released before the base class tears down the
        // activity.
        binding.editVerify.stopCountDownTimer()
        binding.editPayPwd.clearEditTextChangedListener()
        binding.editVerify.clearEditTextChangedListener()
        super.onDestroy()
    }
}
