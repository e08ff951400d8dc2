/*
 * Holds a pool dashboard's profit, payment, share and balance figures, decoded by
 * kotlinx.serialization from snake_case JSON keys, and can turn them into per-coin rows. The
 * top-level amounts belong to a main coin whose name is not in the data. So profitList takes that
 * name as an argument and wraps those amounts in a CoinProfit, placed ahead of any gift coin
 * entries.
 */
package com.dallavan.pool.modules.pool.pool.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts stay as nullable strings and default to null when a key is absent, so a missing figure
 * still decodes; userIsPaymentEnabled defaults to false instead.
 */
@Serializable
data class ProfitDashboardBean(

    @SerialName("profit_24hour")
    val profit24hour: String? = null,

    @SerialName("profit_yesterday")
    val profitYesterday: String? = null,

    @SerialName("profit_total")
    val profitTotal: String? = null,

    @SerialName("payment_today")
    val paymentToday: String? = null,

    @SerialName("payment_total")
    val paymentTotal: String? = null,

    @SerialName("share_yesterday")
    val shareYesterday: String? = null,

    @SerialName("share_total")
    val shareTotal: String? = null,

    @SerialName("account_balance")
    val accountBalance: String? = null,

    @SerialName("user_is_payment_enabled")
    val userIsPaymentEnabled: Boolean = false,

    @SerialName("gift_profits")
    val giftProfits: List<CoinProfit>? = null
) {
    /**
     * profitList builds one of these by position, so these parameters must keep the same order as
     * the top-level fields after coin; swapping two would silently misplace amounts, since all are
     * String?.
     */
    @Serializable
    data class CoinProfit(
        val coin: String = "",

        @SerialName("profit_24hour")
        val profit24hour: String? = null,

        @SerialName("profit_yesterday")
        val profitYesterday: String? = null,

        @SerialName("profit_total")
        val profitTotal: String? = null,

        @SerialName("payment_today")
        val paymentToday: String? = null,

        @SerialName("payment_total")
        val paymentTotal: String? = null,

        @SerialName("share_yesterday")
        val shareYesterday: String? = null,

        @SerialName("share_total")
        val shareTotal: String? = null
    )

    // The main coin's profit first, followed by any gift coin profits
    fun profitList(mainCoin: String): List<CoinProfit> =
        listOf(
            CoinProfit(
                mainCoin,
                profit24hour,
                profitYesterday,
                profitTotal,
                paymentToday,
                paymentTotal,
                shareYesterday,
                shareTotal
            )
        ) + (giftProfits ?: emptyList())

}
