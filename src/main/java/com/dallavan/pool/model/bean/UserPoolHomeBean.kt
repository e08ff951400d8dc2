/*
 * Declares a kotlinx.serialization model that maps one snake_case JSON object onto Kotlin
 * properties, using @SerialName for the key names. The top-level class holds account figures,
 * hashrates, stratum endpoint lists and worker counts as plain strings, lists and ints. Two nested
 * classes give the element shape for its two per-coin lists. No methods are declared, so the types
 * carry decoded values only.
 */
package com.dallavan.pool.model.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so an absent key decodes to null, an empty string or 0 instead of
 * failing. An explicit JSON null sent for a non-nullable field such as hashUnit or totalActive
 * still fails to decode unless the Json instance enables coerceInputValues.
 */
@Serializable
data class UserPoolHomeBean(
    @SerialName("account_balance") val accountBalance: String? = null,
    @SerialName("backup_quick_switch_stratum_ports") val backupQuickSwitchStratumPorts: List<String>? = null,
    @SerialName("backup_stratum_ports") val backupStratumPorts: List<String>? = null,

    @SerialName("gift_profit_24hour") val giftProfit24hour: String? = null,
    @SerialName("gift_profit_total") val giftProfitTotal: String? = null,
    @SerialName("gift_profit_24hour_doge") val giftProfit24hourDoge: String? = "",
    @SerialName("gift_profit_total_doge") val giftProfitTotalDoge: String? = "",

    @SerialName("gift_profit_24hour_bel") val giftProfit24hourBel: String? = "",
    @SerialName("gift_profit_total_bel") val giftProfitTotalBel: String? = "",
    @SerialName("gift_profit_24hour_fb") val giftProfit24hourFb: String? = "",
    @SerialName("gift_profit_total_fb") val giftProfitTotalFb: String? = "",
    @SerialName("hash_unit") val hashUnit: String = "",
    @SerialName("hashrate_10min") val hashRate10min: String = "",
    @SerialName("hashrate_1day") val hashRate1day: String = "",
    @SerialName("hashrate_1hour") val hashRate1hour: String = "",
    @SerialName("mining_guide_url") val miningGuideUrl: String = "",
    @SerialName("payment_total") val paymentTotal: String? = null,
    @SerialName("pps_plus_rate") val ppsPlusRate: String? = null,
    @SerialName("profit_24hour") val profit24hour: String? = null,
    @SerialName("profit_total") val profitTotal: String? = null,
    @SerialName("profit_type") val profitType: String? = null,
    @SerialName("quick_switch_stratum_url") val quickSwitchStratumUrl: String? = null,
    @SerialName("stratum_url") val stratumUrl: String? = null,
    @SerialName("stratum_urls") val stratumUrls: List<String>? = null,
    @SerialName("area_stratum_urls") val areaStratumUrls: List<String>? = null,
    @SerialName("target_24hour") val target24hour: String? = null,
    @SerialName("total_active") val totalActive: Int = 0,
    @SerialName("total_invalid") val totalInvalid: Int = 0,
    @SerialName("total_unactive") val totalUnActive: Int = 0,
    @SerialName("mining_coin") val miningCoin: String? = null,
    @SerialName("profits") val profits: List<Profit>? = null,
    @SerialName("gift_profits") val giftProfits: List<GiftProfit>? = null,
) {
    // Element type of the profits list. Each field defaults to "", so an entry holding only a coin
    // still decodes.
    @Serializable
    data class Profit(
        val coin: String = "",
        @SerialName("profit_24hour") val profit24hour: String = "",
        @SerialName("profit_total") val profitTotal: String = "",
    )

    // Same fields as Profit but a separate type, so a gift entry cannot be placed in the profits
    // list.
    @Serializable
    data class GiftProfit(
        val coin: String = "",
        @SerialName("profit_24hour") val profit24hour: String = "",
        @SerialName("profit_total") val profitTotal: String = "",
    )
}
