/*
 * Holds a mining share record, decoded from snake_case JSON keys and parcelable for passing
 * between Android components.
 */
package com.dallavan.pool.model.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent JSON keys decode to empty defaults.
 */
@Parcelize
@Serializable
data class MiningShareBean(
    @SerialName("accept_user")
    var acceptUser: String = "",
    @SerialName("gift_coins")
    var giftCoins: MutableList<String> = mutableListOf(),
    var remark: String = "",
    @SerialName("share_percent")
    var sharePercent: String = "",
): Parcelable
