/*
 * Moshi generates JSON adapters for a miner profitability response: top-level prices, a currency
 * symbol and difficulty, plus a list of per-miner entries. Each miner entry carries hashrate,
 * power, profit and electricity fee figures. Every value is kept as a string, so any arithmetic
 * needs parsing first. Gift-related fields are nullable throughout.
 */
package com.dallavan.pool.model.home

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generated adapters, a missing or null key for a non-null property such as currencySymbol
 * makes parsing throw JsonDataException. A nullable property such as coinPrice becomes null
 * instead.
 */
@JsonClass(generateAdapter = true)
data class PoolMinerInfo(
    @Json(name = "coin_price")
    val coinPrice: String?,
    @Json(name = "currency_symbol")
    val currencySymbol: String,
    val diff: String?,
    @Json(name = "electricity_price")
    val electricityPrice: String,
    @Json(name = "gift_coin_price")
    val giftCoinPrice: String?,
    val miners: List<MinersBean>,
) {
    @JsonClass(generateAdapter = true)
    data class MinersBean(
        var dailyOutPutShow: String?,
        var electricityFeePercentShow: String?,
        var profitCurrencyShow: String?,
        @Json(name = "hashrate")
        val hashRate: String,
        val coin: String,
        @Json(name = "electricity_fee_currency")
        val electricityFeeCurrency: String,
        @Json(name = "electricity_fee_percent")
        val electricityFeePercent: String,
        @Json(name = "electricity_fee_percent_with_gift")
        val electricityFeePercentWithGift: String?,
        @Json(name = "hash_unit")
        val hashUnit: String,
        val name: String,
        val payout: String,
        val power: String,
        @Json(name = "power_unit")
        val powerUnit: String,
        val profit: String,
        @Json(name = "profit_currency")
        val profitCurrency: String,
        @Json(name = "profit_currency_with_gift")
        val profitCurrencyWithGift: String?,
        @Json(name = "shutdown_coin_price")
        val shutdownCoinPrice: String,
        @Json(name = "unit_output")
        val unitOutput: String,
        @Json(name = "unit_output_currency")
        val unitOutputCurrency: String,
        @Json(name = "unit_power")
        val unitPower: String,
        @Json(name = "gift_unit_output")
        val giftUnitOutput: String?,
        @Json(name = "gift_unit_output_currency")
        val giftUnitOutputCurrency: String?,
    ) {
        /**
         * Every field here is non-null, so every key must be present for parsing to succeed.
         */
        @JsonClass(generateAdapter = true)
        data class RewardCoin(
            @Json(name = "profit_type")
            val profitType: String,
            @Json(name = "gift_coin")
            val giftCoin: String,
            @Json(name = "unit_output")
            val unitOutput: String,
            @Json(name = "unit_output_currency")
            val unitOutputCurrency: String,
            @Json(name = "gift_coin_price")
            val giftCoinPrice: String,
        )
    }
}
