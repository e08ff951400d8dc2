package com.dallavan.pool.model.accountmanage

import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property has a default, so absent keys keep an empty value. Serializable, as the smart
 * mining screens pass it on as an extra. The older profit-coin list (ChangeProfitCoinActivity)
 * keeps one pool and its profit coin per item (pool, profit_coin).
 */
@JsonClass(generateAdapter = true)
data class ProfitCoinData (
  var bitcoin: String = "",
  var ethereum: String = "",
  var zcash: String = "",
  var mode: ModeBean = ModeBean()
) : Serializable {
  var pool: String = ""
  var profit_coin: String = ""

  constructor(pool: String, profit_coin: String) : this() {
    this.pool = pool
    this.profit_coin = profit_coin
  }

  @JsonClass(generateAdapter = true)
  data class ModeBean (
    var bitcoin: String = "",
    var ethereum: String = "",
    var zcash: String = "",
  ) : Serializable
}
