/*
 * First step of the login password change: the base verify screen collects the current password
 * and a verification code, and the email code field is hidden. `onVerifySubmit` sends the
 * password, code and code type to the server. On code 0 it hands the returned token to
 * `UpdateLoginPwdSubmitActivity` and closes itself. Code 3022 marks the password field, and any
 * other code shows the server message.
 */
package com.dallavan.pool.main.mine.safecenter.login.pwd

import android.content.Context
import android.content.Intent
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.pwd.Verify4UpdatePwdBody

class UpdateLoginPwdVerifyActivity : BaseVerifyActivity() {
    companion object {
        fun forward2UpdateLoginPwdVerify(context: Context) {
            val intent = Intent(context, UpdateLoginPwdVerifyActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Assigned after the base handling, so this value is the one left in `mBusiness` for the
        // verification flow.
        mBusiness = "change_signin_password"
    }

    override fun getPwdType(): BaseVerifyActivity.PwdType {
        return BaseVerifyActivity.PwdType.LOGIN
    }

    override fun getSubmitText(): CharSequence {
        return getString(R.string.next)
    }

    override fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    override fun getLoginPwdHint(): String {
        return getString(R.string.input_login_pwd)
    }

    override fun getLeftTitleId(): Int {
        return R.string.title_update_login_pwd
    }

    /**
     * Called by the base screen with the entered values; `emailCode` is not sent, since its input
     * is hidden here.
     */
    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .verify4UpdateLoginPwd(Verify4UpdatePwdBody(pwd, verifyCode, verifyType))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<TokenData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message!!)
                }

                override fun onSuccess(httpResult: HttpResult<TokenData>) {
                    dismissProgressDialog()
                    when (httpResult.code) {
                        0 -> {
                            // If the response has no data, the callback ends with no message and
                            // this screen stays open.
                            val data = httpResult.data ?: return
                            val token = data.token
                            UpdateLoginPwdSubmitActivity.forward(this@UpdateLoginPwdVerifyActivity, token)
                            // Finishing means going back from the submit screen does not return to
                            // this verification step.
                            finish()
                        }
                        // Wrong current password is shown as an error on the password field rather
                        // than as a toast.
                        3022 -> {
                            //密码错误
                            binding.inputPwd.error = getString(R.string.current_password_wrong)
                        }
                        else -> {
                            toast(httpResult.message!!)
                        }
                    }
                }
            })
    }
}
