/*
 * Holds counts serialized with kotlinx from the JSON keys hour_num, rest_num and total_num, each
 * kept as a string.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A field falls back to "0" when its key is missing from the input, but stays null if the JSON
 * gives null.
 */
@Serializable
data class TxAccelerateFreeBean(
    @SerialName("hour_num")
    val hourNum: String? = "0",
    @SerialName("rest_num")
    val restNum: String? = "0",
    @SerialName("total_num")
    val totalNum: String? = "0",
)
