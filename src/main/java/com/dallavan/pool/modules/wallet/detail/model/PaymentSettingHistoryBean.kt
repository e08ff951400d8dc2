/*
 * Holds one history entry whose before and after values are untyped and nullable.
 */
package com.dallavan.pool.modules.wallet.detail.model

data class PaymentSettingHistoryBean(
    val time: Long = 0,
    val operType: String = "",
    val coin: String = "",
    val before: Any?,
    val after: Any?
)
