/*
 * Sets a first payment password or changes an existing one, choosing between the two with
 * UserInfoManager.isHasPaymentPwd. That flag picks the title, the field hint and which view model
 * call is made. dealIntent stores the operateToken extra, which is later sent with the new
 * password. Each tap on confirm passes a fast-click guard, then copies both fields into mPayPwd
 * and mConfirmPayPwd before checkInput validates them. Both results have observers that toast and
 * close the screen, but only the set path updates the cached user flags.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityPayPwdBinding
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePwdBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.router.routeTo
import kotlin.jvm.JvmStatic

@Router(path = PayPwdActivity.PAGE)
class PayPwdActivity : BaseBindingActivity<ActivityPayPwdBinding>() {
    private val viewModel by lazy { createViewModel<PayPwdViewModel>() }

    private var mPayPwd = ""
    private var mConfirmPayPwd = ""
    /**
     * Evaluated once, when the activity object is created, so it reflects isHasPaymentPwd at that
     * moment only.
     */
    private val mBusiness =
        if (UserInfoManager.isHasPaymentPwd) {
            "change_payment_password"
        } else {
            "setup_payment_password"
        }
    /**
     * Stays empty when the intent has no operateToken extra, and is then sent as an empty string.
     */
    private var operateToken: String = ""

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(if (UserInfoManager.isHasPaymentPwd) R.string.update_pay_pwd else R.string.set_pay_pwd)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            onBackClick()
        }
        if (UserInfoManager.isHasPaymentPwd) {
            binding.editPayPwd.setEditTextInputContentHint(getString(R.string.new_pay_pwd))
        }
        binding.editPayPwd.requestEditTextFocus()
        // The two listeners mirror each other. Whichever field changes, the button is enabled only
        // if that field's callback flag is true and the other field is non-empty, so typing order
        // does not matter.
        binding.editPayPwd.addEditTextChangedListener {
            binding.tvConfirm.isEnabled =
                (it && binding.editConfirmPayPwd.getEditTextInputContent().isNotEmpty())
        }

        binding.editConfirmPayPwd.addEditTextChangedListener {
            binding.tvConfirm.isEnabled =
                (it && binding.editPayPwd.getEditTextInputContent().isNotEmpty())
        }
    }

    override fun isNeedLock(): Boolean {
        return false
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false).apply {
            titleBar(R.id.view_common_title_bar, false)
            // Dark status bar text is requested only in light mode, so night mode keeps the
            // default font colour.
            if (!isNightMode()) {
                statusBarDarkFont(true, 0.2f)
            }
        }.init()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun checkInput(): Boolean {
        if (!RegexUtil.isPayPwd(mPayPwd)) {
            binding.editPayPwd.setErrorTip(getString(R.string.pay_pwd_rule_tips))
            return false
        } else {
            binding.editPayPwd.setErrorTip("")
        }
        if (!RegexUtil.isPayPwd(mConfirmPayPwd)) {
            binding.editConfirmPayPwd.setErrorTip(getString(R.string.pay_pwd_rule_tips))
            return false
        } else {
            binding.editConfirmPayPwd.setErrorTip("")
        }
        if (mPayPwd != mConfirmPayPwd) {
            toast(getString(R.string.two_input_pwd_not_match))
            return false
        }
        return true
    }

    override fun dealIntent() {
        operateToken = intent.getStringExtra("operateToken") ?: ""
    }

    override fun initDatas() {
        binding.tvConfirm.setOnClickListener {
            // A rapid repeat tap is dropped before any field is read, which prevents duplicate
            // requests.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            mPayPwd = binding.editPayPwd.getEditTextInputContent()
            mConfirmPayPwd = binding.editConfirmPayPwd.getEditTextInputContent()

            if (checkInput()) {
                // The flag is read again at tap time: with a password the PUT update is used,
                // otherwise the POST set.
                if (UserInfoManager.isHasPaymentPwd) {
                    viewModel.updatePayPwd(
                        UpdatePwdBody(
                            operateToken,
                            mPayPwd,
                        ),
                    )
                } else {
                    viewModel.setPayPwd(
                        UpdatePwdBody(
                            operateToken,
                            mPayPwd,
                        ),
                    )
                }
            }
        }

        // Only a first-time set updates the local user flags. The revise observer below shows its
        // toast and closes without touching them.
        viewModel.setPayPwdSuccess.observe(this) { success ->
            if (success) {
                toast(getString(R.string.set_pay_pwd_success))
                updateLocalData()
                onBackClick()
            }
        }
        viewModel.revisePayPwdSuccess.observe(this) { success ->
            if (success) {
                toast(getString(R.string.pay_pwd_revise_success))
                onBackClick()
            }
        }
    }

    private fun updateLocalData() {
        val user = UserInfoManager.userInfoSync
        // Both flags are set so the cached user shows a password that exists and is active; a null
        // user skips them.
        user?.isHas_payment_password = true
        user?.isIs_payment_verify = true
        UserInfoManager.saveUserInfo(user)
    }

    override fun onDestroy() {
        binding.editPayPwd.clearEditTextChangedListener()
        binding.editConfirmPayPwd.clearEditTextChangedListener()
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/main/mine/paypwdactivity"

        @JvmStatic
        fun jump(token: String) {
            // The token travels as the operateToken extra that dealIntent reads back.
            PAGE.routeTo().putExtra("operateToken", token).start()
        }
    }
}
