/*
 * Serializable body pairing a business value with a status string.
 */
package com.dallavan.pool.modules.setting.model

import kotlinx.serialization.Serializable

@Serializable
data class NoticeSwitchBody(val business: String, val status: String)
