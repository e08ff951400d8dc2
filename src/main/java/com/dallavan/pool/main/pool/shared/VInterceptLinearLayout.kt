package com.dallavan.pool.main.pool.shared

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.dallavan.pool.core.common.log.Logger

class VInterceptLinearLayout : LinearLayout {
    private var mStartY: Float = 0f
    private var mTouchSlop = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    var mIntercept: Boolean = true

    companion object {
        private const val TAG = "VInterceptLinearLayout"
    }

    /**
     * Takes over an upward drag: a MOVE more than the touch slop above the DOWN point while mIntercept is true returns
     * true, so the children get a cancel and this layout's onTouchEvent gets the rest of the
     * gesture. Downward or sideways moves still reach the children.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                ev?.let {
                    val ss = it.getY()
                    if (mStartY - ss > mTouchSlop && mIntercept) {
                        Logger.d(
                            TAG,
                            "Intercept"
                        )
                        return true
                    }
                }
            }
            MotionEvent.ACTION_DOWN -> {
                ev?.let {
                    // Each MOVE is compared against this Y, so it must be recorded on DOWN before
                    // any MOVE of the same gesture arrives.
                    mStartY = it.getY()
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
