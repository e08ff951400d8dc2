/*
 * Shows a centered dialog, with no window animation, that offers phone or Google binding. Each
 * option opens email verification first when user info exists and TimeUtil.isMoreThanDay holds for
 * the registration time. Otherwise it opens the update screen directly with null. The dialog then
 * closes itself.
 */
package com.dallavan.pool.widget.dialog

import android.view.Gravity
import com.dallavan.pool.databinding.DialogBind2faBinding
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.modules.mine.safecenter.google.UpdateGoogleActivity
import com.dallavan.pool.modules.mine.safecenter.phone.UpdatePhoneActivity
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment

class Bind2FADialogFragment : BaseBindingDialogFragment<DialogBind2faBinding>() {

    companion object {
        fun newInstance(): Bind2FADialogFragment {
            return Bind2FADialogFragment()
        }
    }

    override fun getDialogLocation() = Gravity.CENTER

    override fun getWindowAnimation() = 0

    override fun registerListener() {
        super.registerListener()

        // User info is read once, when the listeners are registered, so both handlers use that
        // snapshot; when it is null they skip verification.
        val userInfo = UserInfoManager.userInfoSync
        binding.tvBindPhone.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // The current time is passed in seconds, the scale this check compares against
            // register_time.
            if (userInfo != null && TimeUtil.isMoreThanDay(System.currentTimeMillis() / 1000, userInfo.register_time)) {
                EmailVerifyActivity.jump("phone")
            } else {
                UpdatePhoneActivity.jump(null)
            }
            // dismiss runs after either branch, so the dialog never stays open once a screen is
            // launched.
            dismiss()
        }

        binding.tvBindGoogle.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            if (userInfo != null && TimeUtil.isMoreThanDay(System.currentTimeMillis() / 1000, userInfo.register_time)) {
                EmailVerifyActivity.jump("google")
            } else {
                UpdateGoogleActivity.jump(null)
            }
            dismiss()
        }
    }
}
