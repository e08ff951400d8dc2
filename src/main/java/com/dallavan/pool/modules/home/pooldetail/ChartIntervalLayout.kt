/*
 * Two-option toggle between whole-network and pool hash rate, each panel showing a formatted rate.
 * A click on the unselected panel swaps the highlight background and the white versus main text
 * colours, records the choice in mInterval and passes "pool" or "net" to the callback. Clicks on
 * the already selected panel, and fast repeats, are ignored. setData fills both rate texts.
 * setOnIntervalClickListener must be called before any click that changes the selection, since the
 * lateinit callback otherwise throws when invoked.
 */
package com.dallavan.pool.modules.home.pooldetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.databinding.LayoutChartIntervalPoolDetailBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.HashRateFormatUtil

class ChartIntervalLayout : LinearLayout, View.OnClickListener {
    private val mBinding: LayoutChartIntervalPoolDetailBinding
    /**
     * Starts as "net", so the whole-network panel counts as selected at first and a first tap on
     * it does nothing.
     */
    private var mInterval = "net"
    private lateinit var mOnIntervalClickListener: (String) -> Unit

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context, attrs, defStyleAttr
    ) {
        mBinding = LayoutChartIntervalPoolDetailBinding.inflate(LayoutInflater.from(getContext()), this, true)
        mBinding.llHashrateWholeNet.setOnClickListener(this)
        mBinding.llHashratePool.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The fast-click check runs before the id switch, so a rapid second tap on either panel is
        // dropped.
        if (ClickUtils.isFastClick(v)) return
        when (v.id) {
            R.id.ll_hashrate_pool -> {
                // Returning early keeps the callback from firing when the selection would not
                // change.
                if(mInterval == "pool") return
                mInterval = "pool"
                // Resource 0 removes the highlight drawable from the panel being deselected.
                mBinding.llHashrateWholeNet.setBackgroundResource(0)
                mBinding.llHashratePool.setBackgroundResource(R.drawable.bg_shape_hashrate_interval_selectable)
                mBinding.txHashrateWholeNetTitle.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_main_text)
                )
                mBinding.txHashratePoolTitle.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_white)
                )
                mBinding.txHashrateWholeNet.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_main_text)
                )
                mBinding.txHashratePool.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_white)
                )
                mOnIntervalClickListener.invoke("pool")
            }
            R.id.ll_hashrate_whole_net -> {
                if(mInterval == "net") return
                mInterval = "net"
                mBinding.llHashrateWholeNet.setBackgroundResource(R.drawable.bg_shape_hashrate_interval_selectable)
                mBinding.llHashratePool.setBackgroundResource(0)
                mBinding.txHashrateWholeNetTitle.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_white)
                )
                mBinding.txHashratePoolTitle.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_main_text)
                )
                mBinding.txHashrateWholeNet.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_white)
                )
                mBinding.txHashratePool.setTextColor(
                    ContextCompat.getColor(getContext(), R.color.color_main_text)
                )
                // mInterval was just set to "net", so this passes the same literal the pool branch
                // passes for its own value.
                mOnIntervalClickListener.invoke(mInterval)
            }
        }
    }

    fun setData(coin: String, wholeNet: String, pool: String) {
        // Both values go through the same formatter with the same coin and 2 as the last argument,
        // so the two panels format alike.
        mBinding.txHashrateWholeNet.text =
            HashRateFormatUtil.hashRateAndUnit5(coin, wholeNet, 2)
        mBinding.txHashratePool.text = HashRateFormatUtil.hashRateAndUnit5(coin, pool, 2)
    }

    fun setOnIntervalClickListener(onIntervalClickListener: (String) -> Unit) {
        mOnIntervalClickListener = onIntervalClickListener
    }
}
