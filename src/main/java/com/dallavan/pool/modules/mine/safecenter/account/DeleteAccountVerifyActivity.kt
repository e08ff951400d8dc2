/*
 * Second-step verification screen for deleting an account. onVerifySubmit gets the entered
 * password, email code and 2FA values and sends them to DeleteAccountViewModel.deleteAccount. The
 * view model's deleteResult flow, collected from initDatas, feeds onDeleteResult. That handler
 * hides the progress dialog shown on submit and maps the response code to a field error, a toast,
 * a logout to login, or the success page. curAccount, read from the intent in dealIntent, decides
 * whether success logs out the signed-in user or only opens the success page.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBody
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.utils.LoginedAccountUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * 删除账号-二次校验
 */
@AndroidEntryPoint
class DeleteAccountVerifyActivity : Hilt_DeleteAccountVerifyActivity() {

    private val viewModel by lazy { createViewModel<DeleteAccountViewModel>() }

    /**
     * Null when forward was called without an account; it is sent as the body's last field.
     */
    private var curAccount: String? = null

    override fun getSubmitText(): CharSequence = getString(R.string.account_delete)

    override fun isEmailCodeInputVisible(): Int = if (UserInfoManager.isHasEmail) View.VISIBLE else View.GONE

    override fun getPwdType(): BaseVerifyActivity.PwdType = BaseVerifyActivity.PwdType.LOGIN

    override fun dealIntent() {
        mBusiness = "delete_user"
        curAccount = intent.getStringExtra(KEY_ACCOUNT)
    }

    override fun initDatas() {
        super.initDatas()

        collectLatestLifecycleFlow(viewModel.deleteResult) { onDeleteResult(it) }
    }

    private fun onDeleteResult(result: Result<Any?>) {
        dismissProgressDialog()

        result.onSuccess {
            // Assumes the success value is a NetResponse; any other type makes this cast throw.
            it as NetResponse<*>

            // Code 0 opens the success page. The listed codes put an error on the matching input,
            // and 3035 logs out and goes to login. Any other code shows the server message as a
            // toast.
            when (it.code) {
                0 -> {
                    // 跳入成功页面，关闭当前页面
                    launchDeleteSuccessActivity()
                }

                4003 -> {
                    binding.inputEmailCode.setError(getString(R.string.invalid_email_code))
                }

                4004 -> {
                    binding.input2faCode.setError(getString(R.string.invalid_2fa_code))
                }

                4014 -> {
                    binding.input2faCode.setError(getString(R.string.toast_two_code_freeze))
                }

                3021 -> {
                    binding.inputPwd.setError(getString(R.string.account_password_error))
                }

                3035 -> {
                    toast(getString(R.string.toast_account_deleted), Toast.LENGTH_LONG)
                    forward2Login()
                }

                else -> toast(it.message)
            }
        }

        result.onFailure {
            toast(it.message)
        }
    }

    private fun launchDeleteSuccessActivity() {
        // With no curAccount, the saved login is removed and the user logged out. A new cleared
        // task then starts with MainActivity on the home tab under the success page, so back from
        // the success page lands on home.
        if (curAccount == null) {
            // 退出登录，回到首页并打开删除成功页
            LoginedAccountUtil.deleteLastLoginedAccount(applicationContext)
            UserInfoManager.logout()
            val homeIntent = Intent(this, MainActivity::class.java).apply {
                putExtra("tabChecked", MainTabLayout.POSITION_HOME)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            val successIntent = Intent(this, DeleteAccountSuccessActivity::class.java)

            startActivities(arrayOf(homeIntent, successIntent))
        } else {
            // With an account given, the user stays signed in and only the success page opens.
            DeleteAccountSuccessActivity.jump()
        }

        finish()
    }

    private fun forward2Login() {
        UserInfoManager.logout()
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tabChecked", MainTabLayout.POSITION_HOME)
        // CLEAR_TOP drops activities above an existing MainActivity, and LoginActivity then opens
        // on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val login = Intent(this, LoginActivity::class.java)
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        this.startActivities(arrayOf(intent, login))
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // The dialog is dismissed first thing in onDeleteResult, on both success and failure.
        showProgressDialog(false)
        // The email code is sent only when its input is shown, and the 2FA code and type only when
        // the user has 2FA. Otherwise those fields are null, whatever was typed.
        viewModel.deleteAccount(
            DeleteAccountBody(
                pwd,
                if (isEmailCodeInputVisible() == View.VISIBLE) emailCode else null,
                if (UserInfoManager.isHasTwoFA) verifyCode else null,
                if (UserInfoManager.isHasTwoFA) verifyType else null,
                curAccount
            )
        )
    }

    companion object {
        private const val KEY_ACCOUNT = "account"

        fun forward(context: Context, account: String? = null) {
            Intent(context, DeleteAccountVerifyActivity::class.java).run {
                // The extra is added only when account is non-null, so curAccount reads null
                // otherwise.
                if (account != null) {
                    putExtra(KEY_ACCOUNT, account)
                }
                context.startActivity(this)
            }
        }
    }
}
