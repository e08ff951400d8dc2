/*
 * Serializable widget payload whose three sections default to null, so any may be absent.
 */
package com.dallavan.pool.modules.appwidget.model

import kotlinx.serialization.Serializable

@Serializable
data class WidgetDataBean(
    val hashrate: WidgetHashrate? = null,
    val profit: WidgetProfit? = null,
    val worker: WidgetWorker? = null,
)
