/*
 * Screen that checks an email code and, once the check succeeds, opens the update screen for
 * email, phone or Google authenticator. The "from" value read in handleIntent picks the mBusiness
 * string in onCreate, the request type in onVerifySubmit and the next screen in the tokenData
 * observer. On submit, checkInput first requires that an email code was requested. onVerifySubmit
 * then sends either an email-code check or a 2FA check. The token in the result is passed to the
 * next screen.
 */
package com.dallavan.pool.main.mine.safecenter.email

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityBaseVerifyBinding
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.main.mine.safecenter.def.VerifyTypeDef
import com.dallavan.pool.main.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.main.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.model.TokenData
import com.dallavan.pool.model.account.TwoFAVerifyBody
import com.dallavan.pool.model.email.VerifyEmailCodeBody
import com.dallavan.pool.account.UserInfoManager
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * Verify the email code before updating the email, phone or Google authenticator
 */
@Router(path = EmailVerifyActivity.PAGE)
class EmailVerifyActivity : BaseVerifyActivity() {
    /**
     * Any value other than the three FROM_ constants, including "", follows the email path in
     * every when block below.
     */
    var from: String = "" //from email/google/phone

    companion object {
        const val PAGE = "/mine/safecenter/EmailVerifyActivity"

        fun jump(from: String) {
            // The value passed here is read back under the same "from" key in handleIntent.
            RouteBuilder.build(PAGE).putExtra("from", from).start()
        }

        const val FROM_EMAIL = "email"
        const val FROM_GOOGLE = "google"
        const val FROM_PHONE = "phone"
    }

    private val mEmailViewModel: EmailViewModel by viewModels()

    override fun handleIntent(intent: Intent?) {
        from = intent?.getStringExtra("from") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // For example, from = "phone" gives "bind_mobile". For email, or an unknown value, the
        // result depends on whether the user already has an email: "change_email_address" if so,
        // "bind_email_address" if not.
        mBusiness = when (from) {
            FROM_EMAIL -> {
                if (UserInfoManager.isHasEmail()) {
                    "change_email_address"
                } else {
                    "bind_email_address"
                }
            }

            FROM_PHONE -> {
                "bind_mobile"
            }

            FROM_GOOGLE -> {
                "bind_google_auth"
            }

            else -> {
                if (UserInfoManager.isHasEmail()) {
                    "change_email_address"
                } else {
                    "bind_email_address"
                }
            }
        }
        // Each token emitted here starts an update screen, then onBackClick is called.
        mEmailViewModel.tokenData.observe(this) { data: TokenData ->
            when (from) {
                FROM_EMAIL -> {
                    UpdateEmailActivity.jump(data.token)
                }
                FROM_PHONE -> {
                    UpdatePhoneActivity.jump(data.token)
                }
                FROM_GOOGLE -> {
                    UpdateGoogleActivity.jump(data.token)
                }
                else -> {
                    UpdateEmailActivity.jump(data.token)
                }
            }
            onBackClick()
        }
        (binding as ActivityBaseVerifyBinding).txSubmit.text = getString(R.string.next)
        (binding as ActivityBaseVerifyBinding).rlActionBarContainer.txActionbarTitleLeft.text = if(from == FROM_EMAIL ) getString(R.string.update_email) else getString(R.string.update_bound)
    }

    override fun checkInput(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?): Boolean {
        // mHadGetEmailCode comes from the base class. The base class checks run only after a code
        // has been requested.
        if (!mHadGetEmailCode) {
            toast(getString(R.string.get_sms_code_first))
            return false
        }

        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    /**
     * verify email code
     */
    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        // A null or empty code sends no request.
        if (emailCode.isNullOrEmpty()) {
            return
        }

        // Only the email path sends verifyCode and verifyType. Phone and Google send the email
        // code as a 2FA check typed EMAIL_CODE.
        if (from == FROM_EMAIL) {
            mEmailViewModel.verifyEmailCode(VerifyEmailCodeBody(emailCode, verifyCode, verifyType, mBusiness))
        } else {
            mEmailViewModel.submit2FAVerify(TwoFAVerifyBody(mBusiness, emailCode, VerifyTypeDef.EMAIL_CODE))
        }
    }

    /**
     * return visibility：View.VISIBLE or View.GONE
     */
    override fun isEmailCodeInputVisible(): Int {
        // Always VISIBLE, so the email code field is shown whatever the value of from.
        return View.VISIBLE
    }
}
