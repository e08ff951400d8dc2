package com.dallavan.pool.modules.appwidget.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.dallavan.pool.core.common.AppModule

/**
 * Widget 配色的 CompositionLocal，默认按日间模式取色。
 */
val LocalPoolWidgetColors: ProvidableCompositionLocal<PoolWidgetColors> = staticCompositionLocalOf { 
    // Used only when no provider wraps the content, so colors are resolved from the app context.
    PoolWidgetTheme.widgetColors(AppModule.provideContext(), false)
}
