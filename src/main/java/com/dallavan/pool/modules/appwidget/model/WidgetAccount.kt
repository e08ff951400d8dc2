/*
 * Serializable account entry whose JSON key user_id maps to userId; missing fields take their
 * defaults.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetAccount(
    @SerialName("user_id") val userId: Int = 0,
    val account: String = "",
    val remark: String? = null
)
