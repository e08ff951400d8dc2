/*
 * Holds repayment limits decoded by kotlinx.serialization from snake_case JSON keys, with one
 * nested entry per pledged coin. Amounts stay strings, and every field has a default, so a missing
 * key decodes to an empty value.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RepaymentLimitBean(
    @SerialName("debt_amount")
    val debtAmount: String = "", // 债务总额
    @SerialName("max_buy_back_amount")
    val maxBuyBackAmount: String = "", // 最大回购数量
    @SerialName("repayment_remain_limit")
    val repaymentRemainLimit: String = "", // 最大能还款的数量
    @SerialName("borrow_coin_count")
    val borrowCoinCount: Int = 0,
    @SerialName("pledge_coins")
    val pledgeCoins: List<PledgeCoinBean> = listOf()
) {

    /**
     * The coin and balance keys match the property names; precision stays null when it is absent.
     */
    @Keep
    @Serializable
    data class PledgeCoinBean(
        val coin: String = "", // 质押的货币类型
        val balance: String = "", // 可用余额
        @SerialName("min_repayment_amount")
        val minRepaymentAmount: String = "", // 最小还款量
        val precision: Int? = null // 精度
    )

}
