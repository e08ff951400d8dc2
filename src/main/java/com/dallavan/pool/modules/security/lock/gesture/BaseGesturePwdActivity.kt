/*
 * Shared base for gesture-pattern screens: it finds the pattern view in the subclass layout,
 * listens for a completed pattern and hands it to the subclass through onPatternDetected. The
 * Stage enum pairs each step of setting a pattern with a header text, left and right button modes
 * and whether drawing is allowed. Three stages, HelpScreen, FirstChoiceValid and ChoiceConfirmed,
 * switch drawing off, and every stage passes -1 as its footer. initViews wires the view while
 * initDatas creates mLockPatternUtils, so a subclass that overrides either should call through to
 * keep both set.
 */
package com.dallavan.pool.modules.security.lock.gesture

import androidx.viewbinding.ViewBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity

/**
 * 手势密码基类
 */
abstract class BaseGesturePwdActivity<VB : ViewBinding> : BaseBindingActivity<VB>() {

    lateinit var mLockPatternView: LockPatternView
    private lateinit var mLockPatternUtils: LockPatternUtils

    /**
     * JvmField makes mUiStage a plain protected field for Java subclasses. It starts at
     * Introduction, where drawing is enabled and the right button is disabled.
     */
    @kotlin.jvm.JvmField
    protected var mUiStage = Stage.Introduction

    override fun initViews() {
        // The unlock layout names the view lock_pattern_view, the set layout lockPatternView.
        mLockPatternView = findViewById(R.id.lock_pattern_view) ?: findViewById(R.id.lockPatternView)
        mLockPatternView.setOnPatternListener(object : LockPatternView.OnPatternListener {
            override fun onPatternStart() {}
            override fun onPatternCleared() {}
            override fun onPatternCellAdded(pattern: List<LockPatternView.PatternCell>) {}
            // Only a finished pattern is passed on. Start, clear and per-cell events are ignored.
            override fun onPatternDetected(pattern: List<LockPatternView.PatternCell>?) {
                this@BaseGesturePwdActivity.onPatternDetected(pattern)
            }
        })
    }

    override fun initDatas() {
        mLockPatternUtils = LockPatternUtils(this)
    }

    /**
     * The pattern may be null, so implementations must handle that case.
     */
    abstract fun onPatternDetected(pattern: List<LockPatternView.PatternCell>?)

    override fun isNeedLock(): Boolean = false

    companion object {
        /**
         * -1 marks the absence of a string resource.
         */
        private const val ID_EMPTY_MESSAGE = -1
    }

    /**
     * The states of the left button.
     */
    enum class LeftButtonMode(
        val text: Int, val enabled: Boolean
    ) {
        /**
         * Each label comes as an enabled and a disabled pair sharing one string, so only the
         * enabled flag differs.
         */
        Cancel(android.R.string.cancel, true),
        CancelDisabled(android.R.string.cancel, false),
        Retry(R.string.gesture_retry, true),
        RetryDisabled(R.string.gesture_retry, false),
        /**
         * Gone carries ID_EMPTY_MESSAGE as its text, so code that shows the button must check for
         * -1 before resolving the resource.
         */
        Gone(ID_EMPTY_MESSAGE, false)
    }

    /**
     * The states of the right button.
     */
    enum class RightButtonMode(
        val text: Int, val enabled: Boolean
    ) {
        Continue(R.string.gesture_continue, true),
        ContinueDisabled(R.string.gesture_continue, false),
        Confirm(R.string.gesture_confirm, true),
        ConfirmDisabled(R.string.gesture_confirm, false),
        /**
         * Ok is the only right mode with no disabled twin; HelpScreen uses it.
         */
        Ok(android.R.string.ok, true)
    }

    /**
     * 当前状态
     */
    enum class Stage(
        val headerMessage: Int,
        val leftMode: LeftButtonMode,
        val rightMode: RightButtonMode,
        val footerMessage: Int, val patternEnabled: Boolean
    ) {
        // 介绍
        Introduction(R.string.gesture_settings_intro, LeftButtonMode.Cancel, RightButtonMode.ContinueDisabled, -1, true),
        // 帮助
        HelpScreen(R.string.gesture_settings_help, LeftButtonMode.Gone, RightButtonMode.Ok, -1, false),
        //画的时候出现错误提示
        ChoiceTooShort(R.string.gesture_too_short, LeftButtonMode.Retry, RightButtonMode.ContinueDisabled, -1, true),
        //开始画
        FirstChoiceValid(R.string.gesture_create_clear_or_continue, LeftButtonMode.Retry, RightButtonMode.Continue, -1, false),
        //第一次画后如果继续表示需要再画一次
        NeedToConfirm(R.string.gesture_restart_confirm, LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled, -1, true),
        //确认时根前两次不一致
        ConfirmWrong(R.string.gesture_no_consistent, LeftButtonMode.Cancel, RightButtonMode.ConfirmDisabled, -1, true),
        //确认时和第一次一致
        ChoiceConfirmed(R.string.gesture_consistent, LeftButtonMode.Cancel, RightButtonMode.Confirm, -1, false)
    }
}
