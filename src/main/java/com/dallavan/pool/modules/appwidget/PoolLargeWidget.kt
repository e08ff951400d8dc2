/*
 * Large widget variant; BaseGlanceWidget calls WidgetContent with the widget data, which is
 * rendered here through LargeWidgetLayout.
 */
package com.dallavan.pool.modules.appwidget

import androidx.annotation.Keep
import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.layout.LargeWidgetLayout
import com.dallavan.pool.modules.appwidget.model.WidgetData

@Keep
class PoolLargeWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(data: WidgetData, appWidgetId: Int) {
        LargeWidgetLayout(data)
    }
}
