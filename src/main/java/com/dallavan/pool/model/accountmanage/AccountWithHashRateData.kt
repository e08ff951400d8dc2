/*
 * Describes one page of accounts with their hash rate for kotlinx.serialization; since every
 * property has a default, decoding still succeeds when a JSON field is missing.
 */
package com.dallavan.pool.model.accountmanage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Paging fields use snake_case JSON keys through SerialName, and an absent page defaults to page 1
 * of 1 with no data.
 */
@Serializable
data class AccountWithHashRateData(
    val count: Int = 0,
    @SerialName("curr_page")
    val currPage: Int = 1,
    val data: List<DataBean> = emptyList(),
    @SerialName("has_next")
    val hasNext: Boolean = false,
    val total: Int = 0,
    @SerialName("total_page")
    val totalPage: Int = 1
) {
    /**
     * Hash rate and worker counts stay strings, and the worker counts default to "0".
     */
    @Serializable
    data class DataBean(
        val account: String = "",
        @SerialName("account_type")
        val accountType: String = "",
        val coin: String = "",
        @SerialName("hashrate")
        val hashRate: String = "",
        val id: String = "",
        val visible: Boolean = true,
        val remark: String = "",
        @SerialName("active_worker_count")
        val activeWorkerCount: String = "0",
        @SerialName("unactive_worker_count")
        val unActiveWorkerCount: String = "0"
    )
}
