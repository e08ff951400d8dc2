/*
 * Runs the second verification step for deleting an account. It reuses the base verify screen with
 * the login password, adds the email captcha and 2FA fields only when the user has them, and posts
 * everything to the delete-account API. Each result code maps to an error on one input, a toast,
 * or a way off the screen. On success, local login state is cleared, a user-status event is
 * posted, and a new task is built with the success page over the main screen. If the account was
 * already deleted, state is cleared the same way but login is opened over main instead.
 */
package com.dallavan.pool.main.mine.safecenter.account

import android.content.Context
import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.LoginedAccountUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import org.greenrobot.eventbus.EventBus

/**
 * 注销账户二次验证
 */
class DeleteAccountVerifyActivity : BaseVerifyActivity() {

    /**
     * Assigned after the super call so this business value replaces anything the base class set
     * while handling the intent.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        mBusiness = "delete_user"
    }

    override fun getPwdType(): BaseVerifyActivity.PwdType = BaseVerifyActivity.PwdType.LOGIN

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // Both onError and onSuccess dismiss this dialog, so every finished request closes it.
        showProgressDialog(false)

        val body = JsonObject()
        body.addProperty("password", pwd)
        // The captcha is sent only when the email input is shown, which isEmailCodeInputVisible
        // ties to the user having an email.
        if (isEmailCodeInputVisible() == View.VISIBLE) {
            body.addProperty("captcha", emailCode)
        }
        // The 2FA fields are sent only for users with 2FA enabled; for everyone else they are left
        // out even when non-null.
        if (UserInfoManager.isHasTwoFA) {
            body.addProperty("verify_code", verifyCode)
            body.addProperty("verify_type", verifyType)
        }
        HttpRequestManager.createApi(PoolApi::class.java)
            .deleteAccount(body)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(this, responseThrowable?.message)
                }

                override fun onSuccess(result: HttpResult<*>) {
                    dismissProgressDialog()
                    // A successful response can still carry a business error. Code 0 means the
                    // account was deleted, each listed code marks one input, and any other code
                    // shows the server message.
                    when (result.code) {
                        0 -> {
                            launchDeleteSuccessActivity()
                        }
                        // 密码错误
                        3021 -> {
                            binding.inputPwd.setError(getString(R.string.password_error))
                        }
                        // 验证码错误
                        4003 -> {
                            binding.inputEmailCode.setError(getString(R.string.captcha_error))
                        }
                        // 2fa码无效
                        4014 -> {
                            binding.input2faCode.setError(getString(R.string.invalid_2fa_key))
                        }
                        // 2fa验证码错误
                        4004 -> {
                            binding.input2faCode.setError(getString(R.string.sms_code_error))
                        }
                        // 已经注销
                        3035 -> {
                            toast(getString(R.string.delete_account_already_tips), 1)
                            // Local state is cleared as on success, but the user is sent to login
                            // instead of the success page.
                            forward2Login()
                        }
                        else -> {
                            toast(this, result.message)
                        }
                    }
                }
            })
    }

    override fun getSubmitText(): CharSequence = getString(R.string.reset_pwd_confirm)

    override fun isEmailCodeInputVisible(): Int {
        return if (UserInfoManager.isHasEmail) View.VISIBLE else View.GONE
    }

    /**
     * Removes the last logged-in account first. The id is read before clearUserInfo so the posted
     * event still carries the deleted user's id.
     */
    private fun launchDeleteSuccessActivity() {
        // 删除已登录的用户
        LoginedAccountUtil.deleteLastLoginedAccount(applicationContext)

        val id = UserInfoManager.id
        UserInfoManager.clearUserInfo(AppModule.provideContext())

        EventBus.getDefault().post(UserStatusEvent(1, id))
        val mainActivity = Intent(this, MainActivity::class.java)
        mainActivity.putExtra("tabChecked", 0)
        // CLEAR_TASK together with NEW_TASK drops the whole back stack, so no earlier screen or
        // deletion page remains under the new main screen.
        mainActivity.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        val deleteActivity = Intent(this, DeleteAccountSuccessActivity::class.java)

        // Both intents start as one stack with main at the bottom and the success page on top, so
        // leaving the success page lands on tab 0 of main.
        startActivities(arrayOf(mainActivity, deleteActivity))
        finish()
    }

    @Suppress("DEPRECATION")
    private fun forward2Login() {
        val id = UserInfoManager.id
        UserInfoManager.clearUserInfo(AppModule.provideContext())

        EventBus.getDefault().post(UserStatusEvent(1, id))
        val mainActivity = Intent(this, MainActivity::class.java)
        mainActivity.putExtra("tabChecked", 0)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val loginActivity = Intent(this, LoginActivity::class.java)
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivities(arrayOf(mainActivity, loginActivity))
    }

    companion object {
        /**
         * A plain start with no extras; the business type is set in handleIntent rather than
         * passed in.
         */
        fun forward(context: Context) {
            val intent = Intent(context, DeleteAccountVerifyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
