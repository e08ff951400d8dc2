/*
 * Holds one payment-settings snapshot, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.dallavan.pool.model.wallet

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generated adapters give missing keys these defaults, but an explicit null for account or either
 * Boolean fails parsing.
 */
@JsonClass(generateAdapter = true)
data class PaymentSettingCompareBean(
    val account: String = "",
    val remark: String? = "",
    @Json(name = "is_auto_pay")
    val isAutoPay: Boolean = false,
    val address: String? = "",
    @Json(name = "address_type")
    val addressType: String? = "",
    @Json(name = "minimal_payment")
    val minimalPayment: String? = "",
    @Json(name = "is_auto_pay_system_close")
    val isAutoPaySystemClose: Boolean = false
)
