package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Read through Moshi (generated adapters) and through the kotlinx-serialization Retrofit of
 * config/CommonConfigApi, hence both sets of annotations with the same wire keys.
 */
@Serializable
@JsonClass(generateAdapter = true)
data class CoinSettingBean(
  @SerialName("coin_types_info")
  @Json(name = "coin_types_info")
  val coinTypesInfo: Map<String, CoinInfo>?
) {
  /**
   * The flag is nullable with a default, so a JSON null stays null rather than becoming false.
   */
  @Serializable
  @JsonClass(generateAdapter = true)
  data class CoinInfo(
    @SerialName("is_show_gift_coin_detail")
    @Json(name = "is_show_gift_coin_detail")
    val isShowGiftCoinDetail: Boolean? = false
  )
}
