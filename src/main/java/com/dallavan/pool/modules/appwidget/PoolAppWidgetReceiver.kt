/*
 * Receiver that binds the large widget to the shared lifecycle handling.
 */
package com.dallavan.pool.modules.appwidget

import androidx.annotation.Keep

@Keep
class PoolAppWidgetReceiver : BaseAppWidgetReceiver() {
    override val glanceAppWidget = PoolLargeWidget()
}
