/*
 * Turns off sign-in verification after the user passes a 2FA check, then updates the cached user
 * profile and returns to the safety center. forward2OffLoginVerify starts the screen with
 * verify_business set to NONE, and handleIntent then sets the business key. onCustom2FAVerify
 * sends the captcha and verify type with the flag false. On a zero result code it clears
 * is_signin_verify locally, shows a hint and jumps to SafeCenterActivity; any other outcome only
 * shows a toast.
 */
package com.dallavan.pool.main.mine.safecenter.login

import android.content.Context
import android.content.Intent
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.main.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.main.mine.safecenter.base.BaseOnly2FAVerify
import com.dallavan.pool.main.mine.safecenter.base.VerifyBusiness
import com.dallavan.pool.main.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.login.SignVerifyStatusBody
import com.dallavan.pool.account.UserInfoManager

class OffLoginVerifyVerifyActivity : BaseOnly2FAVerify() {
    override val isNowVerify2fa: Boolean
        get() = false

    override fun onCustom2FAVerify(captcha: String, verifyType: String) {
        showProgressDialog(false)
        // The false in SignVerifyStatusBody matches the false written to is_signin_verify on
        // success, so server and local state agree.
        HttpRequestManager.createApi(PoolApi::class.java)
            .updateSignVerifyStatus(SignVerifyStatusBody(captcha, verifyType, false))
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<*>) {
                    dismissProgressDialog()
                    // Only code 0 counts as success; other codes show the server message and leave
                    // the user on this screen to try again.
                    if (result.code == 0) {
                        updateLocalData()
                        toast(getString(R.string.off_login_verify_hint))
                        SafeCenterActivity.jump(SafeCenterEvent("off_login_verify"))
                    } else {
                        toast(result.message)
                    }
                }
            })
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // This is set after super.handleIntent returns, so it is the value in place once the base
        // handling is done.
        mBusiness = "switch_signin_verify"
    }

    private fun updateLocalData() {
        val userInfo = UserInfoManager.getUserInfoSync()
        // If getUserInfoSync returns null, the flag write is skipped but saveUserInfo is still
        // called with null.
        userInfo?.is_signin_verify = false
        UserInfoManager.saveUserInfo(userInfo)
    }

    companion object {
        fun forward2OffLoginVerify(context: Context) {
            val intent = Intent(context, OffLoginVerifyVerifyActivity::class.java)
            intent.putExtra("verify_business", VerifyBusiness.NONE)
            context.startActivity(intent)
        }
    }
}
