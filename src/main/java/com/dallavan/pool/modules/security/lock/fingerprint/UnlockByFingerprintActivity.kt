/*
 * Runs fingerprint verification in one of three modes taken from the "business" extra: "on"
 * enables the fingerprint lock, "off" disables it, and "unlock" unlocks the app. The mode decides
 * which views are shown, what a successful match does, and how a failure ends. The
 * FingerprintIdentify instance is built in initDatas, started on the first onResume with an
 * attempt cap, cancelled in onPause, and resumed on later resumes or on a tap on the root view.
 * Unrecoverable failures and the password link log the user out and open the main screen with the
 * login screen stacked on top.
 */
package com.dallavan.pool.modules.security.lock.fingerprint

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivityUnlockByFingerprintBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.modules.security.lock.gesture.GesturePwdUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint

class UnlockByFingerprintActivity : BaseBindingActivity<ActivityUnlockByFingerprintBinding>() {
    companion object {
        private const val TAG: String = "UnlockByFingerprintActivity"

        /**
         * Passed to startIdentify as the attempt limit; onNotMatch then receives the remaining
         * count.
         */
        private const val MAX_FINGERPRINT_VERIFY_TIMES: Int = 5

        /**
         * Puts the mode and the leave time into extras, and the mode is read back in dealIntent;
         * lastLeaveTime defaults to 0 when not given.
         */
        fun forward(context: Context, business: String, lastLeaveTime: Long = 0L) {
            val intent = Intent(context, UnlockByFingerprintActivity::class.java)
            intent.putExtra("business", business)
            intent.putExtra("last_leave_time", lastLeaveTime)
            context.startActivity(intent)
        }
    }

    /**
     * Lateinit, so dealIntent must assign it before initViews, the listeners or onBackClick read
     * it, or they throw.
     */
    private lateinit var mBusiness: String
    private var mLastLeaveTime: Long = 0L

    private var mFingerprintIdentify: FingerprintIdentify? = null

    /**
     * Guards against a second startIdentify call; onDestroy is the only place that resets it.
     */
    private var mIsFingerprintStarted = false

    /**
     * Returns false for this screen in every mode.
     */
    override fun isNeedLock(): Boolean {
        return false
    }

    override fun dealIntent() {
        super.dealIntent()

        // A missing extra falls back to "unlock", which is the strictest mode: no close button,
        // back is ignored, and failure forces a logout.
        mBusiness = intent.getStringExtra("business") ?: "unlock"
        mLastLeaveTime = intent.getLongExtra("last_leave_time", 0)

        // Only "unlock" raises unlockPending. It is cleared by a successful match or by
        // launchMainActivity.
        if (mBusiness == "unlock") {
            UnlockUtil.unlockPending = true
        }
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this, false)
            .titleBar(R.id.view_common_title_bar, false)
            .apply {
                if (!isNightMode()) {
                    statusBarDarkFont(true, 0.2f)
                }
            }
            .init()
    }

    override fun onResume() {
        super.onResume()

        // The identify session is started only once per activity instance, and the flag is cleared
        // only in onDestroy. Later resumes call resumeIdentify() instead of starting again.
        if (!mIsFingerprintStarted) {
            startFingerprintIdentify()
        } else {
            mFingerprintIdentify?.resumeIdentify()
        }
    }

    override fun onPause() {
        super.onPause()

        // Cancels the session while paused; onResume resumes it afterwards.
        mFingerprintIdentify?.cancelIdentify()
    }

    override fun onDestroy() {
        super.onDestroy()

        mFingerprintIdentify?.cancelIdentify()
        mFingerprintIdentify = null
        mIsFingerprintStarted = false
    }

    override fun initViews() {
        binding.viewCommonTitleBar.tvBarTitle.visibility = View.GONE
        // The close button is shown only in "on" and "off" mode, and its click listener also does
        // nothing in "unlock" mode.
        binding.viewCommonTitleBar.imgBarClose.visibility =
            if (mBusiness == "on" || mBusiness == "off") {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener

            if (mBusiness != "unlock") {
                toast(getString(R.string.security_cancel))
                finish()
            }
        }

        // The params are changed in the when block and then assigned back at the end, so the new
        // top margin takes effect.
        val layoutParams =
            binding.txAccount.layoutParams as ConstraintLayout.LayoutParams

        when (mBusiness) {
            "on" -> {
                binding.txVerifyByPwd.visibility = View.GONE
                layoutParams.topMargin = 0
            }
            "off" -> {
                binding.txVerifyByPwd.visibility = View.VISIBLE
                layoutParams.topMargin = 0

                displayLoginPwdVerify()
            }
            "unlock" -> {
                // In "unlock" mode the title bar is hidden, and the account text is pushed down by
                // the safe action bar height so it does not sit under the status area.
                layoutParams.topMargin = ScreenUtil.getSafeActionBarHeight(this)
                binding.viewCommonTitleBar.viewCommonTitleBar.visibility = View.GONE
                binding.txVerifyByPwd.visibility = View.VISIBLE

                displayLoginPwdVerify()
            }
        }

        binding.txAccount.layoutParams = layoutParams

        // A tap anywhere resumes identification, but only if the library reports that fingerprint
        // is enabled.
        binding.root.setOnClickListener {
            mFingerprintIdentify?.run {
                if (isFingerprintEnable()) {
                    resumeIdentify()
                }
            }
        }
    }

    override fun initDatas() {
        // Shows the masked email when one exists, otherwise the masked mobile number.
        binding.txAccount.text =
            if (UserInfoManager.isHasEmail) UserInfoManager.emailMasked else UserInfoManager.mobileMasked
        initFingerprint()
    }

    private fun initFingerprint() {
        // Uses the application context. Library exceptions are shown to the user as a toast of
        // their message.
        mFingerprintIdentify = FingerprintIdentify(AppModule.provideContext()).apply {
            setSupportAndroidL(true)
            setExceptionListener {
                toast(msg = it.message)
            }
            init()
        }
    }

    private fun startFingerprintIdentify() {
        // If initFingerprint has not run yet, this returns without setting the flag, so the next
        // onResume tries to start again.
        if (mIsFingerprintStarted || mFingerprintIdentify == null) {
            return
        }

        mIsFingerprintStarted = true
        mFingerprintIdentify?.startIdentify(MAX_FINGERPRINT_VERIFY_TIMES, object : BaseFingerprint.IdentifyListener {
            override fun onStartFailedByDeviceLocked() {
                logD(TAG, "onStartFailedByDeviceLocked")
                // In "on" and "off" mode a blocking dialog is shown and the user stays logged in.
                // Every other mode toasts (only "unlock" has a message) and then forces a logout.
                when (mBusiness) {
                    "on", "off" -> {
                        showDeviceLockedDialog()
                    }
                    else -> {
                        when (mBusiness) {
                            "off" -> {
                                toast(getString(R.string.security_action_failed), 1)
                            }
                            "unlock" -> {
                                toast(getString(R.string.security_verify_fingerprint_device_locked), 1)
                            }
                        }
                        forceLogin()
                    }
                }
            }

            override fun onNotMatch(availableTimes: Int) {
                binding.txErrorRemind.visibility = View.VISIBLE
                binding.txErrorRemind.text =
                    getString(R.string.security_verify_fingerprint_failed)

                logD(TAG, "availableTimes = $availableTimes")
                // With a limit of 5, the fifth mismatch should report 0. Reaching zero or below
                // ends the session with a forced logout.
                if (availableTimes <= 0) {
                    toast(getString(R.string.security_verify_fingerprint_device_locked), 1)
                    forceLogin()
                }
            }

            override fun onSucceed() {
                when (mBusiness) {
                    "on" -> {
                        // Only one lock type is kept: the fingerprint lock is saved and the
                        // gesture password is cleared. The leave time is then reset before
                        // returning to the safety centre.
                        UnlockUtil.saveLock(UnlockUtil.LOCK.FINGERPRINT)
                        GesturePwdUtil.clearGesturePwd(AppModule.provideContext())
                        UnlockUtil.setLeaveTime(AppModule.provideContext())
                        UnlockUtil.backToSafeCenter()
                        toast(msg = getString(R.string.security_fingerprint_on_hint))
                    }
                    "off" -> {
                        // Clears the stored lock and goes back to the safety centre.
                        UnlockUtil.clearLock(AppModule.provideContext())
                        UnlockUtil.backToSafeCenter()
                        toast(msg = getString(R.string.security_fingerprint_off_complete))
                    }
                    "unlock" -> {
                        // Clears the pending flag and resets the leave time before closing, so the
                        // lock is not shown again right away.
                        UnlockUtil.unlockPending = false
                        UnlockUtil.setLeaveTime(AppModule.provideContext())
                        finish()
                    }
                }
            }

            override fun onFailed(isDeviceLocked: Boolean) {
                logD(TAG, "onFailed")
                // A locked device in "on" or "off" mode only shows the dialog and returns. Every
                // other case falls through to the toast and the forced logout.
                if (isDeviceLocked) {
                    when (mBusiness) {
                        "on", "off" -> {
                            showDeviceLockedDialog()
                            return
                        }
                    }
                }

                when (mBusiness) {
                    "off" -> {
                        toast(getString(R.string.security_action_failed), 1)
                    }
                    "unlock" -> {
                        toast(
                            if (isDeviceLocked) getString(R.string.security_verify_fingerprint_device_locked)
                            else getString(R.string.security_action_failed),
                            1
                        )
                    }
                }
                forceLogin()
            }
        })
    }

    /**
     * The dialog cannot be cancelled and has no negative button, so confirming is the only way
     * out, and it finishes the activity.
     */
    private fun showDeviceLockedDialog() {
        CommonConfirmDialogFragment.Builder(this)
            .setContent(getString(R.string.security_verify_fingerprint_device_locked_dialog))
            .setPositive(getString(R.string.button_confirm))
            .setCancelable(false)
            .setNegativeVisibility(View.GONE)
            .setOnPositiveClickListener {
                finish()
            }
            .build()
            .show(supportFragmentManager)
    }

    /**
     * Builds "before + after" as one text: the prefix is drawn in the secondary colour and the
     * suffix is clickable in the link colour. For example, a 10-character prefix and an
     * 8-character suffix give a clickable range of 10 to 18.
     */
    private fun displayLoginPwdVerify() {
        val before = getString(R.string.security_fingerprint_can_not)
        val after = when (mBusiness) {
            "on" -> ""
            "off" -> getString(R.string.security_verify_by_login_pwd_2)
            "unlock" -> getString(R.string.security_verify_by_login_pwd_1)
            else -> ""
        }
        val beforeColor = getEColor(R.color.color_text_secondary_light)
        val afterColor = getEColor(R.color.color_text_link_light)

        val ssb = SpannableStringBuilder(before + after).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ClickUtils.isFastClick(widget)) return

                    // Mirrors the mode: "on" does nothing, "off" clears the lock and toasts before
                    // logging out, and "unlock" only logs out. Both logouts pass force=false.
                    when (mBusiness) {
                        "on" -> {
                            return
                        }
                        "off" -> {
                            UnlockUtil.clearLock(AppModule.provideContext())
                            toast(getString(R.string.security_lock_off_complete), 1)
                            forceLogin(false)
                        }
                        "unlock" -> {
                            forceLogin(false)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    // Removes the underline and keeps the link colour, so the ForegroundColorSpan
                    // on the same range decides the final colour.
                    ds.color = ds.linkColor
                }
            }, before.length, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

            setSpan(
                ForegroundColorSpan(beforeColor),
                0, before.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(afterColor),
                before.length, length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        with(binding.txVerifyByPwd) {
            text = ssb
            movementMethod = LinkMovementMethod.getInstance()
            // A transparent highlight hides the tap highlight that LinkMovementMethod would
            // otherwise draw.
            highlightColor = this@UnlockByFingerprintActivity.getEColor(R.color.transparent)
        }
    }

    /**
     * Back is ignored in "unlock" mode, so the lock cannot be dismissed without verifying.
     */
    override fun onBackClick() {
        if (mBusiness != "unlock") {
            toast(getString(R.string.security_cancel))
            finish()
        }
    }

    /**
     * Both branches call launchMainActivity and pass the flag through unchanged.
     */
    private fun forceLogin(force: Boolean = true) {
        if (force) {
            launchMainActivity(true)
        } else {
            launchMainActivity(false)
        }
    }

    /**
     * Builds the main intent (home tab, clear top) and a login intent carrying the mode and user
     * id. startActivities opens the login screen on top of the main screen.
     */
    private fun launchMainActivity(force: Boolean) {
        val intent = Intent(this@UnlockByFingerprintActivity, MainActivity::class.java).apply {
            putExtra("tabChecked", MainTabLayout.POSITION_HOME)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // The user id is read before logout() and is then used both for the login intent and for
        // clearing the lock.
        val userId = UserInfoManager.mainUserId
        val loginIntent = Intent(this@UnlockByFingerprintActivity, LoginActivity::class.java).apply {
            putExtra("business", mBusiness)
            putExtra("userId", userId)
        }
        if (mBusiness == "off") {
            // Only a non-forced exit from "off" mode, through the password link, clears the lock
            // for this user id.
            if (!force) {
                UnlockUtil.clearLock(this@UnlockByFingerprintActivity, userId)
            }
        }
        UnlockUtil.unlockPending = false
        UserInfoManager.logout()
        startActivities(arrayOf(intent, loginIntent))
    }
}
