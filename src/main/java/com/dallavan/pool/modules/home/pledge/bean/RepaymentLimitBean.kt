/*
 * Describes repayment limits together with a list of pledged coins, both decoded by Moshi. Every
 * field has a default, so a missing key becomes an empty string, zero, an empty list or a null
 * precision.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RepaymentLimitBean(
    @Json(name = "debt_amount")
    val debtAmount: String = "",
    @Json(name = "max_buy_back_amount")
    val maxBuyBackAmount: String = "",
    @Json(name = "repayment_remain_limit")
    val repaymentRemainLimit: String = "",
    @Json(name = "borrow_coin_count")
    val borrowCoinCount: Int = 0,
    @Json(name = "pledge_coins")
    val pledgeCoins: List<PledgeCoinBean> = listOf()
) {
    /**
     * precision is the only nullable field, so an absent value stays null rather than zero.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class PledgeCoinBean(
            val coin: String = "",
            val balance: String = "",
            @Json(name = "min_repayment_amount")
            val minRepaymentAmount: String = "",
            val precision: Int? = null
    )
}
