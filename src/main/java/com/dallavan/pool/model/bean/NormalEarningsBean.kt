/*
 * Holds one page of earnings records plus paging counters, and every field has a default, so it
 * can be built with no arguments.
 */
package com.dallavan.pool.model.bean

/**
 * With defaults, an empty page reports page 1 of 1 and zero totals.
 */
data class NormalEarningsBean(
    val count: Int = 0,
    val curr_page: Int = 1,
    val data: List<DataBean> = emptyList(),
    val has_next: Boolean = false,
    val total: Int = 0,
    val total_page: Int = 1
) {
    /**
     * Amounts are strings and times are Long; only business and block_num are var, so they can be
     * reassigned after construction.
     */
    data class DataBean(
        val coin: String = "",
        val fee: String = "",
        val hashrate: String = "",
        val id: String = "",
        val profit: String = "",
        val share: String = "",
        val start_time: Long = 0,
        val end_time: Long = 0,
        val time: Long = 0,
        val height: String = "",
        val score: String = "",
        val reward: String = "",
        var business: String = "",
        var block_num: String = "",
        val type: String = "",
        val create_time: Long = 0,
        val block_profit: String = "",
    )
}
