/*
 * A horizontal scroll view that ignores touch unless selfScrollEnabled is true, with its scroll
 * bar and over-scroll effect turned off.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * 默认不自行处理触摸；[selfScrollEnabled] 为 true 时才响应滑动。
 */
class LockedHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    var selfScrollEnabled: Boolean = false

    init {
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
    }

    /**
     * When disabled it neither intercepts nor consumes touches, so the gesture is left to parent
     * views.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        if (selfScrollEnabled) super.onInterceptTouchEvent(ev) else false

    override fun onTouchEvent(ev: MotionEvent): Boolean =
        if (selfScrollEnabled) super.onTouchEvent(ev) else false
}
