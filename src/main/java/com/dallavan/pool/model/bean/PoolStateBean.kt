/*
 * Describes a mining pool's current state as a Kotlin model that Moshi decodes from JSON, with a
 * separate model for each entry in the reward coin list. Because of generateAdapter = true, Moshi
 * builds a generated adapter for each class. Each @Json name links a snake_case JSON key to a
 * camelCase property. Most amounts, rates and hashrates are kept as String, so they reach callers
 * as the raw text from the JSON.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter enforces nullability. If any non-null property is missing or set to null,
 * decoding throws JsonDataException. These are blockTime, canAutoSwitch, canQuickSwitch, coin,
 * hashUnit, networkHashRate, networkHashRate7days, poolHashRate and rewardCoins. Nullable
 * properties accept a missing key and decode it as null.
 */
@JsonClass(generateAdapter = true)
data class PoolStateBean(
        @Json(name = "block_reward")
        val blockReward: String?,
        //区块时间
        @Json(name = "block_time")
        val blockTime: Int,
        @Json(name = "can_auto_switch")
        val canAutoSwitch: Boolean,
        @Json(name = "can_quick_switch")
        val canQuickSwitch: Boolean,
        val coin: String,
        @Json(name = "coin_price")
        val coinPrice: String?,
        @Json(name = "curr_connections")
        val currConnections: Int?,
        //当前难度
        @Json(name = "curr_diff")
        val currDiff: String?,
        //当前周期剩余时间
        @Json(name = "curr_period_rest_time")
        val currPeriodRestTime: Int?,
        @Json(name = "hash_unit")
        val hashUnit: String,
        //最低支付量
        @Json(name = "min_payment_amount")
        val minPaymentAmount: String?,
        @Json(name = "mining_algorithm")
        val miningAlgorithm: String?,
        @Json(name = "network_hashrate")
        val networkHashRate: String,
        @Json(name = "network_hashrate_1days")
        val networkHashRate1days: String?,
        @Json(name = "network_hashrate_3days")
        val networkHashRate3days: String?,
        @Json(name = "network_hashrate_7days")
        val networkHashRate7days: String,
        //下一次调整难度
        @Json(name = "next_period_diff")
        val nextPeriodDiff: String?,
        //下级难度调整比
        @Json(name = "next_period_diff_float_rate")
        val nextPeriodDiffFloatRate: String?,
        @Json(name = "payment_end_time")
        val paymentEndTime: String?,
        @Json(name = "payment_start_time")
        val paymentStartTime: String?,
        @Json(name = "pool_hashrate")
        val poolHashRate: String,
        //上级难度
        @Json(name = "pre_period_diff")
        val prePeriodDiff: String?,
        //上级难度调整比
        @Json(name = "pre_period_diff_float_rate")
        val prePeriodDiffFloatRate: String?,
        //上一周期剩余时间
        @Json(name = "pre_period_rest_time")
        val prePeriodRestTime: Int?,
        @Json(name = "pricing_currency")
        val pricingCurrency: String?,
        @Json(name = "pricing_currency_symbol")
        val pricingCurrencySymbol: String?,
        @Json(name = "profit_types")
        val profitTypes: List<String>?,
        @Json(name = "reward_coins")
        val rewardCoins: List<RewardCoin>,
        @Json(name = "unit_output")
        val unitOutput: String?,
        @Json(name = "unit_output_currency")
        val unitOutputCurrency: String?
) {
    // Needs its own annotation so Moshi generates a separate adapter for the elements of
    // rewardCoins. All of its properties are nullable, so an empty JSON object still decodes, with
    // every field set to null.
    @JsonClass(generateAdapter = true)
    data class RewardCoin(
            @Json(name = "gift_coin")
            val giftCoin: String?,
            val reward: String?,
            @Json(name = "unit_output")
            val unitOutput: String?,
            @Json(name = "unit_output_currency")
            val unitOutputCurrency: String?
    )
}
