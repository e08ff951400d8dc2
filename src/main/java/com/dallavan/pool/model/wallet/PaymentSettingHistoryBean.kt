/*
 * Describes one settings-change record: its time, coin and the before and after values.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Typed Any?, before and after parse as untyped Moshi maps, lists or primitives.
 */
@JsonClass(generateAdapter = true)
data class PaymentSettingHistoryBean(
    val time: Long = 0L,
    @Json(name = "oper_type") // 操作类型
    val operType: String = "",
    val coin: String = "",
    val before: Any?,
    val after: Any?
)
