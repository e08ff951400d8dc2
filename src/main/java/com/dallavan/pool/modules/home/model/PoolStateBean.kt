/*
 * Describes a pool-state JSON payload decoded with kotlinx.serialization, mapping each snake_case
 * key named in @SerialName onto a camelCase property. Keys without @SerialName, such as coin and
 * reward, match by property name. Rewards, prices, difficulties and hash rates stay strings, and
 * only block time, connections and the two rest times are Int.
 */
package com.dallavan.pool.modules.home.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties with a default may be missing from the JSON and then take that default, for example
 * an absent reward_coins gives an empty list. With default Json settings, each nullable property
 * without a default still needs its key present, though the value may be null.
 */
@Serializable
data class PoolStateBean(
    @SerialName("block_reward")
    val blockReward: String?,
    @SerialName("block_time")
    val blockTime: Int = 0,
    @SerialName("can_auto_switch")
    val canAutoSwitch: Boolean = false,
    @SerialName("can_quick_switch")
    val canQuickSwitch: Boolean = false,
    val coin: String = "",
    @SerialName("coin_price")
    val coinPrice: String?,
    @SerialName("curr_connections")
    val currConnections: Int?,
    @SerialName("curr_diff")
    val currDiff: String?,
    @SerialName("curr_period_rest_time")
    val currPeriodRestTime: Int?,
    @SerialName("hash_unit")
    val hashUnit: String = "",
    @SerialName("min_payment_amount")
    val minPaymentAmount: String?,
    @SerialName("mining_algorithm")
    val miningAlgorithm: String?,
    @SerialName("network_hashrate")
    val networkHashRate: String = "",
    @SerialName("network_hashrate_1days")
    val networkHashRate1days: String?,
    @SerialName("network_hashrate_3days")
    val networkHashRate3days: String?,
    @SerialName("network_hashrate_7days")
    val networkHashRate7days: String = "",
    @SerialName("next_period_diff")
    val nextPeriodDiff: String?,
    @SerialName("next_period_diff_float_rate")
    val nextPeriodDiffFloatRate: String?,
    @SerialName("payment_end_time")
    val paymentEndTime: String?,
    @SerialName("payment_start_time")
    val paymentStartTime: String?,
    @SerialName("pool_hashrate")
    val poolHashRate: String = "",
    @SerialName("pre_period_diff")
    val prePeriodDiff: String?,
    @SerialName("pre_period_diff_float_rate")
    val prePeriodDiffFloatRate: String?,
    @SerialName("pre_period_rest_time")
    val prePeriodRestTime: Int?,
    @SerialName("pricing_currency")
    val pricingCurrency: String?,
    @SerialName("pricing_currency_symbol")
    val pricingCurrencySymbol: String?,
    @SerialName("profit_types")
    val profitTypes: List<String>?,
    @SerialName("reward_coins")
    val rewardCoins: List<RewardCoin> = listOf(),
    @SerialName("unit_output")
    val unitOutput: String?,
    @SerialName("unit_output_currency")
    val unitOutputCurrency: String?,
) {
    // Decodes each element of reward_coins. None of the four fields has a default, so with default
    // Json settings every entry must carry all four keys, each possibly null.
    @Serializable
    data class RewardCoin(
        @SerialName("gift_coin")
        val giftCoin: String?,
        val reward: String?,
        @SerialName("unit_output")
        val unitOutput: String?,
        @SerialName("unit_output_currency")
        val unitOutputCurrency: String?,
    )
}
