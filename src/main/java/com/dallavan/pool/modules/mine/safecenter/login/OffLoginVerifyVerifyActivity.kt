/*
 * Turns off sign-in verification once the user passes a two-factor check. onCustom2FAVerify shows
 * a progress dialog and sends a SignVerifyStatusBody through SafeCenterViewModel. The collector
 * set up in initDatas reacts to the result and dismisses the dialog. On success it clears the
 * cached user's sign-in verification flag, shows a toast and jumps back to the safe center; on
 * failure it shows the error message.
 */
package com.dallavan.pool.modules.mine.safecenter.login

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels

import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.model.security.SignVerifyStatusBody
import com.dallavan.pool.modules.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.modules.mine.safecenter.SafeCenterViewModel
import com.dallavan.pool.modules.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.security.verify.VerifyBusiness

/**
 * 关闭登录验证验证页面
 */
class OffLoginVerifyVerifyActivity : BaseOnly2FAVerify() {

    private val mSafeCenterViewModel: SafeCenterViewModel by viewModels()

    companion object {
        fun forward2OffLoginVerify(context: Context) {
            context.startActivity(Intent(context, OffLoginVerifyVerifyActivity::class.java).apply {
                // The business extra is NONE, while dealIntent below sets mBusiness itself after
                // calling super.
                putExtra("verify_business", VerifyBusiness.NONE)
            })
        }
    }

    override fun initDatas() {
        super.initDatas()
        collectLatestLifecycleFlow(mSafeCenterViewModel.signinVerifyStatusResult) { result ->
            dismissProgressDialog()
            result.onSuccess {
                updateLocalData()
                toast(this.getString(R.string.nc_app_switch_success_text))
                SafeCenterActivity.jump(SafeCenterEvent("off_login_verify"))
            }
            result.onFailure {
                toast(it.message)
            }
        }
    }

    override fun onCustom2FAVerify(captcha: String, verifyType: String) {
        showProgressDialog(false)
        // false matches the value updateLocalData writes locally once the request succeeds.
        mSafeCenterViewModel.updateSigninVerifyStatus(
            SignVerifyStatusBody(
                captcha, verifyType, false
            )
        )
    }


    /**
     * 更新本地用户数据
     */
    private fun updateLocalData() {
        // If no user is cached, apply is skipped and saveUserInfo receives null.
        val userInfo = UserInfoManager.userInfoSync
        userInfo?.apply {
            isIs_signin_verify = false
        }
        UserInfoManager.saveUserInfo(userInfo)
    }

    override fun isNowVerify2fa(): Boolean = false

    override fun dealIntent() {
        super.dealIntent()
        // Assigned after super.dealIntent, so this value wins over anything the base sets there.
        mBusiness = "switch_signin_verify"
    }
}
