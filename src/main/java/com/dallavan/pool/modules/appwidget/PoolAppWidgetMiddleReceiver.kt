/*
 * Receiver that binds the middle-size widget to the shared lifecycle handling.
 */
package com.dallavan.pool.modules.appwidget

import androidx.annotation.Keep

@Keep
class PoolAppWidgetMiddleReceiver : BaseAppWidgetReceiver() {
    override val glanceAppWidget = PoolMiddleWidget()
}
