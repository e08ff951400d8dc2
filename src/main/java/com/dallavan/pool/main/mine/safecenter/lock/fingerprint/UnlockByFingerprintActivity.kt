/*
 * Runs a fingerprint check in one of three modes passed in the "business" extra: "unlock" to get
 * back into the app, "on" to turn the fingerprint lock on and "off" to turn it off. handleIntent
 * reads the mode. It then steers the layout in initializeView, the link built by
 * displayLoginPwdVerify, the identify callbacks started in requestDatas, and whether close or back
 * can dismiss the screen. The FingerprintIdentify instance is created in requestDatas, cancelled
 * in onPause and onDestroy, and resumed in onResume. Falling back to login clears the stored user,
 * posts a UserStatusEvent and stacks the login screen above the main screen.
 */
package com.dallavan.pool.main.mine.safecenter.lock.fingerprint

import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.dallavan.pool.R
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUnlockByFingerprintBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.main.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.main.mine.safecenter.lock.UnlockUtil
import com.dallavan.pool.main.mine.safecenter.lock.gesture.GesturePwdUtil
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.wei.android.lib.fingerprintidentify.FingerprintIdentify
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint
import org.greenrobot.eventbus.EventBus
import com.dallavan.pool.event.UserStatusEvent

class UnlockByFingerprintActivity : BaseViewBindingActivity<ActivityUnlockByFingerprintBinding>() {

    companion object {

        private const val TAG = "UnlockByFingerprintActivity"

        /**
         * Passed to startIdentify as the number of attempts; onNotMatch forces a login once the
         * reported availableTimes reaches zero.
         */
        private const val MAX_FINGERPRINT_VERIFY_TIMES = 5

        /**
         * business should be "unlock", "on" or "off"; any other value gets no layout branch in
         * initializeView and no action when a fingerprint succeeds.
         */
        fun forward(context: Context, business: String, lastLeaveTime: Long = 0) {
            val intent = Intent(context, UnlockByFingerprintActivity::class.java).apply {
                putExtra("business", business)
                putExtra("last_leave_time", lastLeaveTime)
            }
            context.startActivity(intent)
        }

    }

    /**
     * lateinit, so handleIntent must set it before isImageCloseVisible, initializeView or any
     * callback reads it, or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mBusiness: String
    private var mLastLeaveTime: Long = 0
    private var mFingerprintIdentify: FingerprintIdentify? = null

    /**
     * The close button shows only in "on" and "off" mode; this matches onCloseClick and onKeyDown,
     * which also refuse to dismiss the unlock screen.
     */
    override val isImageCloseVisible: Int
        get() = when (mBusiness) {
            "on", "off" -> View.VISIBLE
            else -> View.GONE
        }

    override val isNeedLock: Boolean
        get() = false

    /**
     * The leave time is recorded only while a user is logged in.
     */
    override fun setLockLeaveTime() {
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            UnlockUtil.setLeaveTime(AppModule.provideContext())
        }
    }

    override fun handleIntent(intent: Intent) {
        // A missing extra falls back to "unlock", the mode that cannot be closed.
        mBusiness = intent.getStringExtra("business") ?: "unlock"
        mLastLeaveTime = intent.getLongExtra("last_leave_time", 0)
    }

    public override fun initializeView() {
        super.initializeView()
        val relV = findViewById<RelativeLayout>(R.id.group_account)
        // The params object is edited in place and assigned back at the end of the method, which
        // is what applies the new top margin.
        val layout = binding.txAccount.layoutParams as ConstraintLayout.LayoutParams
        when (mBusiness) {
            "on" -> {
                relV.visibility = View.VISIBLE
                binding.txVerifyByPwd.visibility = View.GONE
                layout.topMargin = 0
            }
            "off" -> {
                layout.topMargin = 0
                relV.visibility = View.VISIBLE
                binding.txVerifyByPwd.visibility = View.VISIBLE
                displayLoginPwdVerify()
            }
            "unlock" -> {
                // In unlock mode the account row is hidden and the account text is pushed down by
                // the height from ScreenUtil.getSafeActionBarHeight.
                layout.topMargin = ScreenUtil.getSafeActionBarHeight(this)
                relV.visibility = View.GONE
                binding.txVerifyByPwd.visibility = View.VISIBLE
                displayLoginPwdVerify()
            }
        }
        binding.txAccount.layoutParams = layout
    }

    /**
     * 展示登录密码认证
     */
    private fun displayLoginPwdVerify() {
        val linkColor: Int = getEColor(R.color.link)
        val textColor: Int = getEColor(R.color.text)

        // The text is preStr followed by pastStr. For example, if preStr has 5 characters and
        // pastStr has 4, the clickable span and the link colour cover indices 5 to 9 and the text
        // colour covers 0 to 5.
        val preStr = getString(R.string.verify_by)
        val pastStr = when (mBusiness) {
            "unlock" -> {
                getString(R.string.login_pwd)
            }
            "off" -> {
                getString(R.string.login_verify)
            }
            else -> ""
        }
        val span = SpannableStringBuilder(preStr + pastStr)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // isFastClick makes repeated taps on the link do nothing.
                if (ClickUtils.isFastClick(widget)) {
                    return
                }
                when (mBusiness) {
                    "unlock" -> {
                        login()
                    }
                    "off" -> {
                        // In "off" mode the lock is cleared here. login() then runs
                        // launchMainActivity(false), which also clears the lock for the main user
                        // id.
                        UnlockUtil.clearLock(AppModule.provideContext())
                        toast(getString(R.string.close_gesture_password_success), Toast.LENGTH_LONG)
                        login()
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The underline is removed and the paint's linkColor is used here. The
                // ForegroundColorSpan over the same range sets the colour that is finally drawn.
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }, preStr.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(textColor), 0, preStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(linkColor), preStr.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        with(binding.txVerifyByPwd) {
            text = span
            // Without LinkMovementMethod the ClickableSpan would get no taps; the transparent
            // highlightColor hides the press highlight.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = this@UnlockByFingerprintActivity.getEColor(R.color.transparent)
        }
    }

    public override fun requestDatas() {
        super.requestDatas()
        // Shows the masked email when the user has one, otherwise the masked mobile number.
        binding.txAccount.text = if (UserInfoManager.isHasEmail) UserInfoManager.emailMasked else UserInfoManager.mobileMasked

        // initFingerprint builds a fresh FingerprintIdentify each time, and identification starts
        // on that new instance.
        initFingerprint()
        mFingerprintIdentify?.startIdentify(MAX_FINGERPRINT_VERIFY_TIMES, object : BaseFingerprint.IdentifyListener {
            override fun onSucceed() {
                // In "unlock" mode success records the leave time and closes the screen. In "on"
                // mode it saves the FINGERPRINT lock, clears any gesture password and notifies
                // SafeCenterActivity. In "off" mode it clears the lock. Neither "on" nor "off"
                // calls finish here.
                when (mBusiness) {
                    "unlock" -> {
                        UnlockUtil.setLeaveTime(AppModule.provideContext())
                        finish()
                    }
                    "on" -> {
                        UnlockUtil.saveLock(UnlockUtil.LOCK.FINGERPRINT)
                        GesturePwdUtil.clearGesturePwd(AppModule.provideContext())
                        UnlockUtil.setLeaveTime(AppModule.provideContext())
                        SafeCenterActivity.jump(SafeCenterEvent("on_fingerprint"))
                        toast(getString(R.string.open_fingerprint_success))
                    }
                    "off" -> {
                        UnlockUtil.clearLock(AppModule.provideContext())
                        SafeCenterActivity.jump(SafeCenterEvent("off_fingerprint"))
                        toast(getString(R.string.close_fingerprint_success))
                    }
                }
            }

            // Every miss shows the retry message. With MAX_FINGERPRINT_VERIFY_TIMES at 5,
            // availableTimes should reach 0 on the fifth miss, and the user is then sent to a
            // forced login.
            override fun onNotMatch(availableTimes: Int) {
                binding.txErrorRemind.visibility = View.VISIBLE
                binding.txErrorRemind.text = getString(R.string.fingerprint_try_again)
                logD(TAG, "availableTimes = $availableTimes")
                if (availableTimes <= 0) {
                    toast(getString(R.string.fingerprint_error_tips), Toast.LENGTH_LONG)
                    forceLogin()
                }
            }

            // If the device is locked in "on" or "off" mode, a dialog is shown and the method
            // returns. In every other case a toast picked by mode appears (none for "on") and a
            // forced login follows.
            override fun onFailed(isDeviceLocked: Boolean) {
                logD(TAG, "onFailed")
                if (isDeviceLocked) {
                    if (mBusiness == "on") {
                        showDeviceLockedDialog()
                        return
                    } else if (mBusiness == "off") {
                        showDeviceLockedDialog()
                        return
                    }
                }
                if (mBusiness == "off") {
                    toast(getString(R.string.fingerprint_error_system), Toast.LENGTH_LONG)
                } else if (mBusiness == "unlock") {
                    toast(if (isDeviceLocked) getString(R.string.fingerprint_error_tips) else getString(R.string.fingerprint_error_system), Toast.LENGTH_LONG)
                }
                forceLogin()
            }

            // In "on" and "off" mode this shows the locked dialog. In any other mode it toasts in
            // "unlock" mode and then forces a login.
            override fun onStartFailedByDeviceLocked() {
                logD(TAG, "onStartFailedByDeviceLocked")
                if (mBusiness == "on") {
                    showDeviceLockedDialog()
                } else if (mBusiness == "off") {
                    showDeviceLockedDialog()
                } else {
                    if (mBusiness == "off") {
                        toast(getString(R.string.fingerprint_error_system), Toast.LENGTH_LONG)
                    } else if (mBusiness == "unlock") {
                        toast(getString(R.string.fingerprint_error_tips), Toast.LENGTH_LONG)
                    }
                    forceLogin()
                }
            }
        })
    }

    /**
     * The unlock screen ignores close; the other modes show a tip and finish.
     */
    override fun onCloseClick() {
        if (mBusiness != "unlock") {
            toast(getString(R.string.close_fingerprint_identify_tips))
            finish()
        }
    }

    /**
     * Back is always consumed, so in unlock mode the key does nothing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBusiness != "unlock") {
                toast(getString(R.string.close_fingerprint_identify_tips))
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Scanning is cancelled while paused and resumed in onResume, so the sensor is only listened
     * to while the screen is in front.
     */
    override fun onPause() {
        super.onPause()
        mFingerprintIdentify?.cancelIdentify()
    }

    override fun onResume() {
        super.onResume()
        mFingerprintIdentify?.resumeIdentify()
    }

    /**
     * The instance is cancelled and dropped so no callback reaches a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mFingerprintIdentify?.cancelIdentify()
        mFingerprintIdentify = null
    }

    /**
     * Differs from forceLogin only by passing false, which lets launchMainActivity clear the lock
     * in "off" mode.
     */
    private fun login() {
        forceLogin(false)
    }

    private fun forceLogin(force: Boolean = true) {
        launchMainActivity(force)
    }

    private fun initFingerprint() {
        mFingerprintIdentify = FingerprintIdentify(AppModule.provideContext())
        mFingerprintIdentify?.apply {
            setSupportAndroidL(true)
            // Exceptions reported by the library are shown to the user only as a toast of their
            // message.
            setExceptionListener { e -> toast(e.message) }
            init()
        }
    }

    /**
     * mainUserId and id are read before clearUserInfo wipes the user. startActivities opens
     * MainActivity on tab 0 with CLEAR_TOP and puts LoginActivity above it. The login screen gets
     * the mode and the main user id.
     */
    private fun launchMainActivity(needClearMainUserId: Boolean) {
        val homeIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("tabChecked", 0)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        val pos = UserInfoManager.mainUserId
        val loginIntent = Intent(this, LoginActivity::class.java).apply {
            putExtra("business", mBusiness)
            putExtra("userId", pos)
        }

        val id: String = UserInfoManager.id
        // Only a non-forced login from "off" mode clears the lock stored for the main user id.
        if (mBusiness == "off" && !needClearMainUserId) {
            UnlockUtil.clearLock(this, pos)
        }
        UserInfoManager.clearUserInfo(AppModule.provideContext())
        EventBus.getDefault().post(UserStatusEvent(1, id))
        startActivities(arrayOf(homeIntent, loginIntent))
    }

    /**
     * The dialog cannot be cancelled and has a single button, which finishes this screen.
     */
    private fun showDeviceLockedDialog() {
        CommonConfirmDialogFragment.Builder(this@UnlockByFingerprintActivity)
                .setContent(getString(R.string.fingerprint_error_lock)).setPositive(getString(R.string.got_it))
                .setCancelable(false)
                .setNegativeVisibility(View.GONE)
                .setOnPositiveClickListener {
                    finish()
                }
                .build()
                .show(supportFragmentManager)
    }
}
