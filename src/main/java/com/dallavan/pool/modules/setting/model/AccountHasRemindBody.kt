/*
 * Kotlin serialization model pairing coin and business strings with an arbitrary JSON value and an
 * optional unit.
 */
package com.dallavan.pool.modules.setting.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Because unit defaults to null, decoding accepts input without that key; value takes any JSON
 * element.
 */
@Serializable
@Keep
data class AccountHasRemindBody(
    var coin: String,
    var business: String,
    var value: JsonElement,
    var unit: String? = null
)
