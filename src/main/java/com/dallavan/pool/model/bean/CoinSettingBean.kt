package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinSettingBean(
  @Json(name = "coin_types_info")
  val coinTypesInfo: Map<String, CoinInfo>?
) {
  /**
   * The flag is nullable with a default, so a JSON null stays null rather than becoming false.
   */
  @JsonClass(generateAdapter = true)
  data class CoinInfo(
    @Json(name = "is_show_gift_coin_detail")
    val isShowGiftCoinDetail: Boolean? = false
  )
}
