/*
 * Carries one page of results: paging counters plus a list of DataBean records.
 */
package com.dallavan.pool.model.bean

data class EarningsOverviewBean(
    val count: Int,
    val curr_page: Int,
    val data: List<DataBean>,
    val has_next: Boolean,
    val total: Int,
    val total_page: Int
) {
    /**
     * Values such as hashrate, price and the profits are Strings, so any arithmetic must parse
     * them first.
     */
    data class DataBean(
        val coin: String,
        val currency: String,
        val date: String,
        val hashrate: String,
        val id: String,
        val pplns_profit: String,
        val pps_plus_rate: String,
        val pps_profit: String,
        val price: String,
        val solo_profit: String,
        val total_money: String,
        val total_profit: String,
        val unit_output: String
    )
}
