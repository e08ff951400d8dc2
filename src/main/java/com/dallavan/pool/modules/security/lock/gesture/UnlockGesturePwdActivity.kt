/*
 * Checks a drawn gesture against the saved one, for either unlocking the app or turning gesture
 * protection off, with the flow chosen by the "business" extra. `forward` packs the extras,
 * `dealIntent` reads them, `initDatas` loads the saved pattern, and `onPatternDetected` accepts
 * the pattern or counts a failure. Repeated failures, or a tap on the link below the pattern, log
 * the user out and open the main screen with the login screen on top.
 */
package com.dallavan.pool.modules.security.lock.gesture

import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.isNightMode
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivityUnlockGesturePwdBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainTabLayout
import com.dallavan.pool.modules.login.LoginActivity
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.utils.ClickUtils
import kotlinx.coroutines.delay

open class UnlockGesturePwdActivity : BaseGesturePwdActivity<ActivityUnlockGesturePwdBinding>() {
    /**
     * Set only in `dealIntent`; `onPause`, `onPatternDetected` and `displayLoginPwdVerify` read
     * it, and reading it before it is set throws because it is lateinit.
     */
    private lateinit var mBusiness: String
    /**
     * Counts only wrong patterns of four or more cells, and is never reset while this activity
     * instance lives.
     */
    private var mFailedCount: Int = 0
    private var mGesturePwdSaved: String? = null
    private var mLastLeaveTime: Long = 0L

    companion object {
        /**
         * The business values handled here are "unlock", "on" and "off"; any other value gets no
         * success action and an empty link text.
         */
        fun forward(context: Context, business: String, lastLeaveTime: Long = 0) {
            val intent = Intent(context, UnlockGesturePwdActivity::class.java)
            intent.putExtra("business", business)
            intent.putExtra("last_leave_time", lastLeaveTime)
            context.startActivity(intent)
        }
    }

    override fun dealIntent() {
        // A missing extra falls back to the unlock flow, and that flow marks an unlock as pending
        // until it succeeds or the user is logged out.
        mBusiness = intent.getStringExtra("business") ?: "unlock"
        mLastLeaveTime = intent.getLongExtra("last_leave_time", 0L)
        if (mBusiness == "unlock") {
            UnlockUtil.unlockPending = true
        }
    }

    override fun initDatas() {
        super.initDatas()
        binding.txAccount.text = UserInfoManager.run {
            if (isHasEmail) emailMasked else mobileMasked
        }
        // Stored as the string form of the pattern, which is why the check compares it with
        // `patternToString` output.
        mGesturePwdSaved = GesturePwdUtil.getGesturePwd(this, UserInfoManager.mainUserId)
    }

    override fun initViews() {
        super.initViews()
        binding.viewCommonTitleBar.viewCommonTitleBar.visibility = View.GONE
        displayLoginPwdVerify()
    }

    override fun initImmersionBar() {
        val init = ImmersionBar.with(this, false)
            .titleBar(R.id.view_common_title_bar, false)
        if (!isNightMode()) {
            init.statusBarDarkFont(true, 0.2f)
        }
        init.init()
    }

    override fun onPause() {
        super.onPause()
        if (UserInfoManager.isLogin) {
            // Leave time is recorded here only for "on" and "off"; the unlock flow records it
            // through `GesturePwdUtil` when the pattern is accepted.
            when(mBusiness) {
                "on", "off" -> {
                    UnlockUtil.setLeaveTime(AppModule.provideContext())
                }
            }
        }
    }

    override fun onPatternDetected(pattern: List<LockPatternView.PatternCell>?) {
        if (pattern == null) return
        // Without a saved gesture there is nothing to compare, so any pattern passes this step and
        // only the length check below applies.
        if (GesturePwdUtil.isGesturePwdExist(this)) {
            logD("GesturePwdSaved", mGesturePwdSaved)
            if (LockPatternUtils.patternToString(pattern) != mGesturePwdSaved) {
                wrongGesturePassword(pattern)
                return
            }
        }
        // This runs after the match, so even a matching pattern shorter than four cells is
        // rejected.
        if (pattern.size < 4) {
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
            shakeMessage(getString(R.string.input_short))
            delayDisplayWrong()
            return
        }
        // "on" has no branch, so an accepted pattern does nothing in that flow.
        when(mBusiness) {
            "unlock" -> {
                UnlockUtil.unlockPending = false
                GesturePwdUtil.setLeaveTime(AppModule.provideContext())
                finish()
            }
            "off" -> {
                GesturePwdUtil.clearGesturePwd(AppModule.provideContext(), UserInfoManager.mainUserId)
                toast(getString(R.string.gesture_pwd_close))
                UnlockUtil.backToSafeCenter()
            }
        }
    }

    /**
     * Back is ignored in every flow except "off", so the unlock screen cannot be dismissed this
     * way.
     */
    override fun onBackClick() {
        when(mBusiness) {
            "off" -> finish()
        }
    }

    private fun wrongGesturePassword(pattern: List<LockPatternView.PatternCell>) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
        if (pattern.size >= 4) {
            mFailedCount++
            // at most 5 failed attempts before a forced re-login
            val time = 5 - mFailedCount
            if (time > 0) {
                shakeMessage(getString(R.string.wrong_gesture_pwd_alter, time.toString()))
            } else {
                toast(getString(R.string.relogin), 1)
                forceLogin()
            }
        } else {
            shakeMessage(getString(R.string.input_short))
        }
        delayDisplayWrong()
    }

    private fun forceLogin() {
        launchMainActivity()
    }

    private fun login() {
        forceLogin()
    }

    /**
     * 密码强制退出登录回到首页，然后弹出登录界面
     */
    private fun launchMainActivity() {
        // `CLEAR_TOP` drops any activities above an existing main screen, and `startActivities`
        // stacks the login screen over main, so leaving login returns to the home tab.
        val intent = Intent(this@UnlockGesturePwdActivity, MainActivity::class.java)
        intent.putExtra("tabChecked", MainTabLayout.POSITION_HOME)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val intentSub = Intent(this, LoginActivity::class.java)
        intentSub.putExtra("business", mBusiness)
        intentSub.putExtra("userId", UserInfoManager.mainUserId)
        // The pending flag is cleared and the user logged out before the new screens start, so the
        // unlock screen is not requested again for a logged-out user.
        UnlockUtil.unlockPending = false
        UserInfoManager.logout()
        startActivities(arrayOf(intent, intentSub))
    }

    private fun delayDisplayWrong() {
        // The coroutine is tied to this activity's lifecycle, so the 200 ms reset of the drawn
        // pattern stops if the activity is destroyed.
        lifecycleScope.launchWhenCreated {
            delay(200L)
            mLockPatternView.clearPattern()
        }
    }

    private fun shakeMessage(message: String) {
        binding.txGesturePwdErrorRemind.visibility = View.VISIBLE
        binding.txGesturePwdErrorRemind.text = message
    }

    private fun displayLoginPwdVerify() {
        val spannableBuilder = SpannableStringBuilder()
        val strStay = getString(R.string.stay)
        // For "on" the closure text is empty, so the clickable span below covers zero characters
        // and nothing is tappable.
        val strClosure = when(mBusiness) {
            "unlock" -> getString(R.string.reLogin)
            "off" -> getString(R.string.cancel)
            else -> ""
        }
        val orangeColor = getEColor(R.color.colorOrange)
        val greenColor = getEColor(R.color.textGreen)
        spannableBuilder.append(strStay + strClosure)
        val clickableSpanLogin = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Guards against double taps, which would start the logout and screen launch
                // twice.
                if (ClickUtils.isFastClick(widget)) return
                when(mBusiness) {
                    "unlock" -> login()
                    "off" -> {
                        // Turning protection off through this link clears the lock entirely and
                        // then sends the user to log in again.
                        UnlockUtil.clearLock(AppModule.provideContext())
                        toast(getString(R.string.change_login_pwd_hint), 1)
                        login()
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }
        }
        // The prefix `[0, strStay.length)` is orange and plain; the rest, up to the end of the
        // text, is green and clickable.
        spannableBuilder.setSpan(clickableSpanLogin, strStay.length, spannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(orangeColor), 0, strStay.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableBuilder.setSpan(ForegroundColorSpan(greenColor), strStay.length, spannableBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.txLoginAgain.run {
            text = spannableBuilder
            // Without `LinkMovementMethod` the `TextView` would not pass taps to the
            // `ClickableSpan`.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = this@UnlockGesturePwdActivity.getEColor(R.color.selectorBg)
        }
    }
}
