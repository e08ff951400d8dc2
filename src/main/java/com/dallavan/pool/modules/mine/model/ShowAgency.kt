/*
 * Maps the serialized key show_agency to a Boolean flag that falls back to false when the key is
 * missing.
 */
package com.dallavan.pool.modules.mine.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ShowAgency(
    @SerialName("show_agency")
    val showAgency: Boolean = false,
)
