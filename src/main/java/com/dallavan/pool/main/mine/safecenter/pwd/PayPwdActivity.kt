/*
 * Screen that either sets a first payment password or changes an existing one, using an operate
 * token taken from the launch intent. A confirm click reads both fields, validates them with
 * checkInput, and calls updatePayPwd when UserInfoManager reports an existing payment password, or
 * setPayPwd otherwise. The same check also picks the title and the first field's hint. A
 * successful set marks the cached user info as having a password with verification on, then
 * closes. A successful change only shows a toast and closes. The confirm button is enabled only
 * while both fields report content.
 */
package com.dallavan.pool.main.mine.safecenter.pwd

import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityPayPwdBinding
import com.dallavan.pool.model.pwd.UpdatePwdBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = PayPwdActivity.PAGE)
class PayPwdActivity : BaseBindingActivity<ActivityPayPwdBinding>() {
    // Created lazily and registered with the base activity's view model store and observers
    private val viewModel: PayPwdViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val lazyViewModel by viewModels<PayPwdViewModel>()
        registerObs(lazyViewModel)
        mViewModelStore?.add(lazyViewModel)
        lazyViewModel
    }
    private var mPayPwd = ""
    private var mConfirmPayPwd = ""
    private val mBusiness = if (UserInfoManager.isHasPaymentPwd()) "change_payment_password" else "setup_payment_password"
    private var operateToken: String = ""

    companion object {
        const val PAGE = "/main/mine/paypwdactivity"
        @JvmStatic
        fun jump(token:String) {
            RouteBuilder
                .build(PAGE)
                .putExtra("operateToken", token)
                .start()
        }
    }

    override fun dealIntent() {
        // A missing extra becomes an empty string, which is still sent as the token in the request
        // body.
        operateToken = intent.getStringExtra("operateToken") ?: ""
    }

    override fun initDatas() {
        binding.tvConfirm.setOnClickListener {
            // Repeated taps within the fast-click window are dropped before any field is read.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            mPayPwd = binding.editPayPwd.getEditTextInputContent()
            mConfirmPayPwd = binding.editConfirmPayPwd.getEditTextInputContent()
            if (!checkInput()) {
                return@setOnClickListener
            }
            // This is re-read at click time, so the branch follows the current cached state rather
            // than the state when the screen was built.
            if (UserInfoManager.isHasPaymentPwd()) {
                viewModel.updatePayPwd(UpdatePwdBody(operateToken, mPayPwd))
            } else {
                viewModel.setPayPwd(UpdatePwdBody(operateToken, mPayPwd))
            }
        }
        // Only this set-password path rewrites the cached flags; the revise observer below leaves
        // cached user info unchanged.
        viewModel.setPayPwdSuccess.observe(this) {
            if (it) {
                toast(getString(R.string.mine_setup_pay_pwd_success))
                //刷新本地免密
                updateLocalData()
                onBackClick()
            }
        }
        viewModel.revisePayPwdSuccess.observe(this) {
            if (it) {
                toast(getString(R.string.mine_revise_pay_pwd_success))
                onBackClick()
            }
        }
    }

    private fun updateLocalData() {
        // If no user info is cached, apply is skipped and null is passed to saveUserInfo.
        UserInfoManager.saveUserInfo(UserInfoManager.getUserInfoSync()?.apply {
            has_payment_password = true
            is_payment_verify = true
        })
    }

    override fun initImmersionBar() {
        //初始化沉浸式
        ImmersionBar.with(this, false)
                .titleBar(R.id.viewCommonTitleBar, false)
                .apply {
                    // A darkened status-bar font is requested only in light mode; night mode keeps
                    // the default.
                    if (!isNightMode()) {
                        statusBarDarkFont(true, 0.2f)
                    }
                }
                .init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(if (UserInfoManager.isHasPaymentPwd()) R.string.mine_revise_pay_pwd_title else R.string.mine_setup_pay_pwd_title)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { onBackClick() }
        if (UserInfoManager.isHasPaymentPwd()) {
            binding.editPayPwd.setEditTextInputContentHint(getString(R.string.new_pay_pwd))
        }
        binding.editPayPwd.requestEditTextFocus()
        // Each listener enables confirm only when its own field reports true and the other field
        // already has text. This way the button state tracks whichever field changed last.
        binding.editPayPwd.addEditTextChangedListener {
            binding.tvConfirm.isEnabled = it && binding.editConfirmPayPwd.getEditTextInputContent().isNotEmpty()
        }
        binding.editConfirmPayPwd.addEditTextChangedListener {
            binding.tvConfirm.isEnabled = it && binding.editPayPwd.getEditTextInputContent().isNotEmpty()
        }
    }

    /**
     * Checks run in order (first field, confirm field, then equality) and stop at the first
     * failure. For example, if the first field fails, the confirm field's old error tip is left as
     * it was. Pattern failures show an inline tip that is cleared once that field passes, while a
     * mismatch between two valid entries shows only a toast.
     */
    fun checkInput(): Boolean {
        if (!RegexUtil.isPayPwd(mPayPwd)) {
            binding.editPayPwd.setErrorTip(getString(R.string.login_password_length_tips))
            return false
        } else {
            binding.editPayPwd.setErrorTip("")
        }
        if (!RegexUtil.isPayPwd(mConfirmPayPwd)) {
            binding.editConfirmPayPwd.setErrorTip(getString(R.string.login_password_length_tips))
            return false
        } else {
            binding.editConfirmPayPwd.setErrorTip("")
        }
        if (mPayPwd != mConfirmPayPwd) {
            toast(getString(R.string.password_different))
            return false
        }
        return true
    }

    override fun onDestroy() {
        // Listeners are cleared before super.onDestroy, while the binding is still usable.
        binding.editPayPwd.clearEditTextChangedListener()
        binding.editConfirmPayPwd.clearEditTextChangedListener()
        super.onDestroy()
    }

    override fun isNeedLock(): Boolean {
        return false
    }
}
