/*
 * Models one page of pledge repayment records read from JSON, with paging counters beside the
 * record list. The @Json names map the snake_case keys onto camelCase properties.
 */
package com.dallavan.pool.model.home.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@StabilityInferred(parameters = 0)
@JsonClass(generateAdapter = true)
data class PledgeRepaymentBean(
    var count: Int,
    @Json(name = "curr_page") var currPage: Int,
    var data: List<PledgeRepayment>,
    @Json(name = "has_next") var hasNext: Boolean,
    var total: Int,
    @Json(name = "total_page") var totalPage: Int
) {
    /**
     * One repayment record. Amounts and prices are kept as strings, so any arithmetic on them
     * needs explicit parsing first.
     */
    @StabilityInferred(parameters = 0)
    data class PledgeRepayment(
        var coin: String,
        @Json(name = "deal_amount") var dealAmount: String,
        @Json(name = "deal_price") var dealPrice: String,
        var id: Int,
        @Json(name = "left_amount") var leftAmount: String,
        @Json(name = "position_id") var positionId: Int,
        var status: String,
        @Json(name = "submit_amount") var submitAmount: String,
        @Json(name = "submit_price") var submitPrice: String,
        var time: Long
    )
}
