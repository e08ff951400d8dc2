/*
 * Glance click callback: when a widget element bound to it is tapped, it passes that widget's
 * GlanceId to WidgetUpdater.requestRefreshSingle.
 */
package com.dallavan.pool.modules.appwidget

import android.content.Context

import androidx.annotation.Keep
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.action.ActionCallback

@Keep
class WidgetRefreshAction : ActionCallback {
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        WidgetUpdater.requestRefreshSingle(context, glanceId)
    }
}
