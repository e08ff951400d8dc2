/*
 * Holds one page of finished orders decoded by kotlinx.serialization, with SerialName mapping
 * snake_case JSON keys. Every property has a default, so a missing key decodes to zero, false, an
 * empty string or an empty list.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing this class.
 */
@Keep
@Serializable
data class FinishOrderBean(
    @SerialName("total_page")
    val totalPage: Int = 0,
    val total: Int = 0,
    @SerialName("has_next")
    val hasNext: Boolean = false,
    @SerialName("curr_page")
    val currPage: Int = 0,
    val count: Int = 0,
    val data: List<OrderItem> = emptyList()
) {
    /**
     * Amounts stay strings, so decoding does no numeric parsing or rounding.
     */
    @Keep
    @Serializable
    data class OrderItem(
        @SerialName("order_id")
        val orderId: String = "",
        val coin: String = "",
        @SerialName("create_time")
        val createTime: Long = 0L,
        @SerialName("update_time")
        val updateTime: Long = 0L,
        @SerialName("borrow_amount")
        val borrowAmount: String = "",
        @SerialName("interest_amount")
        val interestAmount: String = "",
        val status: String = "",
        @SerialName("status_name")
        val statusName: String = ""
    )
}
