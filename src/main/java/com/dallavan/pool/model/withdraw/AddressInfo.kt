/*
 * Holds one coin's withdrawal address settings as read from JSON, with snake_case keys mapped to
 * Kotlin properties by the Json annotations. Every property has a default, so keys missing from
 * the JSON leave empty strings, false or null in place.
 */
package com.dallavan.pool.model.withdraw

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressInfo(
    var address: String = "",
    @Json(name = "default_address")
    var defaultAddress: String = "",
    @Json(name = "address_type")
    var addressType: String = "",
    @Json(name = "can_payment")
    val canPayment: Boolean = false,
    @Json(name = "can_external_payment")
    val canExternalPayment: Boolean = false,
    val coin: String = "",
    @Json(name = "is_auto_pay")
    var isAutoPay: Boolean = false,
    @Json(name = "min_minimal_payment")
    val minMinimalPayment: String = "",
    @Json(name = "minimal_payment")
    var minimalPayment: String = "",
    @Json(name = "minimal_payment_choices")
    val minimalPaymentChoices: List<String>? = null,
    val cashaddr: String? = "",
    val legacy: String? = "",
)
