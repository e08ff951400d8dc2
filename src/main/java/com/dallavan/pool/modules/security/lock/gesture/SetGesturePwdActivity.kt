/*
 * Asks the user to draw a pattern twice and makes it the gesture lock when both drawings match.
 * onPatternDetected moves mUiStage from Introduction to NeedToConfirm after the first valid
 * drawing, then to ChoiceConfirmed or ConfirmWrong on the second. On success it clears the
 * fingerprint lock, saves the pattern string through UnlockUtil, records the leave time and closes
 * the screen. updateStage keeps the prompt text and grid input in step with the stage.
 */
package com.dallavan.pool.modules.security.lock.gesture

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.ActivitySetGesturePwdBinding
import com.dallavan.pool.modules.security.lock.UnlockUtil
import com.dallavan.pool.modules.security.lock.fingerprint.FingerprintUtil
import com.dallavan.pool.utils.ClickUtils
import kotlinx.coroutines.delay

/**
 * 设置手势密码：画两次相同的图案后保存为当前账号的手势锁
 */
class SetGesturePwdActivity : BaseGesturePwdActivity<ActivitySetGesturePwdBinding>() {
    /**
     * Holds the first drawing as a string. A wrong confirmation keeps it, so the user retries
     * against the same pattern.
     */
    private var mFirstPattern: String? = null

    companion object {
        fun forward(context: Context) {
            context.startActivity(Intent(context, SetGesturePwdActivity::class.java))
        }
    }

    override fun initViews() {
        super.initViews()
        binding.viewCommonTitleBar.imgBarClose.visibility = View.VISIBLE
        binding.viewCommonTitleBar.imgBarClose.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            finish()
        }
        updateStage(Stage.Introduction)
    }

    override fun onPatternDetected(pattern: List<LockPatternView.PatternCell>?) {
        if (pattern == null) return
        // Patterns under 4 cells are refused at either step.
        if (pattern.size < 4) {
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
            updateStage(Stage.ChoiceTooShort)
            delayClear()
            return
        }
        val pwd = LockPatternUtils.patternToString(pattern)
        when (mUiStage) {
            // A too-short drawing during confirmation also sets ChoiceTooShort, so the next valid
            // drawing is taken as a new first pattern and replaces mFirstPattern.
            Stage.Introduction, Stage.ChoiceTooShort -> {
                mFirstPattern = pwd
                updateStage(Stage.NeedToConfirm)
                delayClear()
            }
            Stage.NeedToConfirm, Stage.ConfirmWrong -> {
                if (pwd == mFirstPattern) {
                    updateStage(Stage.ChoiceConfirmed)
                    // The gesture lock replaces a fingerprint lock (SafeCenter asked first).
                    FingerprintUtil.clearFingerprint(AppModule.provideContext())
                    UnlockUtil.saveLock(UnlockUtil.LOCK.GESTURE, pwd)
                    UnlockUtil.setLeaveTime(AppModule.provideContext())
                    toast(getString(R.string.gesture_consistent))
                    finish()
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong)
                    updateStage(Stage.ConfirmWrong)
                    delayClear()
                }
            }
            else -> {}
        }
    }

    private fun updateStage(stage: Stage) {
        mUiStage = stage
        // Error stages write their message to the error line and leave the normal prompt's text as
        // it was.
        val wrong = stage == Stage.ChoiceTooShort || stage == Stage.ConfirmWrong
        binding.txGesturePwdErrorRemind.visibility = if (wrong) View.VISIBLE else View.GONE
        if (wrong) {
            binding.txGesturePwdErrorRemind.setText(stage.headerMessage)
        } else {
            binding.txGesturePwdRemind.setText(stage.headerMessage)
        }
        if (stage.patternEnabled) mLockPatternView.enableInput() else mLockPatternView.disableInput()
    }

    private fun delayClear() {
        // The drawn pattern stays visible for 200 ms before it is cleared.
        lifecycleScope.launchWhenCreated {
            delay(200L)
            mLockPatternView.clearPattern()
        }
    }
}
