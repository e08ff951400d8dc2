/*
 * Lets the user bind a first email address or replace the current one, using an email captcha and
 * an operate token passed in by the caller. jump puts the token in the extras, dealIntent reads it
 * back, and initViews wires the inputs and buttons. Asking for a code checks the typed address and
 * calls EmailViewModel for a captcha. Confirm only goes ahead after a captcha request has come
 * back, and it sends the saved address, the code and the token. The view model's LiveData results
 * are handled in initDatas: a change logs the user out and opens login, while a bind updates the
 * cached user info and closes the screen.
 */
package com.dallavan.pool.modules.mine.safecenter.email

import android.content.Intent
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUpdateEmailBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.mine.safecenter.email.model.GetEmailCodeBody
import com.dallavan.pool.modules.mine.safecenter.email.model.UpdateEmailBody
import com.dallavan.pool.utils.RegexUtil
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * 修改邮箱
 */
@Router(path = UpdateEmailActivity.PAGE)
class UpdateEmailActivity : BaseBindingActivity<ActivityUpdateEmailBinding>() {

    companion object {

        const val PAGE = "/mine/safecenter/UpdateEmailActivity"

        /**
         * Routes to this page with the token under "operateToken", the same key dealIntent reads
         * back, so both sides must keep that key in step.
         */
        fun jump(token: String) {
            RouteBuilder.build(PAGE)
                .putExtra("operateToken", token)
                .start()
        }
    }

    /**
     * Becomes true on any captcha result, failure included, so checkInput only knows that a
     * request came back, not that it worked.
     */
    private var mHadGetEmailCode = false

    var operateToken: String = ""

    /**
     * Fixed once when the activity object is built, so both requests carry the same business value
     * even if UserInfoManager.isHasEmail changes later.
     */
    private val mBusiness =
        if (UserInfoManager.isHasEmail) "change_email_address" else "bind_email_address"

    /**
     * On first access this creates the view model, hands it to registerObs, and adds it to
     * mViewModelStore, creating the list if it is still null.
     */
    private val mViewModel: EmailViewModel by lazy {
        // Tracked in the base activity's view model store
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel: EmailViewModel by viewModels()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Set only when a code is requested, so confirm submits the address that was checked then, not
     * whatever the field holds later.
     */
    private var newEmail: String = ""


    override fun dealIntent() {
        operateToken = intent.getStringExtra("operateToken") ?: ""
    }

    override fun initDatas() {
        mViewModel.isSendCaptchaSuccess.observe(this) {
            mHadGetEmailCode = true
            if (it) {
                // Fills the tip with the new address and an empty second argument, then starts the
                // resend countdown.
                toast(getString(R.string.setting_email_send_tips, newEmail, ""))
                binding.editGetEmailCode.startCountDownTimer()
            }
        }

        mViewModel.isUpdateEmailSuccess.observe(this) { success ->
            if (success) {
                if (UserInfoManager.isHasEmail) {
                    toast(
                        getString(R.string.change_email_tips),
                        1
                    )
                    // A changed address ends the session: the user is logged out and sent to login
                    // instead of back.
                    loginOut()
                } else {
                    toast(getString(R.string.bind_email_success))
                    updateLocalData(newEmail)
                    onBackClick()
                }
            }
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .titleBar(R.id.cl_title, false)
            .apply {
                if (!isNightMode()) {
                    statusBarDarkFont(true, 0.2f)
                }
            }
            .init()
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text =
            getString(if (UserInfoManager.isHasEmail) R.string.reset_email else R.string.bind_email)

        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            onBackClick()
        }

        if (!UserInfoManager.isHasEmail) {
            binding.editNewEmail.setEditTextInputContentHint(getString(R.string.new_email_hint_content))
        }

        // The address is checked and saved before the captcha call, so a bad address never reaches
        // the view model.
        binding.editGetEmailCode.setGetCodeClickListener {
            newEmail = binding.editNewEmail.getEditTextInputContent()
            if (checkEmailContent(newEmail)) {
                mViewModel.updateEmail2GetCaptcha(
                    GetEmailCodeBody(
                        operateToken,
                        newEmail, mBusiness
                    )
                )
            }
        }

        binding.tvConfirm.setOnClickListener {
            val googleCode = binding.editGetEmailCode.getEditTextInputContent()
            if (checkInput()) {
                mViewModel.updateEmail(
                    UpdateEmailBody(newEmail, googleCode, operateToken, mBusiness)
                )
            }
        }

        binding.editNewEmail.addEditTextChangedListener {
            // The confirm button turns on only when this field's listener passes true and the code
            // field is not empty; the listener at 139 mirrors this the other way round.
            binding.tvConfirm.isEnabled = (it && binding.editGetEmailCode.getEditTextInputContent().isNotEmpty())
        }

        binding.editGetEmailCode.addEditTextChangedListener {
            binding.tvConfirm.isEnabled = (it && binding.editNewEmail.getEditTextInputContent().isNotEmpty())
        }
    }

    fun checkInput(): Boolean {
        if (!mHadGetEmailCode) {
            toast(getString(R.string.get_verification_code_first))
            return false
        }
        return true
    }

    private fun checkEmailContent(email: String): Boolean {
        if (email.isEmpty()) {
            binding.editNewEmail.setErrorTip(getString(R.string.email_address_cannot_be_empty))
            return false
        }
        if (!RegexUtil.isEmailAddress(email)) {
            binding.editNewEmail.setErrorTip(getString(R.string.email_correct_tips))
            return false
        }
        // Blocks a change to the same address the account already has; when binding there is no
        // old address to compare.
        if (UserInfoManager.isHasEmail && UserInfoManager.email == email) {
            binding.editNewEmail.setErrorTip(getString(R.string.new_email_equal_old_email))
            return false
        }
        binding.editNewEmail.clearErrorTip()
        return true
    }

    /**
     * Starts MainActivity on the home tab, then LoginActivity on top of it, both with CLEAR_TOP,
     * so pressing back from login lands on home.
     */
    private fun loginOut() {
        UserInfoManager.logout()
        // 清除登录页面back stack
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("tabChecked", MainTabLayout.POSITION_HOME)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val intent2 = Intent(this, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivities(arrayOf(intent, intent2))
    }

    private fun updateLocalData(it: String) {
        val userInfoSync = UserInfoManager.userInfoSync
        userInfoSync?.apply {
            email = it
            val emailStrList = it.split("@")
            email_masked = if (emailStrList[0].length > 6) {
                emailStrList[0].substring(
                    0,
                    3
                ) + "***" + emailStrList[0].substring(
                    emailStrList[0].length - 3,
                    emailStrList[0].length
                )
            } else {
                "***" + emailStrList[0].substring(
                    (emailStrList[0].length - 3).coerceAtLeast(0),
                    emailStrList[0].length
                )
            } + "@" + emailStrList[1]
        }
        // Saves the changed cached user object so the new email and its masked form are kept.
        UserInfoManager.saveUserInfo(userInfoSync)
    }

    override fun onDestroy() {
        // The text listeners are removed and the countdown stopped before super.onDestroy, so none
        // of them fire on a screen that is being torn down.
        binding.editNewEmail.clearEditTextChangedListener()
        binding.editGetEmailCode.clearEditTextChangedListener()
        binding.editGetEmailCode.stopCountDownTimer()
        super.onDestroy()
    }
}
