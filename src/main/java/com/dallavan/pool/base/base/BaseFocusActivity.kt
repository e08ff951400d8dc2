/*
 * Clears input focus and closes the soft keyboard when a touch lands outside all views returned by
 * getFocusViews, unless it hits a visible mImageBack or mImageClose. dispatchTouchEvent and
 * registerListener add nothing when getFocusViews returns null or empty, so subclasses opt in by
 * overriding it. registerListener also watches the decor view's visible frame height and clears
 * focus when the frame grows by more than 200 px.
 */
package com.dallavan.pool.base.base

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.dallavan.pool.base.extensions.calcScreenLocation
import com.dallavan.pool.utils.KeyBoardUtils

abstract class BaseFocusActivity : BaseActivity() {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val focusViews = getFocusViews()
        if (focusViews.isNullOrEmpty()) {
            return super.dispatchTouchEvent(ev)
        }
        // Raw coordinates are tested against the rects from calcScreenLocation, and a null event
        // falls back to (0, 0).
        val x = ev?.rawX ?: 0f
        val y = ev?.rawY ?: 0f
        var clearFocus = true
        // The loop does not break, so a hit on any one focus view keeps the focus.
        for (view in focusViews) {
            if (view.calcScreenLocation()?.contains(x, y) == true) {
                clearFocus = false
            }
        }
        // Despite its name, this flag is true when the touch hits a visible back or close button,
        // so tapping those does not first drop focus and hide the keyboard.
        var isVisibility = false
        mImageBack?.let {
            if (it.visibility == View.VISIBLE && it.calcScreenLocation()?.contains(x, y) == true) {
                isVisibility = true
            }
        }
        mImageClose?.let {
            if (it.visibility == View.VISIBLE && it.calcScreenLocation()?.contains(x, y) == true) {
                isVisibility = true
            }
        }
        if (clearFocus && !isVisibility) {
            val focusView = currentFocus
            focusView?.clearFocus()
            KeyBoardUtils.closeKeyBoard(focusView, this)
        }
        // The event is always passed on; clearing focus never consumes it.
        return super.dispatchTouchEvent(ev)
    }

    override fun registerListener() {
        super.registerListener()
        val focusViews = getFocusViews()
        if (focusViews.isNullOrEmpty()) {
            return
        }
        val decorView = window.decorView
        val r = Rect()
        // The first layout pass only records a baseline height; later passes compare against it.
        var lastHeight = 0
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(r)
                val h = r.height()
                if (lastHeight == 0) {
                    lastHeight = h
                    return
                }
                // Example: baseline 1800, keyboard opens to 1000, tolerance 800, baseline becomes
                // 1000; closing back to 1800 gives -800 and clears focus. Changes within ±200
                // leave the baseline untouched.
                val tolerance = lastHeight - h
                if (tolerance > 200) {
                    lastHeight = h
                } else if (tolerance < -200) { // 键盘收起
                    currentFocus?.clearFocus()
                    lastHeight = h
                }
            }
        })
    }

    open fun getFocusViews(): List<View>? = null
}
