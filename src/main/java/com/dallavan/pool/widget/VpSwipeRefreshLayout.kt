/*
 * Lets a swipe-to-refresh container share gestures with horizontally scrolling children. Once a
 * gesture has moved sideways by more than the touch slop and by more than it moved vertically, the
 * layout stops intercepting until the gesture ends; in every other case SwipeRefreshLayout
 * decides.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 横向滑动超过触摸阈值时不拦截事件，避免与嵌套的 ViewPager 等横向滑动冲突
 */
class VpSwipeRefreshLayout : SwipeRefreshLayout {
    private var mStartX: Float = 0.0f
    private var mStartY: Float = 0.0f
    /**
     * Set once a gesture is judged horizontal and cleared on the next down, up or cancel, so later
     * moves skip the distance check.
     */
    private var mIsVpDragger: Boolean = false
    private val mTouchSlop: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context,
        attrs
    ) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartY = ev.y
                mStartX = ev.x
                mIsVpDragger = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (mIsVpDragger) return false
                val endY = ev.y
                val endX = ev.x
                val distanceX = Math.abs(endX - mStartX)
                val distanceY = Math.abs(endY - mStartY)
                // With a slop of 8px, a move of 20px sideways and 5px down returns false and
                // leaves the gesture to the child.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    mIsVpDragger = true
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL -> mIsVpDragger = false
            MotionEvent.ACTION_UP -> mIsVpDragger = false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
