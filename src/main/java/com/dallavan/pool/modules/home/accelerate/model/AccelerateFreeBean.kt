/*
 * Maps snake_case JSON keys onto three Kotlin properties through kotlinx.serialization.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take the defaults, empty strings or false for isFree, while an explicit null stays
 * null.
 */
@Serializable
data class AccelerateFreeBean(@SerialName("tx_url")
                              var txUrl: String? = "",
                              @SerialName("serial_no")
                              var serialNo: String? = "",
                              @SerialName("is_free")
                              var isFree: Boolean = false,
                              )
