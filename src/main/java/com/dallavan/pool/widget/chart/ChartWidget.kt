/*
 * Inflates a chart view, a highlight overlay, an x-axis view and left and right y-axis views from
 * one layout, and fills them all from a single ChartData. A highlight from the chart goes both to
 * the overlay and to any registered OnHighlightCallback.
 */
package com.dallavan.pool.widget.chart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.databinding.LayoutChartWidgetBinding

class ChartWidget : LinearLayout {
    private var mOnHighlightCallback: OnHighlightCallback? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnHighlightCallback(callback: OnHighlightCallback?) {
        mOnHighlightCallback = callback
    }

    val mBinding: LayoutChartWidgetBinding

    init {
        // The layout is attached to this view, and since mBinding is assigned here, every method
        // can use it once construction ends.
        mBinding = LayoutChartWidgetBinding.inflate(LayoutInflater.from(context), this, true)
        // The chart must pass non-null chartData and x, because both are unwrapped with !!.
        mBinding.bezierLineChart.setOnHighlightCallback { index, x, chartData ->
            mOnHighlightCallback?.onHighlight(index, chartData!!)
            mBinding.highlightView.onHighlight(index, x!!)
        }
    }

    fun setData(data: ChartData, xAxisData: XAxisData) {
        setData(data, xAxisData, false)
    }

    fun setData(data: ChartData, xAxisData: XAxisData, subZeroAndDot: Boolean) {
        // The highlight view is cleared before any view receives the new data.
        mBinding.highlightView.reset()
        mBinding.bezierLineChart.setChartData(data)
        mBinding.highlightView.setData(data)
        mBinding.xaxisView.setData(xAxisData)
        // The left axis uses the first entity's unit. The right axis below uses the second
        // entity's unit and always gets false for subZeroAndDot.
        mBinding.yaxisLeft.setData(data.getYMax(0), data.entities[0].unit, data.yLeftAxisScale,
                subZeroAndDot, data.getYStep(0))
        when (data.yAxisCount) {
            // INVISIBLE keeps the right axis's layout space, and counts other than 1 and 2 leave
            // its visibility unchanged.
            1 -> mBinding.yaxisRight.visibility = View.INVISIBLE
            2 -> {
                mBinding.yaxisRight.visibility = View.VISIBLE
                mBinding.yaxisRight.setData(data.getYMax(1), data.entities[1].unit, data.yRightAxisScale,
                        false, data.getYStep(1))
            }
        }
    }

    fun clearCustomAnimation() {
        // Does nothing when no animation is attached; otherwise it cancels the animation before
        // detaching it.
        val animation = mBinding.bezierLineChart.animation ?: return
        animation.cancel()
        mBinding.bezierLineChart.clearAnimation()
    }

    interface OnHighlightCallback {
        fun onHighlight(index: Int, chartData: ChartData)
    }
}
