/*
 * Decodes one page of accelerate records from snake_case JSON through kotlinx.serialization, with
 * defaults filling any absent keys.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only data lacks a default, so with default Json settings its key must appear, though it may be
 * null.
 */
@Serializable
data class AccelerateRecordBean(
    val count: Int = 0,
    @SerialName("curr_page")
    val currPage: Int = 1,
    val data: List<Data>?,
    @SerialName("has_next")
    val hasNext: Boolean = false,
    val total: Int = 0,
    @SerialName("total_page")
    val totalPage: Int = 0
) {
    /**
     * Fee amounts are kept as nullable strings rather than numbers.
     */
    @Serializable
    data class Data(
        val id: String = "",
        @SerialName("pay_coin")
        val payCoin: String? = "",
        @SerialName("pay_fee")
        val payFee: String? = "",
        @SerialName("pay_fee_cny")
        val payFeeCny: String? = "",
        @SerialName("pay_fee_usd")
        val payFeeUsd: String? = "",
        val status: String? = "",
        val time: Long = 0,
        val txid: String = "",
        @SerialName("tx_url")
        val txUrl: String? = ""
    )
}
