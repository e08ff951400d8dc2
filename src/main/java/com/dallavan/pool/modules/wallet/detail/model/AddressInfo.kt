/*
 * Describes one wallet address and its payout settings as a kotlinx.serialization model, mapping
 * snake_case JSON keys to these properties through @SerialName and using the defaults for keys
 * missing from the input.
 */
package com.dallavan.pool.modules.wallet.detail.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The nullable strings default to an empty string but still accept an explicit JSON null, while
 * coin and minMinimalPayment reject null under default Json settings.
 */
@Serializable
data class AddressInfo(
    var address: String? = "",
    @SerialName("default_address")
    var defaultAddress: String? = "",

    @SerialName("address_type")
    var addressType: String? = "",

    @SerialName("can_payment")
    val canPayment: Boolean = false,

    @SerialName("can_external_payment")
    val canExternalPayment: Boolean = false,

    @SerialName("can_inner_payment")
    val canInnerPayment: Boolean = false,

    val coin: String = "",

    @SerialName("is_auto_pay")
    var isAutoPay: Boolean = false,

    @SerialName("is_auto_pay_system_close")
    val isAutoPaySystemClose: Boolean = false,

    @SerialName("min_minimal_payment")
    val minMinimalPayment: String = "",

    @SerialName("minimal_payment")
    var minimalPayment: String = "",

    @SerialName("minimal_payment_choices")
    val minimalPaymentChoices: List<String>? = null,

    val cashaddr: String? = "",
    val legacy: String? = ""
)
