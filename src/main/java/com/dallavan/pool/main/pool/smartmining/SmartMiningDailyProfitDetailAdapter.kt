/*
 * Turns one SmartMiningDailyProfitDetailBean into a list with a summary header at position 0,
 * followed by one row per entry of its detail list. setData stores the bean and its list, and
 * getItemCount, getItemViewType and onBindViewHolder all read those two fields. Content position p
 * therefore maps to detail index p - 1. When attached to a GridLayoutManager, it installs a span
 * lookup so the header fills a whole row. The header shows the date, total profit, formatted
 * hashrate, BTC profit and a percentage rate. Each row shows one coin's hashrate and profit, plus
 * its exchanged BTC income unless the coin is BTC.
 */
package com.dallavan.pool.main.pool.smartmining

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.model.accountmanage.SmartMiningDailyProfitDetailBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.HashRateFormatUtil

class SmartMiningDailyProfitDetailAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Source of the header; while null, the list is empty.
     */
    private var mProfitDetailBean: SmartMiningDailyProfitDetailBean? = null
    /**
     * Detail rows, taken from the bean's detail field in setData.
     */
    private var mDetailList: List<SmartMiningDailyProfitDetailBean.DetailBean?>? = null
    override fun getItemCount(): Int {
        // Examples: no bean gives 0 items; a bean with a null detail list gives 1 (header only);
        // three details give 4.
        return if (mProfitDetailBean == null) 0 else if (mDetailList == null) 1 else mDetailList!!.size + 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            val gridLayoutManager = manager
            // Header spans the full row
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // With the activity's spanCount of 2, the header returns 2 and fills the row,
                    // while each detail item returns 1.
                    return if (getItemViewType(position) == TYPE_HEADER) {
                        gridLayoutManager.spanCount
                    } else 1
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            val headerViewHolder = viewHolder
            // The bean is non-null here because getItemCount returns 0 when it is null, so no
            // header is bound.
            headerViewHolder.mTvTime.text = mProfitDetailBean!!.date
            headerViewHolder.mTvDailyTotalProfitValue.text = mProfitDetailBean!!.total_profit
            headerViewHolder.mTvDailyTotalProfitUnit.text = mProfitDetailBean!!.profit_coin
            val coin = mProfitDetailBean!!.coin
            val hashRate = mProfitDetailBean!!.hashrate
            // coin must be non-null or this throws; the returned array is read as the value at
            // index 0 and the unit at index 1.
            val value = HashRateFormatUtil.hashRateAndUnit6(coin!!, hashRate, 3)
            headerViewHolder.mTvAvgDailyHashrateValue.text = value[0]
            headerViewHolder.mTvAvgDailyHashrateUnit.text = value[1]
            headerViewHolder.mTvBTCProfitValue.text = mProfitDetailBean!!.calc_profit
            headerViewHolder.mTvBTCProfitUnit.text = CoinUtil.COIN_BTC
            // profit_rate is multiplied by 100 for display beside the "%" unit set below; the
            // product then passes through subZeroAndDot before it is shown.
            val increaseRate = BigDecimalUtil.mul(mProfitDetailBean!!.profit_rate, "100", 2)
            val increase = BigDecimalUtil.subZeroAndDot(increaseRate)
            headerViewHolder.mTvIncreaseRatioValue.text = increase
            headerViewHolder.mTvIncreaseRatioUnit.text = "%"
        } else if (viewHolder is ContentViewHolder) {
            val contentViewHolder = viewHolder
            // The header occupies position 0, so the detail index is position - 1. mDetailList is
            // non-null here because content positions only exist when it is.
            val detailBean = mDetailList!![position - 1]
            val coin = detailBean!!.coin
            contentViewHolder.mTvCoin.text = coin
            val value = HashRateFormatUtil.hashRateAndUnit6(coin!!, detailBean.hashrate, 3)
            contentViewHolder.mTvAvgDailyHashrateValue.text = value[0]
            contentViewHolder.mTvAvgDailyHashrateUnit.text = value[1]
            contentViewHolder.mTvDailyTotalProfitValue.text = detailBean.profit
            contentViewHolder.mTvDailyTotalProfitUnit.text = detailBean.coin
            contentViewHolder.mTvExchangeIncomeValue.text = detailBean.exchange_profit
            contentViewHolder.mTvExchangeIncomeUnit.text = CoinUtil.COIN_BTC
            // BTC rows hide the exchange-income views with INVISIBLE, which keeps their space so
            // rows stay aligned. The else branch must restore VISIBLE because holders are recycled
            // between coins.
            if ("BTC" == coin) {
                contentViewHolder.mTvExchangeIncomeTitle.visibility = View.INVISIBLE
                contentViewHolder.mTvExchangeIncomeValue.visibility = View.INVISIBLE
                contentViewHolder.mTvExchangeIncomeUnit.visibility = View.INVISIBLE
            } else {
                contentViewHolder.mTvExchangeIncomeTitle.visibility = View.VISIBLE
                // The title text is built from a resource string formatted with the coin name.
                contentViewHolder.mTvExchangeIncomeTitle.text = mContext.getString(R.string.daily_profit_detail_exchange_income, coin)
                contentViewHolder.mTvExchangeIncomeValue.visibility = View.VISIBLE
                contentViewHolder.mTvExchangeIncomeUnit.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        // The view type comes from getItemViewType, so only position 0 inflates the header layout.
        if (viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_daily_profit_detail_header_item, viewGroup, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.layout_daily_profit_detail_item, viewGroup, false)
            viewHolder = ContentViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_CONTENT
    }

    /**
     * The caller must notify the adapter afterwards. A null bean leaves mDetailList as it was, but
     * the count drops to 0 anyway.
     */
    fun setData(profitDetailBean: SmartMiningDailyProfitDetailBean?) {
        mProfitDetailBean = profitDetailBean
        if (profitDetailBean != null) {
            // A bean whose detail is null clears the list, leaving only the header.
            mDetailList = profitDetailBean.detail
        }
    }

    /**
     * Header views are looked up once per holder; the ids resolve within this holder's own
     * inflated layout.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvTime: TextView = itemView.findViewById(R.id.tv_time)
        val mTvAvgDailyHashrateValue: TextView = itemView.findViewById(R.id.tv_avg_daily_hashrate_value)
        val mTvAvgDailyHashrateUnit: TextView = itemView.findViewById(R.id.tv_avg_daily_hashrate_unit)
        val mTvDailyTotalProfitValue: TextView = itemView.findViewById(R.id.tv_daily_total_profit_value)
        val mTvDailyTotalProfitUnit: TextView = itemView.findViewById(R.id.tv_daily_total_profit_unit)
        val mTvBTCProfitValue: TextView = itemView.findViewById(R.id.tv_btc_profit_value)
        val mTvBTCProfitUnit: TextView = itemView.findViewById(R.id.tv_btc_profit_unit)
        val mTvIncreaseRatioValue: TextView = itemView.findViewById(R.id.tv_increase_ratio_value)
        val mTvIncreaseRatioUnit: TextView = itemView.findViewById(R.id.tv_increase_ratio_unit)

    }

    /**
     * The row layout reuses some of the header's id names, but each holder searches only its own
     * itemView.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvCoin: TextView = itemView.findViewById(R.id.tv_coin_name)
        val mTvAvgDailyHashrateValue: TextView = itemView.findViewById(R.id.tv_avg_daily_hashrate_value)
        val mTvAvgDailyHashrateUnit: TextView = itemView.findViewById(R.id.tv_avg_daily_hashrate_unit)
        val mTvDailyTotalProfitValue: TextView = itemView.findViewById(R.id.tv_daily_total_profit_value)
        val mTvDailyTotalProfitUnit: TextView = itemView.findViewById(R.id.tv_daily_total_profit_unit)
        val mTvExchangeIncomeTitle: TextView = itemView.findViewById(R.id.tv_exchange_income_title)
        val mTvExchangeIncomeValue: TextView = itemView.findViewById(R.id.tv_exchange_income_value)
        val mTvExchangeIncomeUnit: TextView = itemView.findViewById(R.id.tv_exchange_income_unit)
    }

    companion object {
        /**
         * Values returned by getItemViewType and checked in onCreateViewHolder and the span
         * lookup.
         */
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
    }
}
