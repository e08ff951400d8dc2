/*
 * Holds a list of per-coin entries and two optional verification strings, mapped to snake_case
 * JSON names through Moshi.
 */
package com.dallavan.pool.model.wallet

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class SwitchAutoExchangeBody(
  val market: List<AutoExchangeItem>,
  @Json(name = "verify_code")
  val verifyCode: String?,
  @Json(name = "verify_type")
  val verifyType: String?,
) {
  /**
   * One market entry, and all three of its fields are required when it is read.
   */
  @JsonClass(generateAdapter = true)
  @StabilityInferred(parameters = 1)
  data class AutoExchangeItem(
    val coin: String,
    val money: String,
    @Json(name = "auto_exchange")
    val autoExchange: Boolean
  )
}
