/*
 * Compound view of three hashrate tiles (10 min, 1 hour, 1 day) that works as a single-choice
 * interval switch for a chart. setData fills each tile's value text. A tap on a tile restyles all
 * three so that only that tile has the selected background and colours, then reports its key
 * ("min", "hour" or "day") to the listener. The key starts as "min", and tapping the tile that is
 * already selected does nothing. setOnIntervalClickListener must be called before a user can
 * change the interval, because the lateinit listener is invoked on every change.
 */
package com.dallavan.pool.main.pool.pool

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutChartIntervalBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil

class ChartIntervalLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Inflated with attachToRoot set to true, so the tiles become children of this LinearLayout
     * itself.
     */
    private val mBinding: LayoutChartIntervalBinding = LayoutChartIntervalBinding.inflate((LayoutInflater.from(context)),this,true)
    /**
     * Key of the selected interval. Because it starts at "min", a first tap on the 10-minute tile
     * is ignored.
     */
    private var mInterval = "min"
    /**
     * Calling this before setOnIntervalClickListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnIntervalClickListener:(String) -> Unit

    init {
        mBinding.llHashrate10min.setOnClickListener(this)
        mBinding.llHashrate1hour.setOnClickListener(this)
        mBinding.llHashrate1day.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The fast-tap guard runs before the id check, so it covers all three tiles.
        if (ClickUtils.isFastClick(v)) {
            return
        }
        when (v.id) {
            // run is inline, so the return inside it exits onClick itself. This skips both the
            // restyle and the callback when the tile is already selected.
            R.id.ll_hashrate_10min -> run {
                if (mInterval == "min") {
                    return
                }
                mInterval = "min"
                // Only the chosen tile keeps the selected shape; the other two tiles lose their
                // backgrounds.
                mBinding.llHashrate10min.setBackgroundResource(R.drawable.shape_chart_interval_selected)
                mBinding.llHashrate1hour.background=null
                mBinding.llHashrate1day.background=null
                // Both the title and the value text of each tile are recoloured: the selected
                // colour for the chosen tile and the unselect colour for the other two.
                mBinding.txHashrate10minTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mBinding.txHashrate1hourTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1dayTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate10min.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mBinding.txHashrate1day.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1hour.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                // This passes mInterval, which is now "min"; the other branches pass the same key
                // as a literal.
                mOnIntervalClickListener(mInterval)
            }
            R.id.ll_hashrate_1hour -> run {
                // For example, from "min" a tap here sets "hour", highlights the middle tile and
                // reports "hour".
                if (mInterval == "hour") {
                    return
                }
                mInterval = "hour"
                mBinding.llHashrate10min.background=null
                mBinding.llHashrate1hour.setBackgroundResource(R.drawable.shape_chart_interval_selected)
                mBinding.llHashrate1day.background=null
                mBinding.txHashrate10minTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1hourTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mBinding.txHashrate1dayTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate10min.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1hour.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mBinding.txHashrate1day.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mOnIntervalClickListener("hour")
            }
            R.id.ll_hashrate_1day -> run {
                // Same pattern for the day tile: it is ignored when already selected, otherwise it
                // becomes the only highlighted tile and reports "day".
                if (mInterval == "day") {
                    return
                }
                mInterval = "day"
                mBinding.llHashrate10min.background=null
                mBinding.llHashrate1hour.background=null
                mBinding.llHashrate1day.setBackgroundResource(R.drawable.shape_chart_interval_selected)
                mBinding.txHashrate10minTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1hourTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1dayTitle.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mBinding.txHashrate10min.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1hour.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_unselect
                    )
                )
                mBinding.txHashrate1day.setTextColor(
                    ContextCompat.getColor(
                        context, R.color.chart_interval_selected
                    )
                )
                mOnIntervalClickListener("day")
            }
            else ->{}
        }
    }

    /**
     * Each raw string is formatted by hashRateAndUnit5 for the given coin, with 3 as the last
     * argument. Filling the data leaves the selected interval and its styling unchanged.
     */
    fun setData(coin: String, hashRate10Min: String, hashRate1H: String, hashrate1Day: String) {
        mBinding.txHashrate10min.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashRate10Min, 3)
        mBinding.txHashrate1hour.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashRate1H, 3)
        mBinding.txHashrate1day.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashrate1Day, 3)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnIntervalClickListener(onIntervalClickListener: (String) -> Unit) {
        this.mOnIntervalClickListener = onIntervalClickListener
    }
}
