/*
 * Provides a vertical LinearLayout that takes a touch gesture away from its children once the
 * finger moves upward by more than the system touch slop, but only while mIntercept is true. The
 * start point is recorded on each down event. Each later move is compared against that point.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.dallavan.pool.core.common.log.Logger

/**
 * 竖向LinearLayout拦截事件
 */
class VInterceptLinearLayout : LinearLayout {

    companion object {
        private const val TAG = "VInterceptLinearLayout"
    }

    /**
     * Holds the pixel distance a move must exceed to count as a drag. The attribute constructors
     * set it, and the one-argument constructor delegates to them.
     */
    private var mTouchSlop = 0
    private var mStartY = 0f
    /**
     * When false, upward drags are not claimed here and the default handling decides.
     */
    var mIntercept = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        var intercept = false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                mStartY = ev.y
            }

            MotionEvent.ACTION_MOVE -> {
                // An upward movement beyond the touch slop takes the gesture from the children.
                if (mStartY - ev.y > mTouchSlop && mIntercept) {
                    intercept = true
                    Logger.d(TAG, "Intercept")
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            }
        }
        // Example: start y 500, slop 16 and current y 480 give 20 > 16, so the gesture is
        // intercepted. A downward move gives a negative difference and never intercepts here.
        return intercept || super.onInterceptTouchEvent(ev)

    }
}
