package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.Serializable

/**
 * Serialization still writes the real token; only toString hides it.
 */
@Serializable
data class WidgetOptionsBody(
    val token: String
) {
    // Masks the token so it does not show up in logs.
    override fun toString(): String {
        return "WidgetOptionsBody(token=***)"
    }
}
