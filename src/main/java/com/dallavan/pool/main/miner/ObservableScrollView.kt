/*
 * A horizontal scroll view that passes every scroll change on to one optional listener, after the
 * base class has handled it.
 */
package com.dallavan.pool.main.miner

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/**
 * 可以监听发生滚动的回调scrollView
 *
 */
class ObservableScrollView : HorizontalScrollView {

    /**
     * Only one listener is kept; setting another replaces it.
     */
    private var mOnScrollChangedListener: OnScrollChangedListener? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Called after super, so the view's own scroll handling is done before the listener runs.
        mOnScrollChangedListener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    fun setOnScrollChangedListener(onScrollChangedListener: OnScrollChangedListener) {
        mOnScrollChangedListener = onScrollChangedListener
    }

    interface OnScrollChangedListener {
        fun onScrollChanged(horizontalScrollView: HorizontalScrollView, l: Int, t: Int, oldl: Int, oldt: Int)
    }
}
