package com.dallavan.pool.model.bean

import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

/**
 * Every field is optional. A missing "user_is_payment_enabled" reads as false.
 */
@g_2(generateAdapter = true)
data class ProfitDashboardBean(
    @e_2(name = "profit_24hour")
    val profit24hour: String? = null,
    @e_2(name = "profit_yesterday")
    val profitYesterday: String? = null,
    @e_2(name = "profit_total")
    val profitTotal: String? = null,
    @e_2(name = "payment_today")
    val paymentToday: String? = null,
    @e_2(name = "payment_total")
    val paymentTotal: String? = null,
    @e_2(name = "share_yesterday")
    val shareYesterday: String? = null,
    @e_2(name = "share_total")
    val shareTotal: String? = null,
    @e_2(name = "account_balance")
    val accountBalance: String? = null,
    @e_2(name = "user_is_payment_enabled")
    val userIsPaymentEnabled: Boolean = false,
    @e_2(name = "gift_profits")
    val giftProfits: List<CoinProfit>? = null,
) {
    /**
     * The main coin always comes first, followed by any gift coins. A null giftProfits yields a
     * one-element list, and two gift entries give three.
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

    /**
     * Gift entries carry their own "coin" key. The main coin's entry gets its coin name from
     * profitList instead.
     */
    @g_2(generateAdapter = true)
    data class CoinProfit(
        val coin: String = "",
        @e_2(name = "profit_24hour")
        val profit24hour: String? = null,
        @e_2(name = "profit_yesterday")
        val profitYesterday: String? = null,
        @e_2(name = "profit_total")
        val profitTotal: String? = null,
        @e_2(name = "payment_today")
        val paymentToday: String? = null,
        @e_2(name = "payment_total")
        val paymentTotal: String? = null,
        @e_2(name = "share_yesterday")
        val shareYesterday: String? = null,
        @e_2(name = "share_total")
        val shareTotal: String? = null,
    )
}
