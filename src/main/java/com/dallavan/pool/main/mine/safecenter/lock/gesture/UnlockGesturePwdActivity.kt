/*
 * Checks a drawn gesture against the one stored for the main user and, depending on the business
 * extra, either lets the user back in ("unlock") or turns the gesture lock off ("off").
 * handleIntent reads the business and leave time from the intent. initializeView binds the text
 * views and builds the clickable re-login line. requestDatas shows the masked account and loads
 * the saved pattern into mGesturePwdSaved, which onPatternDetected compares each drawn gesture
 * against. Wrong gestures of four or more cells count toward a limit of five; reaching it clears
 * the user info and opens MainActivity with LoginActivity on top.
 */
package com.dallavan.pool.main.mine.safecenter.lock.gesture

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
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityUnlockGesturePwdBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.mine.login.LoginActivity
import com.dallavan.pool.main.mine.safecenter.SafeCenterActivity
import com.dallavan.pool.main.mine.safecenter.event.SafeCenterEvent
import com.dallavan.pool.main.mine.safecenter.lock.UnlockUtil
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.event.UserStatusEvent
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

open class UnlockGesturePwdActivity : BaseGesturePwdActivity<ActivityUnlockGesturePwdBinding>() {
    /**
     * Counts wrong gestures of at least four cells and is never reset in this class, so the fifth
     * such failure leaves timesLeft at 0 and triggers forceLogin.
     */
    private var mFailedCount = 0
    private lateinit var mBusiness: String
    private var mLastLeaveTime: Long = 0L
    /**
     * Loaded in requestDatas; onPatternDetected compares the drawn pattern's string form with this
     * value.
     */
    private var mGesturePwdSaved: String? = null
    private var mTxAccount: TextView? = null
    private var mTxGestureError: TextView? = null
    private var mTxLoginAgain: TextView? = null

    companion object {
        /**
         * lastLeaveTime defaults to 0L, the same fallback handleIntent uses when the extra is
         * absent.
         */
        fun forward(context: Context, business: String, lastLeaveTime: Long = 0L) {
            val intent = Intent(context, UnlockGesturePwdActivity::class.java)
            intent.putExtra("business", business)
            intent.putExtra("last_leave_time", lastLeaveTime)
            context.startActivity(intent)
        }
    }

    override fun handleIntent(intent: Intent) {
        // Assigns the lateinit mBusiness; a missing extra becomes "unlock".
        mBusiness = intent.getStringExtra("business") ?: "unlock"
        mLastLeaveTime = intent.getLongExtra("last_leave_time", 0L)
    }

    override fun initializeView() {
        super.initializeView()
        mTxAccount = findViewById(R.id.tx_account)
        mTxGestureError = findViewById(R.id.tx_gesture_error)
        mTxLoginAgain = findViewById(R.id.tx_login_again)
        // Runs after the views are bound because it writes into mTxLoginAgain.
        displayLoginPwdVerify()
    }

    private fun displayLoginPwdVerify() {
        val pre = getString(2131886573)
        // Any business other than "unlock" or "off" gets an empty suffix, so the clickable span
        // below covers zero characters.
        val end = when (mBusiness) {
            "unlock" -> {
                getString(2131886757)
            }
            "off" -> {
                getString(2131887301)
            }
            else -> {
                ""
            }
        }

        val colorBlack = getEColor(this, 2131099648)
        val colorBlue = getEColor(this, 2131099836)
        val ss = SpannableStringBuilder(pre + end).apply {
            // The span runs from pre.length to the end, so only the suffix is clickable. For
            // example, a 10-character prefix and a 6-character suffix make characters 10 to 16
            // clickable and blue, while 0 to 10 stay black.
            setSpan(object : ClickableSpan() {
                override fun onClick(tv: View) {
                    // Repeated fast taps are ignored so the login flow starts only once.
                    if (ClickUtils.isFastClick(tv)) {
                        return
                    }
                    when (mBusiness) {
                        "unlock" -> {
                            login()
                        }
                        "off" -> {
                            // In "off" mode the lock is cleared and a toast is shown before the
                            // same re-login path that "unlock" uses.
                            UnlockUtil.clearLock(AppModule.provideContext())
                            toast(getString(2131886581), Toast.LENGTH_LONG)
                            login()
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Uses the link colour without an underline; the ForegroundColorSpan on the
                    // same range also sets the colour.
                    ds.color = ds.linkColor
                    ds.isUnderlineText = false
                }
            }, pre.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(colorBlack), 0, pre.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(colorBlue), pre.length, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        mTxLoginAgain?.run {
            text = ss
            // ClickableSpan receives taps only when the TextView has a LinkMovementMethod.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = getEColor(this@UnlockGesturePwdActivity, 2131100592)
        }
    }

    private fun login() {
        forceLogin()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is always consumed. Only "off" mode closes the screen, so in other modes back does
        // not leave the lock screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mBusiness == "off") {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPatternDetected(pattern: List<LockPatternView.Cell>?) {
        if (pattern == null) return
        // The comparison happens only when a gesture is stored; otherwise any pattern goes on to
        // the length check.
        if (GesturePwdUtil.isGesturePwdExist(this)) {
            logD("GesturePwdSaved", mGesturePwdSaved)
            if (LockPatternUtils.patternToString(pattern) != mGesturePwdSaved) {
                wrongGesturePassword(pattern)
                return
            }
        }

        // Reached on a match or when nothing is stored. A pattern with fewer than four cells is
        // rejected here without adding to mFailedCount.
        if (pattern.size < 4) {
            mLockPatternView.displayMode = LockPatternView.DisplayMode.Wrong
            shakeMessage(getString(2131886746))
            delayDisplayWrong()
            return
        }

        when {
            mBusiness == "unlock" -> {
                // Records the leave time through GesturePwdUtil before closing the lock screen.
                GesturePwdUtil.setLeaveTime(AppModule.provideContext())
                finish()
            }
            mBusiness == "off" -> {
                // Removes the stored gesture for the main user and sends SafeCenterActivity an
                // "off_gesture_pwd" event.
                GesturePwdUtil.clearGesturePwd(AppModule.provideContext(), UserInfoManager.mainUserId)
                toast(this, getString(2131887048))
                SafeCenterActivity.jump(SafeCenterEvent("off_gesture_pwd"))
            }
        }
    }

    private fun shakeMessage(message: String) {
        mTxGestureError?.run {
            visibility = View.VISIBLE
            text = message
        }
    }

    private fun wrongGesturePassword(pattern: List<LockPatternView.Cell>) {
        mLockPatternView.displayMode = LockPatternView.DisplayMode.Wrong
        // Only patterns of four or more cells count as failures. For example, after three failures
        // timesLeft is 5 − 4 = 1 and the remaining tries are shown; the fifth failure forces
        // login.
        if (pattern.size >= 4) {
            mFailedCount++
            val timesLeft = 5 - mFailedCount
            if (timesLeft > 0) {
                shakeMessage(getString(2131886582, timesLeft.toString()))
            } else {
                toast(getString(2131887525), Toast.LENGTH_LONG)
                forceLogin()
            }
        } else {
            shakeMessage(getString(2131886746))
        }
        delayDisplayWrong()
    }

    private fun delayDisplayWrong() {
        // Runs only while the lifecycle is at least CREATED; after 200 ms it clears the red
        // pattern so the user can draw again.
        lifecycleScope.launchWhenCreated {
            delay(200L)
            mLockPatternView.clearPattern()
        }
    }

    private fun forceLogin() {
        launchMainActivity()
    }

    private fun launchMainActivity() {
        // CLEAR_TOP removes activities above an existing MainActivity; the array order puts
        // LoginActivity on top of it.
        val mainIntent = Intent(this, MainActivity::class.java).apply {
            putExtra("tabChecked", 0)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val loginIntent = Intent(this, LoginActivity::class.java).apply {
            putExtra("business", mBusiness)
            putExtra("userId", UserInfoManager.mainUserId)
        }
        // The id is read before clearUserInfo so the posted UserStatusEvent still carries it.
        val userId = UserInfoManager.id
        UserInfoManager.clearUserInfo(AppModule.provideContext())
        EventBus.getDefault().post(UserStatusEvent(1, userId))
        startActivities(arrayOf(mainIntent, loginIntent))
    }

    override fun onPause() {
        super.onPause()
        // Records the leave time through UnlockUtil only for a logged-in user whose business is
        // "on" or "off".
        if (UserInfoManager.isLogin(AppModule.provideContext())) {
            if (mBusiness == "on" || mBusiness == "off") {
                UnlockUtil.setLeaveTime(AppModule.provideContext())
            }
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        mTxAccount?.run {
            text = if (UserInfoManager.isHasEmail) {
                UserInfoManager.emailMasked
            } else {
                UserInfoManager.mobileMasked
            }
        }
        mGesturePwdSaved = GesturePwdUtil.getGesturePwd(this, UserInfoManager.mainUserId)
    }
}
