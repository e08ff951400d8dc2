/*
 * Serializable model for one page of earnings records; every property has a default, so
 * kotlinx.serialization fills any key absent from the input with it, and an empty result decodes
 * as page 1 with no rows.
 */
package com.dallavan.pool.modules.pool.record.model

import kotlinx.serialization.Serializable

@Serializable
data class EarningsOverviewBean(
    val count: Int = 0,
    val curr_page: Int = 1,
    val data: List<DataBean> = listOf(),
    val has_next: Boolean = false,
    val total: Int = 0,
    val total_page: Int = 1
) {
    /**
     * One record per row; every value, numeric ones included, is an optional string defaulting to
     * null.
     */
    @Serializable
    data class DataBean(
        val coin: String? = null,
        val currency: String? = null,
        val date: String? = null,
        val hashrate: String? = null,
        val id: String? = null,
        val pplns_profit: String? = null,
        val pps_plus_rate: String? = null,
        val pps_profit: String? = null,
        val price: String? = null,
        val solo_profit: String? = null,
        val total_money: String? = null,
        val total_profit: String? = null,
        val unit_output: String? = null
    )
}
