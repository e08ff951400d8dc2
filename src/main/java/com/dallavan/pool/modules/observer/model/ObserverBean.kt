/*
 * Holds one observer record that kotlinx.serialization reads from or writes to JSON, and that can
 * be passed between Android components as a Parcelable.
 */
package com.dallavan.pool.modules.observer.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to null, or to false for
 * global. SerialName maps the snake_case keys such as access_key to the camelCase properties.
 */
@Serializable
@Parcelize
data class ObserverBean(
    @SerialName("access_key")
    var accessKey: String? = null,
    var id: String? = null,
    var name: String? = null,
    var remark: String? = null,
    var url: String? = null,
    @SerialName("user_id")
    var userId: String? = null,
    var global: Boolean = false,
    @SerialName("open_auth")
    var openAuth: List<String>? = null,
    @SerialName("open_coins")
    var openCoins: List<String>? = null,
    @SerialName("default_coin")
    var defaultCoin: String? = null,
) : Parcelable
