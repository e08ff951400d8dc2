/*
 * Switches the payment password off after the user re-enters it on the shared verify screen from
 * BaseVerifyActivity. checkInput adds a pay-password format check ahead of the base checks.
 * onVerifySubmit sends a status update carrying false through PayPwdViewModel. When that view
 * model reports success, the cached user is marked as not needing payment verification, a toast is
 * shown and the screen closes.
 */
package com.dallavan.pool.modules.mine.safecenter.pwd

import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.mine.safecenter.model.UpdatePayPwdStatusBody
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.router.routeTo

@Router(path = OffPayPwdVerifyActivity.PAGE)
class OffPayPwdVerifyActivity : BaseVerifyActivity() {
    private val viewModel by viewModels<PayPwdViewModel>()

    override fun getPwdType() = PwdType.OFF_PAY

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?,
    ) {
        // Only pwd and the false flag go into the body; emailCode, verifyType and verifyCode are
        // ignored here.
        viewModel.updatePayPwdStatus(UpdatePayPwdStatusBody(pwd, false))
    }

    override fun initViews() {
        super.initViews()
        // Only a true value acts, so a false result leaves the screen open for another try.
        viewModel.updatePayPwdStatusSuccess.observe(this) { success ->
            if (success) {
                updateLocalData()
                toast(getString(R.string.switch_pay_pwd_success))
                onBackClick()
            }
        }
    }

    private fun updateLocalData() {
        val user = UserInfoManager.userInfoSync
        // If userInfoSync is null, the flag is skipped but saveUserInfo is still called with that
        // null.
        user?.isIs_payment_verify = false
        UserInfoManager.saveUserInfo(user)
    }

    override fun checkInput(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?,
    ): Boolean {
        // The format check runs first, and on failure it returns before the base class checks run.
        if (!RegexUtil.isPayPwd(pwd)) {
            toast(getString(R.string.pay_pwd_invalid))
            return false
        }
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun isEmailCodeInputVisible(): Int {
        // Returning View.GONE tells the base screen to hide the email code input.
        return View.GONE
    }

    companion object {
        const val PAGE = "/main/mine/offpaypwdverifyactivity"

        fun jump() {
            PAGE.routeTo().start()
        }
    }
}
