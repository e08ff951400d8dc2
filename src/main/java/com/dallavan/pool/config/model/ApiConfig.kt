/*
 * Serializable holder of three nullable strings; any field missing from the input decodes as an
 * empty string.
 */
package com.dallavan.pool.config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ApiConfig(
    val static: String? = "",
    val suppport: String? = "",
    val web: String? = ""
)
