/*
 * Renders a two-tab selector for a miner's hour and day hashrate, each tab showing a formatted
 * value, and reports which tab the user picks. setData fills both values. A click on the
 * unselected tab swaps the highlight background and text colors between the tabs and passes the
 * new interval string to the listener set through setOnIntervalClickListener. Only a real change
 * of interval reaches the listener; tapping the tab already selected, or tapping too fast, does
 * nothing.
 */
package com.dallavan.pool.modules.miner.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.databinding.LayoutChartIntervalMinerDetailBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil

/**
 * miner detail chart interval selector
 */
class ChartIntervalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Starts as "hour", so a first tap on the hour tab returns early and never notifies the
     * listener.
     */
    private var mInterval: String = "hour"
    /**
     * Being lateinit, it must be assigned through setOnIntervalClickListener before the first
     * click that changes the interval, or invoking it throws.
     */
    private lateinit var mOnIntervalClickListener: ((String) -> Unit)

    /**
     * Inflated with this view as parent and attached, so the two tabs become children of this
     * LinearLayout.
     */
    private val mBinding = LayoutChartIntervalMinerDetailBinding.inflate(
        LayoutInflater.from(context), this, true)

    init {
        mBinding.llHashrate1hour.setOnClickListener(this)
        mBinding.llHashrate1day.setOnClickListener(this)

        val fontScale = resources.configuration.fontScale
        // Above normal font scale, the start and end padding shrink with the square of the scale,
        // down to a floor of 16dp. For example, scale 1.3 gives 64/1.69 ≈ 37.9dp, and scale 2.5
        // gives 10.24dp, which is raised to 16dp; top and bottom padding are kept.
        if (fontScale > 1) {
            val paddingDP = 64f / (fontScale * fontScale)
            val paddingDPL = paddingDP.coerceAtLeast(16f)
            val paddingPX = paddingDPL.dp2px()
            setPaddingRelative(paddingPX, paddingTop, paddingPX, paddingBottom)
        }
    }

    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.ll_hashrate_1hour -> {
                if (mInterval == "hour") {
                    return
                }
                mInterval = "hour"
                // Each branch sets all six styles, so how the tabs look depends only on the new
                // mInterval and not on the earlier state.
                mBinding.llHashrate1hour.setBackgroundResource(R.drawable.shape_round_crowd_tab_bg)
                mBinding.llHashrate1day.setBackgroundResource(0)
                mBinding.txHashrate1hourTitle.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                mBinding.txHashrate1dayTitle.setTextColor(ContextCompat.getColor(context, R.color.color_muted_text))
                mBinding.txHashrate1hour.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                mBinding.txHashrate1day.setTextColor(ContextCompat.getColor(context, R.color.color_muted_text))
                mOnIntervalClickListener.invoke(mInterval)
            }
            R.id.ll_hashrate_1day -> {
                if (mInterval == "day") {
                    return
                }
                mInterval = "day"
                mBinding.llHashrate1hour.setBackgroundResource(0)
                mBinding.llHashrate1day.setBackgroundResource(R.drawable.shape_round_crowd_tab_bg)
                mBinding.txHashrate1hourTitle.setTextColor(ContextCompat.getColor(context, R.color.color_muted_text))
                mBinding.txHashrate1dayTitle.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                mBinding.txHashrate1hour.setTextColor(ContextCompat.getColor(context, R.color.color_muted_text))
                mBinding.txHashrate1day.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                mOnIntervalClickListener.invoke(mInterval)
            }
        }
    }

    fun setData(coin: String, hour: String, day: String) {
        // Both values go through the same formatter with the same coin and the argument 3, so the
        // two tabs read alike.
        val hourData = HashRateFormatUtil.hashRateAndUnit5(coin, hour, 3)
        mBinding.txHashrate1hour.text = hourData

        val dayData = HashRateFormatUtil.hashRateAndUnit5(coin, day, 3)
        mBinding.txHashrate1day.text = dayData
    }

    fun setOnIntervalClickListener(onIntervalClickListener: (String) -> Unit) {
        mOnIntervalClickListener = onIntervalClickListener
    }
}
