/*
 * Holds one observer account decoded from JSON, with its coin settings as a list of strings.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding still succeeds when a key is missing.
 */
@Serializable
data class ObserverAccount(
    @SerialName("observer_user_id")
    val observerUserId: String = "",
    val account: String = "",
    @SerialName("setting_coins")
    val settingCoins: List<String> = emptyList()
)
