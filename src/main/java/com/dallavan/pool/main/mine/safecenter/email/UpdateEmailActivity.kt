/*
 * Lets the signed-in user bind a first email or replace the current one in two steps: request a
 * code for the typed address, then submit that code with the address. Both requests go through
 * EmailViewModel and carry the operateToken read from the intent and the mBusiness value. Their
 * LiveData results return in initDatas. A replaced email forces a logout and opens login, while a
 * first binding updates and masks the cached user info and then closes the screen.
 */
package com.dallavan.pool.main.mine.safecenter.email

import android.content.Intent
import com.didi.drouter.annotation.Router
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUpdateEmailBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.model.email.GetEmailCodeBody
import com.dallavan.pool.model.email.UpdateEmailBody
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import org.greenrobot.eventbus.EventBus
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = UpdateEmailActivity.PAGE)
class UpdateEmailActivity : BaseBindingActivity<ActivityUpdateEmailBinding>() {

    /**
     * Fixed once, when the activity is constructed, from whether the account has an email at that
     * moment. Both requests send it.
     */
    private val mBusiness = if (UserInfoManager.isHasEmail()) "change_email_address" else "bind_email_address"

    var operateToken: String = ""
    private var newEmail: String = ""
    /**
     * Set by any send-code result, true or false, and never reset. checkInput lets confirm proceed
     * only once it is set.
     */
    private var mHadGetEmailCode: Boolean = false

    private val mViewModel by lazy { createViewModel<EmailViewModel>() }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .titleBar(R.id.view_common_title_bar, false)
            .apply {
                if (!isNightMode()) {
                    statusBarDarkFont(true, 0.2f)
                }
            }.init()
    }

    override fun dealIntent() {
        // A missing extra becomes an empty string, which is still sent with every request.
        operateToken = intent.getStringExtra("operateToken") ?: ""
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.text = getString(if (UserInfoManager.isHasEmail()) R.string.text_update_email1 else R.string.text_update_email)
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener { onBackClick() }

        if (!UserInfoManager.isHasEmail()) binding.editNewEmail.setEditTextInputContentHint(getString(R.string.text_input_new_email))

        binding.editGetEmailCode.setGetCodeClickListener {
            // newEmail is captured only here. Confirm reuses it, so an address edited after
            // requesting a code is not the one submitted.
            newEmail = binding.editNewEmail.getEditTextInputContent()

            if (checkEmailContent(newEmail)) {
                mViewModel.updateEmail2GetCaptcha(GetEmailCodeBody(operateToken, newEmail, mBusiness))
            }
        }

        binding.tvConfirm.setOnClickListener {
            val emailCode = binding.editGetEmailCode.getEditTextInputContent()

            if (checkInput()) {
                mViewModel.updateEmail(UpdateEmailBody(newEmail, emailCode, operateToken, mBusiness))
            }
        }

        binding.editNewEmail.addEditTextChangedListener { isContentChecked ->
            binding.tvConfirm.isEnabled =
                isContentChecked && binding.editGetEmailCode.getEditTextInputContent().isNotEmpty()
        }

        binding.editGetEmailCode.addEditTextChangedListener { isContentChecked ->
            binding.tvConfirm.isEnabled =
                isContentChecked && binding.editNewEmail.getEditTextInputContent().isNotEmpty()
        }
    }

    /**
     * Checks run in order (empty, bad format, same as the stored email when one exists). The first
     * failure shows its tip and returns false. For example, entering the stored address gives
     * error_email_new.
     */
    private fun checkEmailContent(email: String): Boolean {
        if (email.isEmpty()) {
            binding.editNewEmail.setErrorTip(getString(R.string.error_email_empty))
            return false
        }

        if (!RegexUtil.isEmailAddress(email)) {
            binding.editNewEmail.setErrorTip(getString(R.string.error_email_bad))
            return false
        }

        if (UserInfoManager.isHasEmail()) {
            if (UserInfoManager.email == email) {
                binding.editNewEmail.setErrorTip(getString(R.string.error_email_new))
                return false
            }
        }

        binding.editNewEmail.clearErrorTip()
        return true
    }

    fun checkInput(): Boolean {
        if (!mHadGetEmailCode) {
            toast(this, getString(R.string.error_get_email_code))
            return false
        }

        return true
    }

    override fun initDatas() {
        // Any result marks the code as requested, but the toast and countdown happen only when
        // sending succeeded.
        mViewModel.isSendCaptchaSuccess().observe(this, {
            mHadGetEmailCode = true

            if (it) {
                toast(this, getString(R.string.send_email_success, newEmail, ""))
                binding.editGetEmailCode.startCountDownTimer()
            }
        })

        mViewModel.isUpdateEmailSuccess().observe(this, {
            if (it) {
                // An existing email means the change needs a fresh login. Otherwise this was a
                // first binding, saved locally before returning.
                if (UserInfoManager.isHasEmail()) {
                    toast(getString(R.string.relogin_success), 1)
                    loginOut()

                } else {
                    toast(this, getString(R.string.success))
                    updateLocalData(newEmail)
                    onBackClick()
                }
            }
        })
    }

    private fun loginOut() {
        // The id is read before clearing, so the logout event can still carry it.
        val uid = UserInfoManager.id
        UserInfoManager.clearUserInfo(AppModule.provideContext())
        EventBus.getDefault().post(UserStatusEvent(1, uid))

        val intent1 = Intent(this, MainActivity::class.java)
        intent1.putExtra("tabChecked", 0)
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val intent2 = Intent(this, LoginActivity::class.java)
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Starts MainActivity on tab 0 with LoginActivity above it, both with CLEAR_TOP, so
        // leaving login lands on the main screen.
        startActivities(arrayOf(intent1, intent2))
    }

    private fun updateLocalData(email: String) {
        val userinfo = UserInfoManager.userInfoSync
        if (userinfo != null) {
            userinfo.email = email

            // Mask the local part: keep its first and last three characters when long enough
            val prefix = email.split("@")
            var maskPrefix = ""
            // For a local part longer than six characters, "johnsmith" becomes "joh***ith".
            // Otherwise only the last three characters are kept, so "abcdef" becomes "***def" and
            // "ab" becomes "***ab".
            if (prefix[0].length > 6) {
                maskPrefix = prefix[0].substring(0, 3) + "***" +
                    prefix[0].substring(prefix[0].length - 3, prefix[0].length)
            } else {
                maskPrefix = "***" + prefix[0].substring(
                    maxOf(0, prefix[0].length - 3),
                    prefix[0].length)
            }
            userinfo.email_masked = "$maskPrefix@${prefix[1]}"
        }
        UserInfoManager.saveUserInfo(userinfo)
    }

    override fun onDestroy() {
        // Listeners are detached and the countdown stopped before super.onDestroy, so no callback
        // touches the views after destruction.
        binding.editNewEmail.clearEditTextChangedListener()
        binding.editGetEmailCode.clearEditTextChangedListener()
        binding.editGetEmailCode.stopCountDownTimer()
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/mine/safecenter/UpdateEmailActivity"

        /**
         * Routes to PAGE with the token under "operateToken", the same key dealIntent reads.
         */
        fun jump(token: String) {
            RouteBuilder
                .build(PAGE)
                .putExtra("operateToken", token)
                .start()
        }
    }
}
