/*
 * Models one page of finished orders as Moshi decodes it: paging counters plus a list of order
 * rows, with snake_case JSON keys mapped onto camelCase properties and no nullable or defaulted
 * field.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FinishOrderBean(
    @Json(name = "total_page")
    val totalPage: Int,
    val total: Int,
    @Json(name = "has_next")
    val hasNext: Boolean,
    @Json(name = "curr_page")
    val currPage: Int,
    val count: Int,
    val data: List<OrderItem>,
) {
    /**
     * Because this class is nested, its generated adapter is named
     * FinishOrderBean_OrderItemJsonAdapter.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    data class OrderItem(
        @Json(name = "order_id")
        val orderId: String, val coin: String, @Json(name = "create_time") val createTime: Long,
        @Json(name = "update_time") val updateTime: Long,
        @Json(name = "borrow_amount") val borrowAmount: String,
        @Json(name = "interest_amount")
        val interestAmount: String, val status: String, @Json(name = "status_name")
        val statusName: String
    )
}
