/*
 * Shared lifecycle handling for the Glance widget receivers; each subclass only supplies the
 * widget to render. An update broadcast asks WidgetUpdater for an immediate refresh, enabling
 * schedules WidgetRefreshWorker, and deleting instances removes their stored configuration on the
 * IO dispatcher. Every subclass schedules that same worker, so disabling one provider cancels it
 * only when WidgetUpdater finds no widget left.
 */
package com.dallavan.pool.modules.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context

import androidx.annotation.Keep
import androidx.glance.appwidget.GlanceAppWidgetReceiver

import com.dallavan.pool.base.PoolApplication
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.appwidget.data.WidgetConfigStore
import com.dallavan.pool.modules.appwidget.worker.WidgetRefreshWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Base receiver for all widget sizes. Override [glanceAppWidget] in subclasses.
 */
@Keep
abstract class BaseAppWidgetReceiver : GlanceAppWidgetReceiver() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        logD("PoolGlanceWidget", "onUpdate: ids=${appWidgetIds.contentToString()}")
        WidgetUpdater.requestUpdateNow(context)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        logD("PoolGlanceWidget", "onEnabled")
        WidgetRefreshWorker.schedule(context)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        logD("PoolGlanceWidget", "onDisabled")
        if (!WidgetUpdater.hasAnyWidget(context)) {
            WidgetRefreshWorker.cancel(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        logD("PoolGlanceWidget", "onDeleted: ids=${appWidgetIds.contentToString()}")
        // goAsync keeps the broadcast alive past the return of onDeleted so the IO deletions can
        // complete; finish() sits in the finally block so it runs even if a delete throws.
        val pending = goAsync()
        PoolApplication.applicationScope.launch(Dispatchers.IO) {
            try {
                for (id in appWidgetIds) {
                    WidgetConfigStore.delete(context, id)
                }
            } finally {
                pending?.finish()
            }
        }
    }
}
