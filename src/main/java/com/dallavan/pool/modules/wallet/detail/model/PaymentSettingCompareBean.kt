/*
 * Holds one account's payment settings decoded from JSON; the SerialName annotations map
 * snake_case keys onto the camelCase properties.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing a key still decodes.
 */
@Serializable
data class PaymentSettingCompareBean(
    val account: String = "",
    val remark: String? = "",
    @SerialName("is_auto_pay")
    val isAutoPay: Boolean = false,
    val address: String? = "",
    @SerialName("address_type")
    val addressType: String? = "",
    @SerialName("minimal_payment")
    val minimalPayment: String? = "",
    @SerialName("is_auto_pay_system_close")
    val isAutoPaySystemClose: Boolean = false,
)
