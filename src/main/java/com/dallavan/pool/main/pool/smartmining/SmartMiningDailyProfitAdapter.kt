/*
 * Binds daily profit records into list cards for a RecyclerView. setData stores the caller's list
 * by reference and sends no notification, so the caller must call notifyDataSetChanged after
 * changing it. Binding stores each row's position in its view tag, and the single click listener
 * attached when the row is created reads that tag to report the position to OnItemClickListener.
 */
package com.dallavan.pool.main.pool.smartmining

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil

class SmartMiningDailyProfitAdapter(private val mContext: Context): RecyclerView.Adapter<SmartMiningDailyProfitAdapter.ViewHolder>() {
    /**
     * Null until setData is called; getItemCount treats null as zero rows.
     */
    private var mProfitList: List<SmartMiningDailyProfitBean.DataBean>? = null
        private var mOnItemClickListener: OnItemClickListener? = null

        override fun getItemCount(): Int {
            return if (mProfitList == null) 0 else mProfitList!!.size
        }

        fun setData(list: List<SmartMiningDailyProfitBean.DataBean>?) {
            mProfitList = list
        }

        fun setOnItemClickListener(listener: OnItemClickListener?) {
            mOnItemClickListener = listener
        }

        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            // Refreshed on every bind because recycled views change position. The click listener
            // set in onCreateViewHolder reads it.
            viewHolder.itemView.tag = position
            val bean = mProfitList!![position]
            // date
            viewHolder.mTvTime.text = bean.date
            // 日算力
            val hashRateStr = HashRateFormatUtil.hashRateAndUnit6("BTC", bean.hashrate, 3)
            // hashRateAndUnit6 returns the value at index 0 and the unit at index 1, and each goes
            // into its own view.
            viewHolder.mTvDailyHashrateUnit.text = hashRateStr[1]
            viewHolder.mTvDailyHashrateValue.text = hashRateStr[0]
            // 日总收益
            viewHolder.mTvDailyTotalProfitValue.text = bean.total_profit
            // BTC 日收益
            viewHolder.mTvBTCProfitValue.text = bean.calc_profit
            // 收益增长比率
            val ratio = BigDecimalUtil.mul(bean.profit_rate, "100", 2)
            // profit_rate is scaled by 100 to two decimals and passed through subZeroAndDot before
            // the percent sign is appended.
            viewHolder.mTvIncreaseRatioValue.text = "${BigDecimalUtil.subZeroAndDot(ratio)}%"
            // 日累计收益
            viewHolder.mTxTotalProfitTitle.text = mContext.getString(R.string.total_profit) + "(BTC)"
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val mItemView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_mining_daily_profit_layout, viewGroup, false)
            val viewHolder = ViewHolder(mItemView)
            // Created once per holder, so it reads the position from the tag instead of capturing
            // one.
            mItemView.setOnClickListener { v: View ->
                if (mOnItemClickListener != null) {
                    // The cast depends on onBindViewHolder having set the tag, which happens
                    // before a row is shown and can be clicked.
                    val position = v.tag as Int
                    mOnItemClickListener!!.onItemClick(position)
                }
            }
            return viewHolder
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var mTxTotalProfitTitle: TextView = view.findViewById(R.id.tx_total_profit_title)
            var mTvTime: TextView = view.findViewById(R.id.tv_title_time)
            var mTvDailyHashrateValue: TextView = view.findViewById(R.id.tv_daily_hashrate_value)
            var mTvDailyHashrateUnit: TextView = view.findViewById(R.id.tv_daily_hashrate_unit)
            var mTvDailyTotalProfitValue: TextView = view.findViewById(R.id.tv_daily_total_profit_value)
            var mTvBTCProfitValue: TextView = view.findViewById(R.id.tv_daily_btc_profit_value)
            var mTvIncreaseRatioValue: TextView = view.findViewById(R.id.tv_daily_increase_ratio_value)
        }

        /**
         * Receives the adapter position, which the activity uses to index its own list.
         */
        interface OnItemClickListener {
            fun onItemClick(position: Int)
        }
}
