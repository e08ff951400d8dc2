/*
 * Keeps taps that arrive within 1.5 seconds of the last accepted one from reaching click handlers.
 * Both isFastClick overloads share lastClickTime, so a click accepted by one also starts the
 * window for the other. The View overload also remembers the last view id. The listeners installed
 * by setOnSingleClickListener and singleClickListener call that overload before forwarding the
 * tap.
 */
package com.dallavan.pool.utils

import android.view.View
import com.dallavan.pool.R

object ClickUtils {

    /**
     * 上次点击的时间
     */
    private var lastClickTime: Long = 0

    /**
     * 连续点击的控件id
     */
    private var lastClickViewId: Int = 0

    /**
     * 连续点击需要间隔的时长
     */
    private const val TIME = 1500L

    @Synchronized
    @JvmStatic
    fun isFastClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isFastClick: Boolean
        // A rejected tap leaves lastClickTime alone, so the window counts from the last accepted
        // tap. For example, with a tap accepted at 0 ms, taps at 1000 and 1400 are dropped and a
        // tap at 1500 is accepted.
        if (currentTime - lastClickTime < TIME) {
            isFastClick = true
        } else {
            lastClickTime = currentTime
            isFastClick = false
        }
        return isFastClick
    }

    /**
     * 在一定的点击间隔内，相同View连续的点击事件时不能正常响应
     */
    @Synchronized
    @JvmStatic
    fun isFastClick(v: View): Boolean {
        val currentTime = System.currentTimeMillis()
        val isFastClick: Boolean
        // A tap on a view with a different id is accepted even inside the window, and it restarts
        // the window for that view.
        if (currentTime - lastClickTime < TIME && lastClickViewId == v.id) {
            isFastClick = true
        } else {
            lastClickTime = currentTime
            lastClickViewId = v.id
            isFastClick = false
        }
        return isFastClick
    }

    fun View.setOnSingleClickListener(l: OnSingleClickListener) {
        // The callback lives in a view tag, so this one shared listener instance can serve every
        // view.
        this.setTag(R.id.onSingleClickListener, l)
        this.setOnClickListener(onClickListener)
    }

    /** The same, called as ClickUtils.setOnSingleClickListener(view) { ... }. */
    @JvmName("setOnSingleClickListenerOn")
    fun setOnSingleClickListener(view: View, l: OnSingleClickListener) = view.setOnSingleClickListener(l)

    private val onClickListener = View.OnClickListener {
        // The callback is read back from the tag stored by setOnSingleClickListener.
        val listener = it.getTag(R.id.onSingleClickListener) as OnSingleClickListener
        if (isFastClick(it)) {
            return@OnClickListener
        }
        listener.onSingleClick(it)
    }

    /**
     * 点击事件统一处理
     */
    private class SingleClickListener(
        private val clickListener: (View) -> Unit
    ) : View.OnClickListener {
        /**
         * Each instance wraps its own lambda, but the throttling state is shared with every other
         * click in the app.
         */
        override fun onClick(v: View) {
            if (isFastClick(v)) {
                return
            }
            clickListener(v)
        }
    }

    fun View.singleClickListener(function: (View) -> Unit) {
        this.setOnClickListener(SingleClickListener(function))
    }
}
