/*
 * Fills one pool-statistics row from a PoolStateBean with the coin name and icon, algorithm, daily
 * profit per hash unit, price, network and pool hash rates, and a gift label. The row view's tag
 * holds the uppercased coin. Both hash rates go through HashRateFormatUtil.hashRateAndUnit3, whose
 * first element is the number and whose second goes before "H/s".
 */
package com.dallavan.pool.modules.home

import android.text.TextUtils
import android.view.View
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingQuickAdapter
import com.dallavan.pool.base.extensions.loadImage
import com.dallavan.pool.databinding.ItemPoolStatisticsBinding
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import com.dallavan.pool.utils.ResourceUtil
import java.util.Locale

class PoolStatisticsAdapter :
    BaseBindingQuickAdapter<PoolStateBean, ItemPoolStatisticsBinding>() {
    override fun convert(
        holder: BaseBindingHolder,
        item: PoolStateBean
    ) {
        // The "LTC" and "FCH" checks below compare against this uppercased value, so the case of
        // item.coin does not matter.
        val coin = item.coin.uppercase(Locale.getDefault())
        holder.itemView.tag = coin
        val binding = holder.getViewBinding<ItemPoolStatisticsBinding>()
        binding.tvCoinName.text = coin
        binding.tvMiningAlgorithm.text = item.miningAlgorithm
        val coinUrl = ResourceUtil.getCoinIconUrl(coin, 32)
        binding.ivCoin.loadImage(coinUrl, R.drawable.vector_icon_coin_default)

        // unitOutput
        var unitOutput: String?
        if ("LTC" == coin) {
            // LTC rows need a non-empty rewardCoins, because element 0 is read without a check.
            val ltcRewardCoin = item.rewardCoins[0]
            unitOutput = BigDecimalUtil.add(item.unitOutputCurrency, ltcRewardCoin.unitOutputCurrency)
        } else {
            unitOutput = item.unitOutputCurrency
        }
        // coin price
        val coinPrice = item.coinPrice
        val coinPriceUnit = item.pricingCurrency
        val incomingUnit = item.pricingCurrencySymbol
        val profitUnit = item.hashUnit

        // The non-breaking space keeps the currency symbol and the amount together on one line.
        binding.tvDailyProfit.text = "$incomingUnit\u00a0$unitOutput"
        // Only the first character of hashUnit is shown, so "MH" gives "/M".
        binding.tvDailyProfitUnit.text = "/" + profitUnit[0]
        binding.tvCoinPrice.text = "$coinPrice $coinPriceUnit"

        // network hash rate over 7 days, or the current one for FCH
        var networkHashRate = item.networkHashRate7days
        if ("FCH" == coin) {
            networkHashRate = item.networkHashRate
        }
        // TextUtils.isEmpty is true for null as well as "", and either case skips the formatter.
        if (!TextUtils.isEmpty(networkHashRate)) {
            val hashRateValue = HashRateFormatUtil.hashRateAndUnit3(
                networkHashRate, 2
            )
            binding.tvNetworkComputation.text =
                hashRateValue[0] + " " + hashRateValue[1] + "H/s"
        } else {
            // The text is cleared so that a reused holder does not keep the previous item's rate.
            binding.tvNetworkComputation.text = ""
        }

        // pool hash rate
        val poolHashRate = item.poolHashRate
        if (!TextUtils.isEmpty(poolHashRate)) {
            val value = HashRateFormatUtil.hashRateAndUnit3(
                poolHashRate, 2
            )
            binding.tvPoolComputation.text =
                BigDecimalUtil.subZeroAndDot(value[0])
            binding.tvPoolComputationUnit.text = value[1] + "H/s"
        } else {
            binding.tvPoolComputation.text = ""
            binding.tvPoolComputationUnit.text = ""
        }
        if (item.rewardCoins != null && !item.rewardCoins.isEmpty()) {
            // Visibility is set in both branches because holders are reused between items.
            binding.txGift.visibility = View.VISIBLE
        } else {
            binding.txGift.visibility = View.GONE
        }
    }
}
