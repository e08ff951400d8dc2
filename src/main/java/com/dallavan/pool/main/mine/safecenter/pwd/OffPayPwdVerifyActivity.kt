/*
 * Screen for turning off payment-password verification, built on the shared verify activity.
 * checkInput first requires the entered password to match the pay-password pattern, then defers to
 * the base checks. onVerifySubmit sends only that password with a false status flag through the
 * view model. When the view model reports success, the cached user info is marked as no longer
 * needing payment verification, a toast is shown and the screen closes.
 */
package com.dallavan.pool.main.mine.safecenter.pwd

import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.pwd.UpdatePayPwdStatusBody
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = OffPayPwdVerifyActivity.PAGE)
class OffPayPwdVerifyActivity: BaseVerifyActivity() {

    private val viewModel: PayPwdViewModel by viewModels()

    companion object {
        const val PAGE = "/main/mine/offpaypwdverifyactivity"

        fun jump() {
            RouteBuilder
                .build(PAGE)
                .start()
        }
    }

    override fun getPwdType(): PwdType {
        return PwdType.OFF_PAY
    }

    override fun isImageBackVisible(): Int {
        return View.GONE
    }

    override fun isEmailCodeInputVisible(): Int {
        return View.GONE
    }

    /**
     * Only pwd is sent; emailCode, verifyType and verifyCode are ignored, and the false in the
     * body asks for verification to be switched off.
     */
    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        viewModel.updatePayPwdStatus(UpdatePayPwdStatusBody(pwd, false))
    }

    override fun registerListener() {
        super.registerListener()
        // Only a true emission acts; a false result leaves the screen open with no message.
        viewModel.updatePayPwdStatusSuccess.observe(this) {
            if (it) {
                //刷新本地免密
                updateLocalData()
                toast(getString(R.string.safe_center_off_pay_pwd_success))
                onBackClick()
            }
        }
    }

    /**
     * If there is no cached user info, apply is skipped and null is passed to saveUserInfo.
     */
    private fun updateLocalData() {
        UserInfoManager.saveUserInfo(UserInfoManager.getUserInfoSync()?.apply {
            is_payment_verify = false
        })
    }

    override fun checkInput(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ): Boolean {
        // The pattern check runs before the base checks, so an invalid password ends here with a
        // toast and the base validation never runs.
        if (!RegexUtil.isPayPwd(pwd)) {
            toast(getString(R.string.mine_password))
            return false
        }
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }
}
