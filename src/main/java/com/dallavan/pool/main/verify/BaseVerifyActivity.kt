/*
 * Base screen for security verification that collects an optional email code, an optional pay
 * password and a two-factor code, then hands them to a subclass. initViews decides which inputs
 * are visible. initListeners builds the list of required inputs from the same conditions, so only
 * shown fields are passed to EditGroupUtil.bindSubmitEnabled. Subclasses set verifyToken, which
 * both code requests send, and may override emailCodeMode, isInputValid and onPageClosed;
 * submitVerify receives all four values. Closing while SMS verification is selected asks for
 * confirmation first.
 */
package com.dallavan.pool.main.verify

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.HttpClient.HttpObserver
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.hybrid.config.HybridUrls
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.EditGroupUtil
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.databinding.ActivityBaseVerifyNewBinding
import com.dallavan.pool.main.CommonConfirmDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.widget.edittext.InputField

/**
 * 验证基类
 */
abstract class BaseVerifyActivity : BaseViewBindingActivity<ActivityBaseVerifyNewBinding>() {

    @JvmField
    protected var verifyToken: String = ""

    override fun getNavigationMode(): Int = 0

    override fun getTitleResId(): Int {
        return 2131756032
    }

    override fun initViews() {
        super.initViews()
        mBinding.inputEmailCode.bindActivity(this)
        mBinding.input2faCode.bindActivity(this)

        val hasPwd = AccountUtils.hasPayPassword(AppContext.getContext())
        mBinding.inputPayPwd.isVisible = hasPwd
        mBinding.txForgetPayPwd.isVisible = hasPwd

        // The mode value is applied directly as a View visibility constant, so 0 (View.VISIBLE)
        // shows the field.
        mBinding.inputEmailCode.visibility = emailCodeMode()

        val params = mBinding.input2faCode.layoutParams as ConstraintLayout.LayoutParams
        // The 40dp gap is used only when neither the pay password nor the email code is shown. For
        // example, no pay password and emailCodeMode() returning 8 (View.GONE) gives a 40dp top
        // margin, while having a pay password gives 0.
        params.topMargin = if (hasPwd || emailCodeMode() == 0) {
            0
        } else {
            DensityUtils.dp2px(40f)
        }
        mBinding.input2faCode.layoutParams = params
    }

    override fun initListeners() {
        super.initListeners()
        mBinding.txForgetPayPwd.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            BaseHybridActivity.openHybridPage(this@BaseVerifyActivity, HybridUrls.RESET_PAY_PASSWORD)
        }

        mBinding.txLostVerify.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Only the SMS and Google types have a reset page; for any other type the tap does
            // nothing.
            val url = when (mBinding.input2faCode.verifyType) {
                "sms_code" -> HybridUrls.RESET_SMS_CODE
                "google_code" -> HybridUrls.RESET_GOOGLE_CODE
                else -> return@setOnClickListener
            }
            BaseHybridActivity.openHybridPage(this@BaseVerifyActivity, url)
        }

        // bind input fields
        val inputFields = mutableListOf<InputField>()
        // These checks repeat the visibility rules from initViews, so the list holds exactly the
        // shown optional inputs; the 2FA input is always included.
        if (emailCodeMode() == 0) {
            inputFields.add(mBinding.inputEmailCode)
        }
        if (AccountUtils.hasPayPassword(AppContext.getContext())) {
            inputFields.add(mBinding.inputPayPwd)
        }
        inputFields.add(mBinding.input2faCode)

        EditGroupUtil.bindSubmitEnabled(inputFields) { enabled -> mBinding.txSubmit.isEnabled = enabled }

        mBinding.input2faCode.setOnGetCodeClickListener {
            requestTwoFaCode()
            true
        }
        mBinding.inputEmailCode.setOnGetCodeClickListener {
            sendEmailCode()
            true
        }

        mBinding.input2faCode.setOnSwitchChangedListener { _, verifyType ->
            setLostVerifyText(verifyType)
        }
        // The listener covers later switches; this call sets the label for the type selected at
        // startup.
        setLostVerifyText(mBinding.input2faCode.verifyType)

        mBinding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Values are read from every input regardless of visibility. With the default
            // isInputValid, submitVerify runs on every tap that passes the fast-click check.
            val payPwd = mBinding.inputPayPwd.inputContent
            val emailCode = mBinding.inputEmailCode.inputContent
            val twoFaType = mBinding.input2faCode.verifyType
            val twoFaCode = mBinding.input2faCode.inputContent
            if (isInputValid(payPwd, emailCode, twoFaType, twoFaCode)) {
                submitVerify(payPwd, emailCode, twoFaType, twoFaCode)
            }
        }
    }

    /**
     * Visibility of the email code input; 0 shows it and requires it for submitting.
     */
    open fun emailCodeMode(): Int = 0

    /**
     * 验证密码和验证码是否合法
     */
    open fun isInputValid(payPwd: String?, emailCode: String?, type: String?, twoFaCode: String?): Boolean {
        // Accepts everything by default; overriding this is the only way to stop a submit tap from
        // reaching submitVerify.
        return true
    }

    abstract fun submitVerify(payPwd: String?, emailCode: String?, type: String?, twoFaCode: String?)

    override fun closeActivity() {
        // Only SMS verification asks before closing. In both paths, onPageClosed runs before
        // finish.
        if (mBinding.input2faCode.verifyType == "sms_code") {
            CommonConfirmDialog.newInstance(getString(R.string.close_captcha_page_remind))
                .apply {
                    setOnConfirmListener {
                        onPageClosed()
                        finish()
                    }
                }.showDialog(supportFragmentManager)
        } else {
            onPageClosed()
            finish()
        }
    }

    open fun onPageClosed() {}

    private fun setLostVerifyText(verifyType: String) {
        // Unknown types blank the link text, which matches the click handler that ignores them.
        mBinding.txLostVerify.text = when (verifyType) {
            "google_code" -> getString(2131755663)
            "sms_code" -> getString(2131755664)
            else -> ""
        }
    }

    /**
     * On code 0 the 2FA input starts its countdown; any other code, or a failure, only shows a
     * toast. The progress dialog is dismissed in every callback.
     */
    private fun requestTwoFaCode() {
        showProgressDialog(false)
        HttpClient.create(ApiService::class.java)
            .sendTwoFaCode(verifyToken)
            .compose(HttpClient.bindLifecycle<HttpResult<*>>(this))
            .subscribe(object : HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    if (httpResult.code == 0) {
                        mBinding.input2faCode.startCountdown()
                    } else {
                        ToastUtils.showToast(httpResult.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException) {
                    dismissProgressDialog()
                    ToastUtils.showToast(responseThrowable.message)
                }
            })
    }

    /**
     * Mirrors requestTwoFaCode with the same verifyToken, but starts the countdown on the email
     * code input.
     */
    private fun sendEmailCode() {
        showProgressDialog(false)
        HttpClient.create(ApiService::class.java)
            .sendEmailCode(verifyToken)
            .compose(HttpClient.bindLifecycle<HttpResult<*>>(this))
            .subscribe(object : HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    dismissProgressDialog()
                    if (httpResult.code == 0) {
                        mBinding.inputEmailCode.startCountdown()
                    } else {
                        ToastUtils.showToast(httpResult.message)
                    }
                }

                override fun onFailure(responseThrowable: ApiException) {
                    dismissProgressDialog()
                    ToastUtils.showToast(responseThrowable.message)
                }
            })
    }
}
