/*
 * Shows one day's smart-mining profit breakdown in a RecyclerView. Position 0 is a header built
 * from the day's totals, and each later position is one per-coin row from the detail list. setData
 * stores the bean and its list, and getItemCount, getItemViewType and onBindViewHolder all read
 * that shared state, with position n mapped to detail index n - 1. setData only stores data, so
 * rows change once the adapter is told to refresh. In a grid, the header spans the full width
 * while each detail row takes one column.
 */
package com.dallavan.pool.modules.pool.smartmining

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.HashRateFormatUtil

class SmartMiningDailyProfitDetailAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The whole-day bean; while it is null the adapter reports no items, which is what keeps the
     * !! reads in onBindViewHolder from failing.
     */
    private var mProfitDetailBean: SmartMiningDailyProfitDetailBean? = null
    /**
     * A null bean passed to setData leaves the previous list here, which does no harm because the
     * item count is then 0.
     */
    private var mDetailList: List<SmartMiningDailyProfitDetailBean.DetailBean?>? = null
    override fun getItemCount(): Int {
        // A null bean gives 0, a bean with a null list gives 1 (header only), and a list of three
        // rows gives 4.
        if (mProfitDetailBean == null) {
            return 0
        }
        // The header is shown even when there are no detail rows
        return if (mDetailList == null) {
            1
        } else mDetailList!!.size + 1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // Replaces any span lookup already set on the grid; with a span count of 2, position 0
            // takes both columns and the detail rows pair up two per line beneath it.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_HEADER) manager.getSpanCount() else 1
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            // The header is bound only when the count is non-zero, and that happens only with a
            // non-null bean.
            viewHolder.mTvTime.setText(mProfitDetailBean!!.date)
            viewHolder.mTvDailyTotalProfitValue.setText(mProfitDetailBean!!.total_profit)
            viewHolder.mTvDailyTotalProfitUnit.setText(mProfitDetailBean!!.profit_coin)
            var coin = mProfitDetailBean!!.coin
            // A missing coin becomes an empty string so the hash-rate formatter and the coin text
            // never get null.
            if (coin == null) {
                coin = ""
            }
            // The formatter returns the number and its unit as separate entries: index 0 fills the
            // value view and index 1 fills the unit view.
            val array = HashRateFormatUtil.hashRateAndUnit6(coin, mProfitDetailBean!!.hashrate, 3)
            viewHolder.mTvAvgDailyHashrateValue.setText(array[0])
            viewHolder.mTvAvgDailyHashrateUnit.setText(array[1])
            viewHolder.mTvBTCProfitValue.setText(mProfitDetailBean!!.calc_profit)
            // The converted profit is always labelled with the BTC constant, whatever the day's
            // profit_coin is.
            viewHolder.mTvBTCProfitUnit.setText(CoinUtil.COIN_BTC)
            val profitRate = mProfitDetailBean!!.profit_rate
            // profit_rate is multiplied by 100 so the ratio reads as a percentage against the '%'
            // unit set below.
            val increasePercent: String = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(profitRate, "100", 2))
            viewHolder.mTvIncreaseRatioValue.setText(increasePercent)
            viewHolder.mTvIncreaseRatioUnit.setText("%")
        } else if (viewHolder is ContentViewHolder) {
            // Position 1 is the first detail row, so the list index is position - 1; a null entry
            // in the list fails at the !! below.
            val detailBean = mDetailList!![position - 1]
            var coin = detailBean!!.coin
            if (coin == null) {
                coin = ""
            }
            val contentViewHolder: ContentViewHolder = viewHolder
            contentViewHolder.mTvCoin.setText(coin)
            val array = HashRateFormatUtil.hashRateAndUnit6(coin, detailBean.hashrate, 3)
            viewHolder.mTvAvgDailyHashrateValue.setText(array[0])
            viewHolder.mTvAvgDailyHashrateUnit.setText(array[1])
            viewHolder.mTvDailyTotalProfitValue.setText(detailBean.profit)
            viewHolder.mTvDailyTotalProfitUnit.setText(detailBean.coin)
            viewHolder.mTvExchangeIncomeValue.setText(detailBean.exchange_profit)
            viewHolder.mTvExchangeIncomeUnit.setText(CoinUtil.COIN_BTC)
            // Exact, case-sensitive match on "BTC". INVISIBLE keeps the hidden views' space so
            // columns stay aligned, and because holders are recycled the else branch has to set
            // all three back to VISIBLE.
            if ("BTC" == coin) {
                viewHolder.mTvExchangeIncomeTitle.setVisibility(View.INVISIBLE)
                viewHolder.mTvExchangeIncomeValue.setVisibility(View.INVISIBLE)
                viewHolder.mTvExchangeIncomeUnit.setVisibility(View.INVISIBLE)
            } else {
                viewHolder.mTvExchangeIncomeTitle.setVisibility(View.VISIBLE)
                viewHolder.mTvExchangeIncomeTitle.setText(mContext.getString(R.string.smart_mining_daily_exchange_income, coin))
                viewHolder.mTvExchangeIncomeValue.setVisibility(View.VISIBLE)
                viewHolder.mTvExchangeIncomeUnit.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var holder: RecyclerView.ViewHolder
        // Any view type other than TYPE_HEADER gets the detail row layout.
        if (viewType == TYPE_HEADER) {
            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies layout params.
            val headerView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_mining_daily_profit_detail_header, viewGroup, false)
            holder = HeaderViewHolder(headerView)
        } else {
            val contentView = LayoutInflater.from(mContext).inflate(R.layout.item_smart_mining_daily_profit_detail, viewGroup, false)
            holder = ContentViewHolder(contentView)
        }
        return holder
    }

    /**
     * A non-null bean whose detail list is null yields a header-only list.
     */
    fun setData(profitDetailBean: SmartMiningDailyProfitDetailBean?) {
        mProfitDetailBean = profitDetailBean
        if (profitDetailBean != null) {
            mDetailList = profitDetailBean.detail
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_CONTENT
    }

    /**
     * Views are looked up once per holder, and each cast throws if the layout lacks the id or the
     * view is not a TextView.
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvTime: TextView
        val mTvAvgDailyHashrateValue: TextView
        val mTvAvgDailyHashrateUnit: TextView
        val mTvDailyTotalProfitValue: TextView
        val mTvDailyTotalProfitUnit: TextView
        val mTvBTCProfitValue: TextView
        val mTvBTCProfitUnit: TextView
        val mTvIncreaseRatioValue: TextView
        val mTvIncreaseRatioUnit: TextView

        init {
            mTvTime = itemView.findViewById<View?>(R.id.tv_time_daily_profit_detail) as TextView
            mTvAvgDailyHashrateValue = itemView.findViewById<View?>(R.id.tv_hashrate_value) as TextView
            mTvAvgDailyHashrateUnit = itemView.findViewById<View?>(R.id.tv_hashrate_unit) as TextView
            mTvDailyTotalProfitValue = itemView.findViewById<View?>(R.id.tv_profit_value) as TextView
            mTvDailyTotalProfitUnit = itemView.findViewById<View?>(R.id.tv_profit_unit) as TextView
            mTvBTCProfitValue = itemView.findViewById<View?>(R.id.tv_btc_profit_value) as TextView
            mTvBTCProfitUnit = itemView.findViewById<View?>(R.id.tv_btc_profit_unit) as TextView
            mTvIncreaseRatioValue = itemView.findViewById<View?>(R.id.tv_increase_ratio_value) as TextView
            mTvIncreaseRatioUnit = itemView.findViewById<View?>(R.id.tv_increase_ratio_unit) as TextView
        }
    }

    /**
     * Uses the same hash-rate and profit ids as the header layout, but each holder searches only
     * its own item view.
     */
    inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTvCoin: TextView
        val mTvAvgDailyHashrateValue: TextView
        val mTvAvgDailyHashrateUnit: TextView
        val mTvDailyTotalProfitValue: TextView
        val mTvDailyTotalProfitUnit: TextView
        val mTvExchangeIncomeTitle: TextView
        val mTvExchangeIncomeValue: TextView
        val mTvExchangeIncomeUnit: TextView

        init {
            mTvCoin = itemView.findViewById<View?>(R.id.tv_coin) as TextView
            mTvAvgDailyHashrateValue = itemView.findViewById<View?>(R.id.tv_hashrate_value) as TextView
            mTvAvgDailyHashrateUnit = itemView.findViewById<View?>(R.id.tv_hashrate_unit) as TextView
            mTvDailyTotalProfitValue = itemView.findViewById<View?>(R.id.tv_profit_value) as TextView
            mTvDailyTotalProfitUnit = itemView.findViewById<View?>(R.id.tv_profit_unit) as TextView
            mTvExchangeIncomeTitle = itemView.findViewById<View?>(R.id.tv_exchange_income_title) as TextView
            mTvExchangeIncomeValue = itemView.findViewById<View?>(R.id.tv_exchange_income_value) as TextView
            mTvExchangeIncomeUnit = itemView.findViewById<View?>(R.id.tv_exchange_income_unit) as TextView
        }
    }

    companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONTENT = 1
    }
}
