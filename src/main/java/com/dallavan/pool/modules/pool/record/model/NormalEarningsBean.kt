/*
 * Serializable model of one page of earnings records, with paging counters on the outer class and
 * one record per DataBean.
 */
package com.dallavan.pool.modules.pool.record.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and decodes a
 * missing one to its default, such as an empty data list.
 */
@Serializable
data class NormalEarningsBean(
        val count: Int = 0,
        val curr_page: Int = 1,
        val data: List<DataBean> = emptyList(),
        val has_next: Boolean = false,
        val total: Int = 0,
        val total_page: Int = 1
) {
    /**
     * A missing key leaves a timestamp at 0L and a text field null.
     */
    @Serializable
    data class DataBean(
            val coin: String? = null,
            val fee: String? = null,
            val hashrate: String? = null,
            val id: String? = null,
            val profit: String? = null,
            val share: String? = null,
            val start_time: Long = 0L,
            val end_time: Long = 0L,
            val time: Long = 0L,
            val height: String? = null,
            val score: String? = null,
            val reward: String? = null,
            var business: String? = null,
            var block_num: String? = null,
            val type: String? = null,
            val create_time: Long = 0L,
            val block_profit: String? = null
    )
}
