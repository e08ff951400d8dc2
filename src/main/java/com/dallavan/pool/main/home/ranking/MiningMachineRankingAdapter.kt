/*
 * Shows a ranked list of mining machines, one row per PoolMinerInfo.MinersBean.
 * updateMachineRankingData stores the response and sorts its miners list in place. setSortType
 * re-sorts that list and setMinerFilter narrows it. Both go through updateDisplayList, which
 * copies the sorted list into a separate filtered list before handing it to setList. convert reads
 * the shared mPoolMinerInfo for the currency symbol and currentCoin for the break-even cell, and
 * isShowHashRateGroup decides which two of four column groups each row shows.
 */
package com.dallavan.pool.main.home.ranking

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.databinding.ItemMiningMachineRankingBinding
import com.dallavan.pool.model.home.PoolMinerInfo
import com.dallavan.pool.utils.BigDecimalUtil
import java.util.Collections
import java.util.Comparator

class MiningMachineRankingAdapter(private val mContext: Context, curCoin: String) :
    BaseBindingQuickAdapter<PoolMinerInfo.MinersBean, ItemMiningMachineRankingBinding>() {
    private var mPoolMinerInfo: PoolMinerInfo? = null
    private var mSortType = 0
    /**
     * The setter calls notifyDataSetChanged, so every visible row rebinds. True shows computation
     * and daily output, and false shows electricity fee and net profit.
     */
    var isShowHashRateGroup : Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Case-sensitive substring matched against each miner's name; the empty string means no
     * filtering.
     */
    private var mMinerTypeFilter : String = ""
    private var mFilterMiningMachineList : MutableList<PoolMinerInfo.MinersBean> = mutableListOf()
    /**
     * After updateMachineRankingData this is the response's own miners list, cast rather than
     * copied, so sorting it also reorders poolMinerInfo.miners.
     */
    private var mOriginList : MutableList<PoolMinerInfo.MinersBean> = mutableListOf()
    private var currentCoin : String = curCoin
    /**
     * Each comparator destructures the second bean to one of its first four components and
     * compares it with the same component of the first. The Desc variants pass the second bean's
     * value first, which reverses the order the Asc variants give.
     */
    private val mDailyNetProfitDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, _, result1, _) ->
            BigDecimalUtil.compareWith(result1, s.component3())
        }

    private val mDailyNetProfitAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, _, result1, _) ->
            BigDecimalUtil.compareWith(s.component3(), result1)
        }

    private val mComputationDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, _, _, result) ->
            BigDecimalUtil.compareWith(result, s.component4())
        }

    private val mComputationAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, _, _, result) ->
            BigDecimalUtil.compareWith(s.component4(), result)
        }

    private val mElectricityRatioDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, result) ->
            BigDecimalUtil.compareWith(result, s.component2())
        }
    private val mElectricityRatioAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (_, result) ->
            BigDecimalUtil.compareWith(s.component2(), result)
        }

    private val mDailyOutputDescComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (result1) ->
            BigDecimalUtil.compareWith(result1, s.component1())
        }
    private val mDailyOutputAscComparator =
        Comparator<PoolMinerInfo.MinersBean> { s, (result1) ->
            BigDecimalUtil.compareWith(s.component1(), result1)
        }

    /**
     * Sorts mOriginList, the full unfiltered list, in place. Codes 0–7 select the field and
     * direction, and any other code falls back to 0.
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

    private fun updateDisplayList() {
        mFilterMiningMachineList.clear()
        // Example: filter "X1" keeps "Model X1 Pro" but drops "model x1", since contains is
        // case-sensitive here.
        if (mMinerTypeFilter.isEmpty()) {
            mFilterMiningMachineList.addAll(mOriginList)
        } else {
            mFilterMiningMachineList.addAll(mOriginList.filter {
                it.name.contains(mMinerTypeFilter)
            })
        }
        setList(mFilterMiningMachineList)
    }

    fun setMinerFilter(minerFilter: String) {
        mMinerTypeFilter = minerFilter
        updateDisplayList()
    }

    /**
     * Sorting happens before filtering, so the displayed subset keeps the chosen order.
     */
    fun setSortType(sortType: Int) {
        mSortType = sortType
        sortList(mSortType)
        updateDisplayList()
    }

    /**
     * No rows are refreshed here, so the new coin reaches the break-even cell only when rows next
     * rebind.
     */
    fun updateCurrentCoin(coin: String) {
        currentCoin = coin
    }

    fun updateMachineRankingData(poolMinerInfo: PoolMinerInfo) {
        mPoolMinerInfo = poolMinerInfo
        mOriginList = poolMinerInfo.miners as MutableList<PoolMinerInfo.MinersBean>
        // This always applies code 0 (the first descending comparator), whatever mSortType holds.
        Collections.sort(mOriginList, mDailyNetProfitDescComparator)
        // mOriginList is shown directly, so mMinerTypeFilter takes effect only on the next
        // setMinerFilter or setSortType call.
        setList(mOriginList)
    }

    override fun convert(
        holder: BaseBindingHolder,
        item: PoolMinerInfo.MinersBean
    ) {
        holder.getViewBinding<ItemMiningMachineRankingBinding>().apply {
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
            tvUnitPower.text = "${item.unitPower} ${item.powerUnit}/${item.hashUnit}"
            // Multiplying by 100 at two decimal places turns "0.4567" into "45.67". The bar then
            // shows 45, because toInt truncates.
            val electricityPercentage =
                BigDecimalUtil.mul(item.electricityFeePercentShow, "100", 2)
            // Below 99.99 the bar uses the normal drawable; 99.99 and above, including values over
            // 100, switch to the red one. Progress and text are set identically in both branches.
            if (BigDecimalUtil.compareWith(electricityPercentage, "99.99") < 0) {

                progressBar.progressDrawable =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_progress_bar)
                val dd = electricityPercentage!!.toDouble()
                progressBar.setProgress(dd.toInt())
                tvElectricityFeeRatio.text = "${electricityPercentage}%"
            } else {
                progressBar.progressDrawable =
                    ContextCompat.getDrawable(mContext, R.drawable.shape_progress_bar_red)
                val dd = electricityPercentage!!.toDouble()
                progressBar.setProgress(dd.toInt())
                tvElectricityFeeRatio.text = "${electricityPercentage}%"
            }
            tvElectricityFee.text = "${mPoolMinerInfo?.currencySymbol} ${item.electricityFeeCurrency}"
            tvDailyNetProfit.text =
                "${mPoolMinerInfo?.currencySymbol} ${item.profitCurrencyShow}"

            // The break-even price becomes "--" when either the selected coin or the row's own
            // coin is LTC.
            if ("LTC" == currentCoin || item.coin == "LTC" ) {
                tvBreakEven.text = "--"
            } else {
                tvBreakEven.text = "${mPoolMinerInfo?.currencySymbol} ${item.shutdownCoinPrice}"
            }
        }
    }
}
