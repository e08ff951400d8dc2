/*
 * Backs a list of miner rows that can be sorted, filtered by name and switched between two column
 * groups. updateMachineRankingData takes the miners of a PoolMinerInfo as mOriginList and shows
 * them high→low by net profit. setSortType reorders mOriginList in place, setMinerFilter narrows
 * it, and both rebuild mFilterMiningMachineList from mOriginList before handing it to setList.
 * convert binds each row, reading currencySymbol from the stored PoolMinerInfo, and
 * isShowHashRateGroup decides which column group every row shows.
 */
package com.dallavan.pool.modules.home.ranking

import android.content.Context
import android.view.View

import androidx.core.content.ContextCompat

import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ItemMiningMachineRankingBinding
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils

import java.util.Collections

class MiningMachineRankingAdapter(private val mContext: Context, curCoin: String) :
    BaseBindingQuickAdapter<PoolMinerInfo.MinersBean, ItemMiningMachineRankingBinding>() {

    private var mPoolMinerInfo: PoolMinerInfo? = null
    private var mSortType = 0
    private var onDailyNetProfitClickListener: OnDailyNetProfitClickListener? = null

    /**
     * Setting this rebinds every row through notifyDataSetChanged, because convert reads it to
     * choose between the hash-rate/output columns and the fee/net-profit columns.
     */
    var isShowHashRateGroup = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnDailyNetProfitClickListener {
        fun onDailyNetProfitClick(minerBean: PoolMinerInfo.MinersBean)
    }

    // 矿机筛选
    private var mMinerTypeFilter = ""
    /**
     * The filtered view of mOriginList that is passed to setList; updateDisplayList clears and
     * refills it on every sort or filter change.
     */
    private var mFilterMiningMachineList = mutableListOf<PoolMinerInfo.MinersBean>()
    /**
     * Full list in the current sort order; after updateMachineRankingData it is the same object as
     * the miners list of that PoolMinerInfo, so sorting reorders that list too.
     */
    private var mOriginList = mutableListOf<PoolMinerInfo.MinersBean>()
    private var currentCoin = curCoin

    // 每日净收益 高→低
    private val mDailyNetProfitDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, _, last) = o1
            val (_, _, last1) = o2
            // Descending because o2's value is passed first; the ascending comparator passes o1
            // first, and that swap is the only difference within each pair. The compared value is
            // the third MinersBean component, taken by destructuring.
            BigDecimalUtil.compareWith(last1, last)
        }

    // 每日净收益低→高
    private val mDailyNetProfitAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, _, last) = o1
            val (_, _, last1) = o2
            BigDecimalUtil.compareWith(last, last1)
        }

    // 算力高→低
    private val mComputationDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, _, _, item_3) = o1
            val (_, _, _, item_31) = o2
            // Hash rate is the fourth component; the electricity ratio comparators use the second
            // component and the daily output ones the first.
            BigDecimalUtil.compareWith(item_31, item_3)
        }

    // 算力低→高
    private val mComputationAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, _, _, item_3) = o1
            val (_, _, _, item_31) = o2
            BigDecimalUtil.compareWith(item_3, item_31)
        }

    // 电费占比 高→低
    private val mElectricityRatioDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, item_2) = o1
            val (_, item_21) = o2
            BigDecimalUtil.compareWith(item_21, item_2)
        }

    // 电费占比 低→高
    private val mElectricityRatioAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (_, item_2) = o1
            val (_, item_21) = o2
            BigDecimalUtil.compareWith(item_2, item_21)
        }

    // 日产量 高→低
    private val mDailyOutputDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (item_1) = o1
            val (item_11) = o2
            BigDecimalUtil.compareWith(item_11, item_1)
        }

    // 日产量 低→高
    private val mDailyOutputAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { o1, o2 ->
            val (item_1) = o1
            val (item_11) = o2
            BigDecimalUtil.compareWith(item_1, item_11)
        }

    /**
     * Sorts mOriginList, the full unfiltered list, in place. Even types are high→low and odd
     * types low→high: 0/1 net profit, 2/3 hash rate, 4/5 daily output, 6/7 electricity ratio.
     * Any other value sorts like 0.
     */
    private fun sortList(sortType: Int) {
        when (sortType) {
            0 -> Collections.sort(mOriginList, mDailyNetProfitDescComparator)
            1 -> Collections.sort(mOriginList, mDailyNetProfitAscComparator)
            2 -> Collections.sort(mOriginList, mComputationDescComparator)
            3 -> Collections.sort(mOriginList, mComputationAscComparator)
            4 -> Collections.sort(mOriginList, mDailyOutputDescComparator)
            5 -> Collections.sort(mOriginList, mDailyOutputAscComparator)
            6 -> Collections.sort(mOriginList, mElectricityRatioDescComparator)
            7 -> Collections.sort(mOriginList, mElectricityRatioAscComparator)
            else -> Collections.sort(mOriginList, mDailyNetProfitDescComparator)
        }
    }


    /**
     * Rebuilds the shown rows from mOriginList, so they keep its current order. An empty
     * mMinerTypeFilter shows every miner; otherwise only names containing the filter as a
     * case-sensitive substring are kept.
     */
    private fun updateDisplayList() {
        mFilterMiningMachineList.clear()
        if (mMinerTypeFilter.isEmpty()) {
            mFilterMiningMachineList.addAll(mOriginList)
        } else {
            mFilterMiningMachineList.addAll(mOriginList.filter { bean ->
                bean.name.contains(mMinerTypeFilter)
            })
        }
        setList(mFilterMiningMachineList)
    }

    fun setMinerFilter(minerFilter: String) {
        mMinerTypeFilter = minerFilter
        updateDisplayList()
    }

    fun setOnDailyNetProfitClickListener(onDailyNetProfitClickListener: OnDailyNetProfitClickListener) {
        this.onDailyNetProfitClickListener = onDailyNetProfitClickListener
    }

    /**
     * Sorts before filtering, so the filtered rows follow the new order.
     */
    fun setSortType(sortType: Int) {
        mSortType = sortType
        sortList(sortType)
        updateDisplayList()
    }

    fun updateCurrentCoin(coin: String) {
        currentCoin = coin
    }

    fun updateMachineRankingData(poolMinerInfo: PoolMinerInfo) {
        mPoolMinerInfo = poolMinerInfo
        // The cast does not copy, so the in-place sort below reorders poolMinerInfo.miners itself.
        mOriginList = poolMinerInfo.miners as MutableList<PoolMinerInfo.MinersBean>
        Collections.sort(mOriginList, mDailyNetProfitDescComparator)
        // New data always starts in net-profit high→low order and is shown whole; a later
        // setSortType or setMinerFilter call rebuilds the filtered list from it.
        setList(mOriginList)
    }

    override fun convert(
        holder: BaseBindingHolder,
        item: PoolMinerInfo.MinersBean
    ) {
        holder.getViewBinding<ItemMiningMachineRankingBinding>().apply {
            // The groups are exclusive: either hash rate and daily output show with fee and net
            // profit hidden, or the reverse.
            if (isShowHashRateGroup) {
                rlComputation.visibility = View.VISIBLE
                rlDailyOutput.visibility = View.VISIBLE
                rlElectricityFee.visibility = View.GONE
                rlayoutDailyNetProfit.visibility = View.GONE
            } else {
                rlComputation.visibility = View.GONE
                rlDailyOutput.visibility = View.GONE
                rlElectricityFee.visibility = View.VISIBLE
                rlayoutDailyNetProfit.visibility = View.VISIBLE
            }
            tvMinerType.text = item.name
            tvMiningCoin.text = item.coin
            tvComputation.text = item.hashRate
            tvComputationUnit.text = item.hashUnit
            tvPower.text = "${item.power} ${item.powerUnit}"
            tvDailyOutput.text = "${mPoolMinerInfo?.currencySymbol} ${item.dailyOutPutShow}"
            //单位算力功耗
            tvUnitPower.text = "${item.unitPower} ${item.powerUnit}/${item.hashUnit}"
            //电力占比
            val electricFeePercentShow = item.electricityFeePercentShow
            //电力占比
            val ratio = BigDecimalUtil.mul(electricFeePercentShow, "100", 2)
            if (BigDecimalUtil.compareWith(
                    ratio,
                    "99.99"
                ) < 0
            ) {
                progressBar.progressDrawable =
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.set_progress_green_1dp_rect
                    )
                progressBar.progress = ratio.toDouble().toInt()
                tvElectricityFeeRatio.text = "$ratio%"
            } else {
                progressBar.progressDrawable =
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.progress_hashrate_report_1dp
                    )
                progressBar.progress = ratio.toDouble().toInt()
                tvElectricityFeeRatio.text = "$ratio%"
            }
            //每日电费=electricityFeeCurrency
            tvElectricityFee.text = "${mPoolMinerInfo?.currencySymbol} ${item.electricityFeeCurrency}"
            //每日净收益=ProfitCurrencyShow
            tvDailyNetProfit.text = "${mPoolMinerInfo?.currencySymbol} ${item.profitCurrencyShow}"
            //收益平衡币价
            if (item.rewardCoins.isNotEmpty()) {
                // Any reward coin makes the break-even price show as "--"; only miners with an
                // empty reward coin list show shutdownCoinPrice.
                tvBreakEven.text = "--"
            } else {
                tvBreakEven.text = "${mPoolMinerInfo?.currencySymbol} ${item.shutdownCoinPrice}"
            }
            llayoutDailyNetProfit.setOnClickListener {
                // A tap that isFastClick flags is dropped. With no listener set, the click does
                // nothing; otherwise the listener gets the bean bound to this row.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                onDailyNetProfitClickListener?.onDailyNetProfitClick(item)
            }
        }
    }
}
