/*
 * Compound view that shows hash rates for three chart intervals and lets the user pick one, stored
 * as the string min, hour or day. A click on an option row updates mInterval, redraws the
 * highlight with applySelection, and reports the new value to the callback. Clicks on the already
 * selected row, and fast repeats, are ignored. setOnIntervalClickListener must be called before
 * any selection change, because the callback is lateinit.
 */
package com.dallavan.pool.modules.pool.pool

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutChartIntervalBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil
import kotlin.jvm.JvmOverloads

class ChartIntervalLayout : LinearLayout, View.OnClickListener {
    /**
     * Starts on the 10-minute option. The initial highlight comes from the layout, because
     * applySelection runs only on a change.
     */
    private var mInterval: String = "min"
    private val mBinding = LayoutChartIntervalBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Unset until setOnIntervalClickListener is called. A selection change before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mOnIntervalClickListener: (String) -> Unit

    /**
     * Property initializers run before this body, so mBinding is already inflated and attached
     * here.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        mBinding.llHashrate10min.setOnClickListener(this)
        mBinding.llHashrate1hour.setOnClickListener(this)
        mBinding.llHashrate1day.setOnClickListener(this)
    }

    fun currentInterval(): String {
        return mInterval
    }

    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) return
        when (v.id) {
            R.id.ll_hashrate_10min -> {
                if (mInterval == "min") return
                mInterval = "min"
                applySelection()
                mOnIntervalClickListener.invoke(mInterval)
            }
            R.id.ll_hashrate_1hour -> {
                if (mInterval == "hour") return
                mInterval = "hour"
                applySelection()
                mOnIntervalClickListener.invoke(mInterval)
            }
            R.id.ll_hashrate_1day -> {
                if (mInterval == "day") return
                mInterval = "day"
                applySelection()
                mOnIntervalClickListener.invoke(mInterval)
            }
            else -> {}
        }
    }

    private fun applySelection() {
        // Resource 0 clears the background, so only the selected row keeps the highlight.
        mBinding.llHashrate10min.setBackgroundResource(if (mInterval == "min") R.drawable.shape_round_20dp_e5f5fd_night else 0)
        mBinding.llHashrate1hour.setBackgroundResource(if (mInterval == "hour") R.drawable.shape_round_20dp_e5f5fd_night else 0)
        mBinding.llHashrate1day.setBackgroundResource(if (mInterval == "day") R.drawable.shape_round_20dp_e5f5fd_night else 0)
    }

    /**
     * Hiding the 10-minute row while it is selected moves the selection to hour through a real
     * click. That click also fires the callback, but only if it passes the fast-click check.
     */
    fun setShowMin(isShow:Boolean){
        mBinding.llHashrate10min.visibility = if (isShow) VISIBLE else GONE
        if (!isShow && mInterval == "min"){
            mBinding.llHashrate1hour.performClick()
        }
    }

    fun setData(coin: String, hashRate10Min: String, hashRate1H: String, hashrate1Day: String) {
        // All three rates go through the same formatter with the same arguments, keyed by coin.
        mBinding.txHashrate10min.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashRate10Min, 3)
        mBinding.txHashrate1hour.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashRate1H, 3)
        mBinding.txHashrate1day.text = HashRateFormatUtil.hashRateAndUnit5(coin, hashrate1Day, 3)
    }

    fun setOnIntervalClickListener(onIntervalClickListener: (String) -> Unit) {
        mOnIntervalClickListener = onIntervalClickListener
    }


}
