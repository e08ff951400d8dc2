/*
 * Binds one PoolStateBean to a pool statistics row. The uppercased coin name serves as the row's
 * tag and label, as the key for the icon URL, and as the switch for two coin-specific cases: LTC
 * adds its first reward coin's output to its daily profit, and FCH uses the current network hash
 * rate instead of the 7-day rate. Hash rates pass through HashRateFormatUtil, and an empty rate
 * clears the row's text views. The gift marker reflects whether rewardCoins has data.
 */
package com.dallavan.pool.main.home

import android.text.TextUtils
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.databinding.ItemPoolStatisticsBinding
import com.dallavan.pool.model.bean.PoolStateBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.CheckData
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ResourceUtil
import java.util.Locale

/**
 * 功能描述：PoolStatistics
 */
class PoolStatisticsAdapter :
    BaseBindingQuickAdapter<PoolStateBean, ItemPoolStatisticsBinding>() {

    override fun convert(holder: BaseBindingHolder, item: PoolStateBean) {

        // Uppercased with the default locale, for example "ltc" becomes "LTC". The LTC and FCH
        // checks below compare against this uppercased value.
        val coinName = item.coin.uppercase(Locale.getDefault())

        holder.itemView.tag = coinName

        val binding = holder.viewBinding
        binding.tvCoinName.text = coinName
        binding.tvMiningAlgorithm.text = item.miningAlgorithm
        val coinIconUrl: String = ResourceUtil.getCoinIconUrl(coinName, 32)
        loadImage(binding.ivCoin, coinIconUrl, R.mipmap.ic_default_coin_logo)

        // For LTC, rewardCoins[0] is read without a check, so an LTC item with an empty
        // rewardCoins list throws here. Its unitOutputCurrency is combined with the item's through
        // BigDecimalUtil.add.
        var price: String = if ("LTC" == coinName) {
            val secondData = item.rewardCoins[0]
            BigDecimalUtil.add(item.unitOutputCurrency, secondData.unitOutputCurrency)
        } else {
            item.unitOutputCurrency
        }
        val priceDefined: String = item.coinPrice
        val defined: String = item.pricingCurrency
        val symbol: String = item.pricingCurrencySymbol
        val unit = item.hashUnit

        binding.tvDailyProfit.text = symbol + " " + price
        // Only the first element of hashUnit is shown after the slash, so an empty hashUnit would
        // throw.
        binding.tvDailyProfitUnit.text = "/" + unit[0]
        binding.tvCoinPrice.text = priceDefined + " " + defined

        // 全网算力, 默认获取 7 天算力数据
        var networkHashRate7Days: String = item.networkHashRate7days

        //当前币种为 FCH 币时, 读 networkHashRate 代替
        if ("FCH" == coinName) {
            networkHashRate7Days = item.networkHashRate
        }
        // When the rate is empty, this text view is cleared.
        if (!TextUtils.isEmpty(networkHashRate7Days)) {
            val networkHashRate: Array<String> =
                HashRateFormatUtil.hashRateAndUnit3(networkHashRate7Days, 2)
            // Index 0 of the array is shown as the value and index 1 as the unit prefix, with
            // "H/s" appended.
            binding.tvNetworkComputation.text = networkHashRate[0] + " " + networkHashRate[1] + "H/s"
        } else {
            binding.tvNetworkComputation.text = ""
        }

        // 您的矿池算力
        val poolHashRate: String = item.poolHashRate
        if (!TextUtils.isEmpty(poolHashRate)) {
            val miningComputation = HashRateFormatUtil.hashRateAndUnit3(poolHashRate, 2)
            // The value and its unit go to separate views. The value is passed through
            // subZeroAndDot before display, while the network rate above is shown unchanged.
            binding.tvPoolComputation.text = BigDecimalUtil.subZeroAndDot(miningComputation[0])
            binding.tvPoolComputationUnit.text = miningComputation[1] + "H/s"
        } else {
            binding.tvPoolComputation.text = ""
            binding.tvPoolComputationUnit.text = ""
        }

        //币赠送奖励标识
        if (CheckData.hasData(item.rewardCoins)) {
            // The gift marker follows rewardCoins, the same list the LTC branch reads from.
            binding.txGift.visibility = View.VISIBLE
        } else binding.txGift.visibility = View.GONE
    }

}
