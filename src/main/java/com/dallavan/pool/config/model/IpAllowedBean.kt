/*
 * Serializable single allow flag that defaults to true when the input omits it.
 */
package com.dallavan.pool.config.model

import kotlinx.serialization.Serializable

@Serializable
data class IpAllowedBean(
    val allow: Boolean = true
)
