/*
 * Serializable request body where two properties map to snake_case JSON keys and observerId
 * defaults to null.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WidgetDataBody(
    val token: String,
    @SerialName("user_id") val userId: Int,
    val coin: String,
    @SerialName("observer_id") val observerId: Int? = null,
) {
    /**
     * The token is masked so logging this object never prints it.
     */
    override fun toString(): String {
        return "WidgetDataBody(token=***, userId=$userId, coin=$coin, observerId=$observerId)"
    }
}
