/*
 * Lets horizontal child gestures through a pull-to-refresh layout: dispatchTouchEvent tracks each
 * gesture from ACTION_DOWN and sets verticalConfirmed once the move is vertical enough, and
 * onInterceptTouchEvent refuses to intercept moves until then.
 */
package com.dallavan.pool.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * 在 [SwipeRefreshLayout] 之上：只有当手指 **纵向** 位移明显大于 **横向** 位移时，
 * 才把该手势交给 SwipeRefreshLayout，从而放行子 View 的 **水平滑动**。
 */
class HorizontalAwareSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    /** 本手势是否已判定为“纵向为主”，可交给下拉刷新处理 */
    private var verticalConfirmed = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                verticalConfirmed = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!verticalConfirmed) {
                    val dxAbs = abs(ev.x - downX)
                    val dyAbs = abs(ev.y - downY)
                    // Needs vertical travel past the touch slop and at least 1.5 times the
                    // horizontal travel; with dy above the slop, dx 20 and dy 30 confirm (30 >= 20
                    // * 1.5) but dy 25 does not.
                    if (dyAbs > touchSlop && dyAbs >= dxAbs * VERTICAL_BIAS) {
                        verticalConfirmed = true
                    }
                }
            }
        }
        // The state is updated before super so that the intercept check made inside this same
        // dispatch already sees it.
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!verticalConfirmed && ev.actionMasked == MotionEvent.ACTION_MOVE) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    companion object {
        private const val VERTICAL_BIAS = 1.5f
    }
}
