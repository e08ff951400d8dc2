/*
 * A two-option toggle view that switches a miner's hashrate chart between the "hour" and "day"
 * intervals and shows the 1-hour and 1-day hashrate values under each option. It inflates its
 * layout into itself and handles clicks on both option containers itself. When a click changes the
 * selection, it restyles both options and passes the new interval string to a callback. That
 * callback must be set with setOnIntervalClickListener before the first click that changes the
 * selection. The selection starts as "hour".
 */
package com.dallavan.pool.main.miner.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutChartIntervalMinerDetailBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil

class ChartIntervalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Invoked with "hour" or "day" only when the selection actually changes; being lateinit, a
     * changing click before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mOnIntervalClickListener: (interval: String) -> Unit
    /**
     * Current selection, starting at "hour", so a first click on the 1-hour option does nothing;
     * only the onClick branches change it.
     */
    private var mInterval = "hour"
    /**
     * Passing attachToParent as true adds the inflated children directly to this LinearLayout.
     */
    private val mBinding = LayoutChartIntervalMinerDetailBinding.inflate(LayoutInflater.from(context), this,true)
    init {
        mBinding.llHashrate1hour.setOnClickListener(this)
        mBinding.llHashrate1day.setOnClickListener(this)
    }
    override fun onClick(v: View) {
        // Clicks that ClickUtils.isFastClick rejects are dropped before any state changes.
        if (ClickUtils.isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.llHashrate1hour -> {
                // Clicking the option that is already selected returns early, so the listener is
                // not invoked again and the host does not reload anything.
                if (mInterval == "hour") {
                    return
                }
                mInterval = "hour"
                //更新UI
                mBinding.llHashrate1hour.setBackgroundResource(R.drawable.bg_main_3ee0d9_border)
                // Resource id 0 removes the background from the option that is no longer selected.
                mBinding.llHashrate1day.setBackgroundResource(0)
                mBinding.txHashrate1hourTitle.setTextColor(ContextCompat.getColor(context, R.color.color_3ee0d9))
                mBinding.txHashrate1dayTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
                mBinding.txHashrate1hour.setTextColor(ContextCompat.getColor(context, R.color.color_3ee0d9))
                mBinding.txHashrate1day.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
                // State and styling are updated before the callback runs, so the listener sees the
                // new interval.
                mOnIntervalClickListener.invoke(mInterval)
            }
            R.id.llHashrate1day -> {
                if (mInterval == "day") {
                    return
                }
                mInterval = "day"
                //更新UI
                mBinding.llHashrate1hour.setBackgroundResource(0)
                mBinding.llHashrate1day.setBackgroundResource(R.drawable.bg_main_3ee0d9_border)
                mBinding.txHashrate1hourTitle.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
                mBinding.txHashrate1dayTitle.setTextColor(ContextCompat.getColor(context, R.color.color_3ee0d9))
                mBinding.txHashrate1hour.setTextColor(ContextCompat.getColor(context, R.color.color_ffffff))
                mBinding.txHashrate1day.setTextColor(ContextCompat.getColor(context, R.color.color_3ee0d9))
                mOnIntervalClickListener.invoke(mInterval)
            }
            else -> {
            }
        }
    }
   /**
     * hour 1 小时算力值
     * day 1 天算力值
     */
    fun setData(coin: String, hour: String, day: String) {
        // Both values are formatted for the given coin with 3 as the last argument; only the text
        // changes and the selection styling is left as it is.
        mBinding.txHashrate1hour.text = HashRateFormatUtil.hashRateAndUnit5(coin, hour, 3)
        mBinding.txHashrate1day.text = HashRateFormatUtil.hashRateAndUnit5(coin, day, 3)
    }

    fun setOnIntervalClickListener(onIntervalClickListener: (interval: String) -> Unit) {
        mOnIntervalClickListener = onIntervalClickListener
    }
}
