/*
 * Models a profit dashboard response that Moshi decodes with a generated adapter, mapping
 * snake_case keys to camelCase properties. The top-level amounts describe one coin whose name is
 * not in the payload, while giftProfits carries further coins as CoinProfit entries. profitList
 * merges both into one list, so callers can treat every coin alike. Amounts stay as nullable
 * strings, so absent keys become null rather than failing the parse.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ProfitDashboardBean(
    @Json(name = "profit_24hour")
    val profit24hour: String? = null,
    @Json(name = "profit_yesterday")
    val profitYesterday: String? = null,
    @Json(name = "profit_total")
    val profitTotal: String? = null,
    @Json(name = "payment_today")
    val paymentToday: String? = null,
    @Json(name = "payment_total")
    val paymentTotal: String? = null,
    @Json(name = "share_yesterday")
    val shareYesterday: String? = null,
    @Json(name = "share_total")
    val shareTotal: String? = null,
    @Json(name = "account_balance")
    val accountBalance: String? = null,
    @Json(name = "user_is_payment_enabled")
    val userIsPaymentEnabled: Boolean = false,
    @Json(name = "gift_profits")
    val giftProfits: List<CoinProfit>? = null,
) {
    /**
     * Builds the main coin's entry from the top-level fields, labelled with the given mainCoin,
     * and puts it first; a null giftProfits adds nothing, so the list always holds at least one
     * entry.
     */
    fun profitList(mainCoin: String): List<CoinProfit> {
        return listOf(
            CoinProfit(
                coin = mainCoin,
                profit24hour = profit24hour,
                profitYesterday = profitYesterday,
                profitTotal = profitTotal,
                paymentToday = paymentToday,
                paymentTotal = paymentTotal,
                shareYesterday = shareYesterday,
                shareTotal = shareTotal,
            )
        ) + (giftProfits ?: emptyList())
    }

    @JsonClass(generateAdapter = true)
    data class CoinProfit(
        val coin: String = "",
        @Json(name = "profit_24hour")
        val profit24hour: String? = null,
        @Json(name = "profit_yesterday")
        val profitYesterday: String? = null,
        @Json(name = "profit_total")
        val profitTotal: String? = null,
        @Json(name = "payment_today")
        val paymentToday: String? = null,
        @Json(name = "payment_total")
        val paymentTotal: String? = null,
        @Json(name = "share_yesterday")
        val shareYesterday: String? = null,
        @Json(name = "share_total")
        val shareTotal: String? = null,
    )
}
