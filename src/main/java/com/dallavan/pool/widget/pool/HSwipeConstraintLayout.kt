/*
 * A ConstraintLayout that detects a horizontal swipe over itself or its children and reports its
 * direction through onSwipe. onInterceptTouchEvent records the down point and takes the gesture
 * from children once movement turns mainly horizontal. onTouchEvent then decides on release
 * whether the horizontal distance is far enough to count.
 */
package com.dallavan.pool.widget.pool

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class HSwipeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * With a touch slop of 8 px, a swipe must travel more than 24 px horizontally to fire.
     */
    private val mSwipeThreshold = mTouchSlop * 3

    private var mStartX = 0f
    private var mStartY = 0f
    private var mHorizontalDrag = false

    var onSwipe: ((toLeft: Boolean) -> Unit)? = null

    /**
     * Measures from the ACTION_DOWN point, so a drag is horizontal only past the slop and when it
     * moves more sideways than vertically.
     */
    private fun isHorizontalDrag(ev: MotionEvent): Boolean {
        val dx = abs(ev.x - mStartX)
        val dy = abs(ev.y - mStartY)
        return dx > mTouchSlop && dx > dy
    }

    private fun startHorizontalDrag() {
        mHorizontalDrag = true
        // Stops ancestors, such as a scrolling parent, from taking the rest of this gesture.
        parent?.requestDisallowInterceptTouchEvent(true)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                mHorizontalDrag = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (isHorizontalDrag(ev)) {
                    startHorizontalDrag()
                    // Returning true sends ACTION_CANCEL to the touched child, and later events
                    // come to onTouchEvent.
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mStartX = ev.x
                mStartY = ev.y
                mHorizontalDrag = false
                // Claiming the down keeps later events coming here when no child handles them.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!mHorizontalDrag && isHorizontalDrag(ev)) {
                    startHorizontalDrag()
                }
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // ACTION_CANCEL only resets state and never fires onSwipe.
                if (ev.actionMasked == MotionEvent.ACTION_UP && mHorizontalDrag) {
                    val distanceX = ev.x - mStartX
                    if (abs(distanceX) > mSwipeThreshold) {
                        onSwipe?.invoke(distanceX < 0f) // < 0 向左
                    }
                }
                mHorizontalDrag = false
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(ev)
    }
}
