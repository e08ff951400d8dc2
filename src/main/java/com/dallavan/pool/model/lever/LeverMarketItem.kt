/*
 * Describes one lever market's rates, coins and minimum loan, all as strings.
 */
package com.dallavan.pool.model.lever

class LeverMarketItem {
    var name: String? = ""
    var money: String? = ""
    var coin: String? = ""
    var day_rate: String? = ""
    var min_loan: String? = ""
    var initial_margin_rate: String? = ""
    var trading_fee_rate: String? = ""
    /**
     * The JVM transient flag lets serializers that skip transient fields ignore this view state.
     */
    @Transient
    var spread: Boolean? = false
}
