package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so absent keys keep an empty value.
 */
@JsonClass(generateAdapter = true)
data class ProfitCoinData (
  var bitcoin: String = "",
  var ethereum: String = "",
  var zcash: String = "",
  var mode: ModeBean = ModeBean()
) {

  @JsonClass(generateAdapter = true)
  data class ModeBean (
    var bitcoin: String = "",
    var ethereum: String = "",
    var zcash: String = "",
  )
}
