/*
 * Holds one asset's deposit address details read from JSON, with keys mapped by @Json names. Every
 * property except the two address strings falls back to a default when its key is absent.
 */
package com.dallavan.pool.model.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * cashAddress and depositAddress have no defaults, so the adapter passes null for them when their
 * keys are missing.
 */
@JsonClass(generateAdapter = true)
data class DepositAddressBean(
    // 充币所需确认数
    @Json(name = "accept_confirmations") val acceptConfirmations: Int = 0,
    @Json(name = "cash_address") val cashAddress: String?,
    @Json(name = "deposit_address") val depositAddress: String?,
    //	充币所需解锁数
    @Json(name = "unfreeze_confirmations") val unfreezeConfirmations: Int = 0,
    @Json(name = "asset_format") val assetFormat: String = "",
    @Json(name = "is_init") val isInit: Boolean = false,
    //充币地址的主网络
    @Json(name = "main_net") val mainNet: String = ""
)
