/*
 * Middle widget variant; BaseGlanceWidget calls WidgetContent with the widget data, which is
 * rendered here through MiddleWidgetLayout.
 */
package com.dallavan.pool.modules.appwidget

import androidx.annotation.Keep
import androidx.compose.runtime.Composable

import com.dallavan.pool.modules.appwidget.layout.MiddleWidgetLayout
import com.dallavan.pool.modules.appwidget.model.WidgetData

@Keep
class PoolMiddleWidget : BaseGlanceWidget() {

    @Composable
    override fun WidgetContent(data: WidgetData, appWidgetId: Int) {
        MiddleWidgetLayout(data)
    }
}
