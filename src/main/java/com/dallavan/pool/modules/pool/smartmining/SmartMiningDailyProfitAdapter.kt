/*
 * Shows one row per day of smart-mining profit: date, hash rate with a smaller unit, total and
 * calculated profit, and a percentage rate. The caller supplies the list through setData and must
 * then notify the adapter itself. Each bind stores the row position in the item view's tag, and
 * the click listener set up once per holder reads that tag to report the clicked position.
 */
package com.dallavan.pool.modules.pool.smartmining

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil

class SmartMiningDailyProfitAdapter(private val mContext: Context) :
    RecyclerView.Adapter<SmartMiningDailyProfitAdapter.ViewHolder>() {
    /**
     * Stays null until setData is called; getItemCount then reports 0, so the non-null access in
     * onBindViewHolder is never reached without a list.
     */
    private var data: List<SmartMiningDailyProfitBean.DataBean>? = null
    private var onItemClickListener: OnItemClickListener? = null

    private companion object {
        /**
         * The unit after the hash-rate number is drawn at two thirds of the view's text size, e.g.
         * 15sp text gives a 10sp unit.
         */
        const val UNIT_SIZE_RATIO = 2.0f / 3.0f
    }


    /**
     * Only replaces the list reference; rows refresh only after the caller notifies the adapter,
     * e.g. with notifyDataSetChanged.
     */
    fun setData(data: List<SmartMiningDailyProfitBean.DataBean>?) {
        this.data = data
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return if (data != null) data!!.size else 0
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The position is saved here because the click listener is created once per holder and has
        // to learn which row the holder currently shows.
        viewHolder.itemView.tag = position
        val item = data!![position]
        viewHolder.mTvTime.text = item.date
        val scale = 3

        // Element 0 is the scaled number and element 1 is its unit, formatted for BTC to a scale
        // of 3.
        val valueAndUnit = HashRateFormatUtil.hashRateAndUnit6("BTC", item.hashrate, scale)

        viewHolder.mTvDailyHashrateValue.text = SpannableStringBuilder(valueAndUnit[0]).also {
            // left marks where the space and unit begin, so both spans cover only that tail and
            // never the number.
            val left = it.length
            it.append(" ")
                .append(valueAndUnit[1])
            it.setSpan(RelativeSizeSpan(UNIT_SIZE_RATIO), left, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Forces the default typeface on the unit for both measuring and drawing, so it does
            // not take on the number's font style.
            it.setSpan(object : MetricAffectingSpan() {
                override fun updateDrawState(tp: TextPaint) {
                    tp.typeface = Typeface.DEFAULT
                }

                override fun updateMeasureState(tp: TextPaint) {
                    tp.typeface = Typeface.DEFAULT
                }
            }, left, it.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        viewHolder.mTvDailyTotalProfitValue.text = item.total_profit
        viewHolder.mTvBTCProfitValue.text = item.calc_profit
        // profit_rate is a ratio; multiplying it by 100 at scale 2 turns e.g. 0.0125 into 1.25,
        // which is then shown with a percent sign.
        val increaseRatio = BigDecimalUtil.mul(
            item.profit_rate,
            "100", 2
        )
        viewHolder.mTvIncreaseRatioValue.text = BigDecimalUtil.subZeroAndDot(increaseRatio) + "%"
        viewHolder.mTxTotalProfitTitle.text = mContext.getString(R.string.smart_mining_total_income) + "(BTC)"
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_smart_mining_daily_profit, viewGroup, false)
        val holder = ViewHolder(view)
        // The listener field is read at click time, so a listener set after the holder was created
        // still works, and the click is ignored while it is null.
        holder.itemView.setOnClickListener { clickedView ->
            if (onItemClickListener != null) {
                val position = clickedView.tag as Int
                onItemClickListener!!.onItemClick(position)
            }
        }
        return holder
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mTvTime: TextView = view.findViewById(R.id.tvTime)
        var mTvDailyHashrateValue: TextView = view.findViewById(R.id.tvDailyHashrateValue)
        var mTvDailyTotalProfitValue: TextView = view.findViewById(R.id.tvDailyTotalProfitValue)
        var mTvBTCProfitValue: TextView = view.findViewById(R.id.tvBtcProfitValue)
        var mTvIncreaseRatioValue: TextView = view.findViewById(R.id.tvIncreaseRatioValue)
        var mTxTotalProfitTitle: TextView = view.findViewById(R.id.tvDailyTotalProfitTitle)

    }
}
