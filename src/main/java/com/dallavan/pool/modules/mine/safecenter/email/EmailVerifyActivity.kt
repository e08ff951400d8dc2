/*
 * Asks for an email code before a security change, then sends the user on according to the "from"
 * extra. jump() starts the page with that extra, and dealIntent reads it. onCreate turns it into a
 * business code and a title, and onVerifySubmit sends either an email check or a 2FA check through
 * EmailViewModel. When tokenData emits, the token goes to the Google, phone or email update screen
 * and this page closes.
 */
package com.dallavan.pool.modules.mine.safecenter.email

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.model.security.TwoFAVerifyBody
import com.dallavan.pool.modules.mine.safecenter.email.model.VerifyEmailCodeBody
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.didi.drouter.api.DRouter as RouteBuilder

@Router(path = EmailVerifyActivity.PAGE)
class EmailVerifyActivity : BaseVerifyActivity() {

    private val mEmailViewModel: EmailViewModel by viewModels()
    /**
     * Stays empty when the extra is missing, which sends it to the default branches below.
     */
    var from: String = ""

    companion object {
        const val PAGE = "/mine/safecenter/EmailVerifyActivity"
        const val FROM_EMAIL = "email"
        const val FROM_GOOGLE = "google"
        const val FROM_PHONE = "phone"
        fun jump(from: String) {
            RouteBuilder.build(PAGE)
                .putExtra("from", from)
                .start()
        }
    }

    override fun isEmailCodeInputVisible(): Int {
        return View.VISIBLE
    }

    override fun checkInput(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ): Boolean {
        // mHadGetEmailCode comes from the base class. Submitting before a code was requested shows
        // an error toast and stops before the base checks run.
        if (!mHadGetEmailCode) {
            toast(getString(R.string.verify_exception))
            return false
        }
        return super.checkInput(pwd, emailCode, verifyType, verifyCode)
    }

    override fun dealIntent() {
        from = intent.getStringExtra("from") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Business code sent with each request. "email" and unknown sources both pick change or
        // bind depending on whether the user already has an email.
        mBusiness = when (from) {
            FROM_GOOGLE -> "bind_google_auth"
            FROM_PHONE -> "bind_mobile"
            FROM_EMAIL -> if (UserInfoManager.isHasEmail) "change_email_address" else "bind_email_address"
            else -> if (UserInfoManager.isHasEmail) "change_email_address" else "bind_email_address"
        }

        // Every emitted token closes this page after passing the token to the update screen for
        // the same source.
        mEmailViewModel.tokenData.observe(this) {
            when (from) {
                FROM_GOOGLE -> UpdateGoogleActivity.jump(it.token)
                FROM_PHONE -> UpdatePhoneActivity.jump(it.token)
                else -> UpdateEmailActivity.jump(it.token)
            }
            onBackClick()
        }

        binding.txSubmit.text = getString(R.string.account_safe_verify_title_update_verify)
        // Only the email source gets the bind-email title; Google, phone and unknown sources all
        // show the reset-Google title.
        binding.viewCommonTitleBar.tvBarTitle.text = if (from == FROM_EMAIL) {
            getString(R.string.account_safe_verify_title_bind_email)
        } else {
            getString(R.string.account_safe_verify_title_reset_google)
        }
    }

    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        // A missing or empty code sends nothing.
        if (emailCode.isNullOrEmpty()) return
        if (from == FROM_EMAIL) {
            mEmailViewModel.verifyEmailCode(
                VerifyEmailCodeBody(
                    emailCode,
                    verifyCode,
                    verifyType,
                    mBusiness,
                )
            )
        } else {
            // Any source other than email uses the shared 2FA body with the fixed type
            // "email_code".
            mEmailViewModel.submit2FAVerify(
                TwoFAVerifyBody(mBusiness, emailCode, "email_code")
            )
        }
    }
}
