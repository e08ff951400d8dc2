@file:JvmName("PoolWidgetThemeKt")

package com.dallavan.pool.modules.appwidget.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Unprovided reads get the light palette that widgetColors(false) builds.
 */
val LocalPoolWidgetColors: ProvidableCompositionLocal<PoolWidgetColors> =
    staticCompositionLocalOf { PoolWidgetTheme.widgetColors(false) }
