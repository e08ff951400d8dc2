/*
 * Models one page of pledge orders read from JSON: paging counters and a has_next flag wrap the
 * list of orders, and @Json maps snake_case keys to camelCase properties.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PledgeOrderBean(
    val count: Int,
    @Json(name = "curr_page") val currPage: Int,
    val data: List<PledgeOrder>,
    @Json(name = "has_next") val hasNext: Boolean,
    val total: Int,
    @Json(name = "total_page") val totalPage: Int,
) {
    data class PledgeOrder(
        @Json(name = "borrow_amount") val borrowAmount: String,
        val coin: String,
        val days: Int,
        val id: Int,
        @Json(name = "interest_amount") val interestAmount: String,
        @Json(name = "interest_rate") val interestRate: String,
        @Json(name = "liquidated_time") val liquidatedTime: Int,
        val remain_amount: String,
        @Json(name = "repay_amount") val repayAmount: String,
        @Json(name = "repay_time") val repayTime: Int,
        val status: String,
        val time: Int,
    )
}
