/*
 * Holds one page of loan bill records decoded from JSON, along with paging counters. The @Json
 * annotations map snake_case keys such as curr_page onto camelCase properties.
 */
package com.dallavan.pool.model.home.pledge

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoanBillBean(
    val count: Int,
    @Json(name = "curr_page") val currPage: Int,
    val data: List<LoanBill>,
    @Json(name = "has_next") val hasNext: Boolean,
    val total: Int,
    @Json(name = "total_page") val totalPage: Int
) {
    /**
     * One bill entry; after, change and coin are kept as the strings received, and time is a Long.
     */
    data class LoanBill(
        val after: String,
        val business: String,
        @Json(name = "business_name") val businessName: String,
        val change: String,
        val coin: String,
        val id: Int,
        @Json(name = "object_id") val objectId: Int,
        val time: Long
    )
}
