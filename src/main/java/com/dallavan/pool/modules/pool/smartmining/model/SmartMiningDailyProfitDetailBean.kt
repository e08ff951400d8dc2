/*
 * Holds one daily profit record for kotlinx.serialization, with an optional nested detail list;
 * every property has a default, so missing keys decode to null or zero, and property names serve
 * as the keys.
 */
package com.dallavan.pool.modules.pool.smartmining.model

import kotlinx.serialization.Serializable

@Serializable
class SmartMiningDailyProfitDetailBean(
    var calc_profit: String? = null,
    var coin: String? = null,
    var date: String? = null,
    var hashrate: String? = null,
    var id: Int = 0,
    var profit_coin: String? = null,
    var profit_rate: String? = null,
    var total_profit: String? = null,
    var user_id: Int = 0,
    var detail: List<DetailBean>? = null
) {

    /**
     * Element type of the detail list; amounts and hashrate stay strings, so callers must parse
     * them before arithmetic.
     */
    @Serializable
    class DetailBean(
        var coin: String? = null,
        var exchange_profit: String? = null,
        var hashrate: String? = null,
        var profit: String? = null
    )
}
