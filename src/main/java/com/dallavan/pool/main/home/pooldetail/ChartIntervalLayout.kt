/*
 * Two-option selector for chart data, whole-network hashrate versus pool hashrate, that also
 * displays both formatted values. A click on either row restyles both rows: the chosen row gets
 * the highlight background and color_text_1 text, and the other gets no background and
 * color_text_0 text. It then reports "pool" or "net" to the registered listener. The current
 * choice lives in mInterval, which both click branches read and write, so clicking the row that is
 * already selected does nothing.
 */
package com.dallavan.pool.main.home.pooldetail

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

/**
 * 图表数据切换：全网算力 / 矿池算力
 * @property mOnIntervalClickListener 数据切换选择回调
 */
class ChartIntervalLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val mBinding =
        LayoutChartIntervalPoolDetailBinding.inflate(LayoutInflater.from(getContext()), this, true)
    /**
     * Assigned through setOnIntervalClickListener. It must be set before the user switches
     * options, or the invoke in onClick throws because the lateinit property is uninitialized.
     */
    private lateinit var mOnIntervalClickListener: ((interval: String) -> Unit)
    /**
     * Only ever "net" or "pool". It starts as "net", so clicks on the whole-network row are
     * ignored until pool has been chosen.
     */
    private var mInterval: String = "net"

    init {
        mBinding.llHashrateWholeNet.setOnClickListener(this)
        mBinding.llHashratePool.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks that ClickUtils.isFastClick flags are dropped before any state changes.
        if (ClickUtils.isFastClick(v)) return
        when (v.id) {
            R.id.ll_hashrate_pool -> {
                if (mInterval == "pool") return
                mInterval = "pool"
                // Resource id 0 removes the background from the row being deselected.
                mBinding.llHashrateWholeNet.setBackgroundResource(0)
                mBinding.llHashratePool.setBackgroundResource(R.drawable.bg_chart_interval_net)
                mBinding.txHashrateWholeNetTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_0
                    )
                )

                mBinding.txHashratePoolTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_1
                    )
                )

                mBinding.txHashrateWholeNet.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_0
                    )
                )

                mBinding.txHashratePool.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_1
                    )
                )
                // The callback runs after the restyle, so the listener is notified once the new
                // selection is already shown.
                mOnIntervalClickListener.invoke("pool")
            }
            R.id.ll_hashrate_whole_net -> {
                if (mInterval == "net") return
                mInterval = "net"
                mBinding.llHashrateWholeNet.setBackgroundResource(R.drawable.bg_chart_interval_net)
                mBinding.llHashratePool.setBackgroundResource(0)

                mBinding.txHashrateWholeNetTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_1
                    )
                )

                mBinding.txHashratePoolTitle.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_0
                    )
                )

                mBinding.txHashrateWholeNet.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_1
                    )
                )

                mBinding.txHashratePool.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_text_0
                    )
                )
                // mInterval is "net" at this point, matching the literal "pool" passed in the
                // other branch.
                mOnIntervalClickListener.invoke(mInterval)
            }
        }
    }

    /**
     * Both values go through HashRateFormatUtil.hashRateAndUnit5 with the same coin and the
     * argument 2, so each text holds the helper's output rather than the raw string.
     */
    fun setData(coin: String, wholeNet: String, pool: String) {
        val wholeNetHashrate = HashRateFormatUtil.hashRateAndUnit5(coin, wholeNet, 2)
        mBinding.txHashrateWholeNet.text = wholeNetHashrate
        val poolHashrate = HashRateFormatUtil.hashRateAndUnit5(coin, pool, 2)
        mBinding.txHashratePool.text = poolHashrate
    }

    fun setOnIntervalClickListener(onIntervalClickListener: ((interval: String) -> Unit)) {
        mOnIntervalClickListener = onIntervalClickListener
    }

}
