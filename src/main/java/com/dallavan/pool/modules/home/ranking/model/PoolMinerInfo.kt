/*
 * Holds the decoded pool miner ranking data as kotlinx.serialization models, with every figure
 * kept as a string. A top-level record carries coin and gift-coin prices, difficulty, currency
 * symbol, electricity price and a list of miners. Each miner carries hashrate, power, output, fee
 * and profit values plus its own list of reward coins.
 */
package com.dallavan.pool.modules.home.ranking.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PoolMinerInfo(
    @SerialName("coin_price")
    val coinPrice: String?,
    @SerialName("currency_symbol")
    val currencySymbol: String = "",
    val diff: String?,
    @SerialName("electricity_price")
    val electricityPrice: String = "",
    @SerialName("gift_coin_price")
    val giftCoinPrice: String?,
    val miners: List<MinersBean> = listOf()
) {
    @Serializable
    data class MinersBean(
        var dailyOutPutShow: String? = null,
        var electricityFeePercentShow: String? = null,
        var profitCurrencyShow: String? = null,
        @SerialName("hashrate")
        val hashRate: String = "",
        val coin: String = "",
        @SerialName("electricity_fee_currency")
        val electricityFeeCurrency: String = "",
        @SerialName("electricity_fee_percent")
        val electricityFeePercent: String = "",
        @SerialName("electricity_fee_percent_with_gift")
        val electricityFeePercentWithGift: String?,
        @SerialName("hash_unit")
        val hashUnit: String = "",
        val name: String = "",
        val payout: String = "",
        @SerialName("payout_currency")
        val payoutCurrency: String?,
        val power: String = "",
        @SerialName("power_unit")
        val powerUnit: String = "",
        val profit: String = "",
        @SerialName("profit_currency")
        val profitCurrency: String = "",
        @SerialName("profit_currency_with_gift")
        val profitCurrencyWithGift: String?,
        @SerialName("shutdown_coin_price")
        val shutdownCoinPrice: String = "",
        @SerialName("unit_output")
        val unitOutput: String = "",
        @SerialName("unit_output_currency")
        val unitOutputCurrency: String = "",
        @SerialName("unit_power")
        val unitPower: String = "",
        @SerialName("gift_unit_output")
        val giftUnitOutput: String?,
        @SerialName("gift_unit_output_currency")
        val giftUnitOutputCurrency: String?,
        @SerialName("reward_coins")
        val rewardCoins: List<RewardCoin> = listOf()
    ) {
        // Every field defaults to an empty string, so a reward coin object with missing keys still
        // decodes.
        @Serializable
        data class RewardCoin(
            @SerialName("profit_type")
            val profitType: String = "",
            @SerialName("gift_coin")
            val giftCoin: String = "",
            @SerialName("unit_output")
            val unitOutput: String = "",
            @SerialName("unit_output_currency")
            val unitOutputCurrency: String = "",
            @SerialName("gift_coin_price")
            val giftCoinPrice: String = "",
        )
    }
}
