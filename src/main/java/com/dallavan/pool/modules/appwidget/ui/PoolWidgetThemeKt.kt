@file:JvmName("PoolWidgetThemeKt")

package com.dallavan.pool.modules.appwidget.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.dallavan.pool.core.common.AppModule

/**
 * Unprovided reads get the light palette that widgetColors(context, false) builds.
 */
val LocalPoolWidgetColors: ProvidableCompositionLocal<PoolWidgetColors> =
    staticCompositionLocalOf { PoolWidgetTheme.widgetColors(AppModule.provideContext(), false) }
