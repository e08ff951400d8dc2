/*
 * Holds one observer record that Moshi reads from and writes to JSON and that Android passes
 * between components as a Parcelable; @Json maps the snake_case keys.
 */
package com.dallavan.pool.model.observer

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Only global has a default, false, which is used when the JSON omits it.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class ObserverBean(
    @Json(name = "access_key") var accessKey: String?,
    var id: String?,
    var name: String?,
    var remark: String?,
    var url: String?,
    @Json(name = "user_id") var userId: String?,
    var global: Boolean = false,
    @Json(name = "open_auth") var openAuth: List<String>?,
    @Json(name = "open_coins") var openCoins: List<String>?,
    @Json(name = "default_coin") var defaultCoin: String?,
) : Parcelable
