/*
 * Holds an observer user id, an account and a list of coin strings; every field defaults to empty.
 */
package com.dallavan.pool.model.observer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObserverAccount(
    @Json(name = "observer_user_id")
    val observerUserId: String = "",
    val account: String = "",
    @Json(name = "setting_coins")
    val settingCoins: List<String> = emptyList()
)
