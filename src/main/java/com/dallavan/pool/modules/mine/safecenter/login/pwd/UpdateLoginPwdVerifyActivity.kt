/*
 * Runs the first step of changing the login password: the user confirms the current login password
 * with a verification code, and a valid answer yields a token that is passed to the submit screen.
 * onVerifySubmit shows a progress dialog and asks the view model to verify. initDatas collects the
 * view model's result flow and routes each result to onVerifyResult, which closes the dialog and
 * branches on the response code.
 */
package com.dallavan.pool.modules.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.modules.mine.safecenter.model.Verify4UpdatePwdBody
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity

/**
 * @Description：修改登录密码
 */
class UpdateLoginPwdVerifyActivity : BaseVerifyActivity() {

    private val mLoginPwdViewModel: LoginPwdViewModel by viewModels()

    override fun getLoginPwdHint(): String = getString(R.string.enter_old_login_pwd)

    override fun getSubmitText(): CharSequence = getString(R.string.next_step)

    override fun getPwdType(): PwdType = PwdType.LOGIN

    /**
     * Hides the email code input, and onVerifySubmit never sends emailCode.
     */
    override fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    override fun initViews() {
        super.initViews()
        binding.viewCommonTitleBar.tvBarTitle.text = getString(R.string.change_login_password)
    }

    override fun initDatas() {
        super.initDatas()
        collectLatestLifecycleFlow(mLoginPwdViewModel.verifyForUpdateResult) {
            onVerifyResult(it)
        }
    }

    override fun dealIntent() {
        // Reads no intent extras and only sets a fixed business key.
        mBusiness = "change_signin_password"
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // The dialog is dismissed in onVerifyResult on every outcome.
        showProgressDialog(false)
        mLoginPwdViewModel.verifyForUpdate(Verify4UpdatePwdBody(pwd, verifyCode, verifyType))
    }

    private fun onVerifyResult(result: Result<NetResponse<TokenData>>) {
        dismissProgressDialog()
        result.onSuccess {
            when(it.code){
                0 -> {
                    // Code 0 with null data leaves this screen open with no message.
                    it.data?.let { tokenData ->
                        UpdateLoginPwdSubmitActivity.forward(this, tokenData.token)
                        // Closing this step means Back from the submit screen skips it.
                        finish()
                    }
                }
                // wrong login password
                3022 -> {
                    // Code 3022 marks the old password field instead of showing a toast.
                    binding.inputPwd.setError(getString(R.string.login_pwd_is_wrong))
                }
                else -> {
                    toast(it.message)
                }
            }
        }.onFailure {
            toast(it.message)
        }
    }

    companion object {
        fun forward2UpdateLoginPwdVerify(context: Context) {
            Intent(context, UpdateLoginPwdVerifyActivity::class.java).run {
                context.startActivity(this)
            }
        }
    }

}
