/*
 * Models a paged response of daily mining profit records for kotlinx.serialization, with paging
 * counters on the outer class and per-day entries in data.
 */
package com.dallavan.pool.modules.pool.smartmining.model

import kotlinx.serialization.Serializable

@Serializable
class SmartMiningDailyProfitBean(
    var count: Int = 0,
    var curr_page: Int = 0,
    var has_next: Boolean = false,
    var total: Int = 0,
    var total_page: Int = 0,
    var data: List<DataBean>? = null
) {

    /**
     * Every field is a nullable String that defaults to null, so a key missing from the input
     * decodes as null.
     */
    @Serializable
    class DataBean(
        var calc_profit: String? = null,
        var coin: String? = null,
        var date: String? = null,
        var hashrate: String? = null,
        var id: String? = null,
        var profit_coin: String? = null,
        var profit_rate: String? = null,
        var total_profit: String? = null,
        var user_id: String? = null
    )
}
