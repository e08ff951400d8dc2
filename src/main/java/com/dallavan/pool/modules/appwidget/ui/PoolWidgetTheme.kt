/*
 * Resolves the app's color resources into widget colors by reading them through a copy of the
 * context that is forced into day or night mode. colors builds Glance Material 3 light and dark
 * schemes from two such contexts, so each scheme gets the resource values for its own mode.
 * widgetColors resolves a single set for one chosen mode, and LocalPoolWidgetColors falls back to
 * the day set when no value is provided. The forced context is a new configuration context, so the
 * caller's context and its resources stay unchanged.
 */
package com.dallavan.pool.modules.appwidget.ui

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.glance.color.ColorProviders
import androidx.glance.material3.ColorProviders
import androidx.glance.unit.ColorProvider
import com.dallavan.pool.R
import com.dallavan.pool.core.common.AppModule

/**
 * Widget 配色的 CompositionLocal，默认按日间模式取色。
 */
val LocalPoolWidgetColors: ProvidableCompositionLocal<PoolWidgetColors> = staticCompositionLocalOf { 
    // The default is built from AppModule's context with night = false, so night colors appear
    // only when a provider supplies them.
    PoolWidgetTheme.widgetColors(AppModule.provideContext(), false)
}

object PoolWidgetTheme {

    /**
     * The color comes from this context's resources, so night-qualified resource values are used
     * when the receiver comes from withNightMode.
     */
    private fun Context.color(@ColorRes id: Int): Color = Color(ContextCompat.getColor(this, id))

    private fun Context.withNightMode(night: Boolean): Context {
        // The configuration is copied rather than edited in place, so the original context's
        // configuration is not touched.
        val config = Configuration(resources.configuration).apply {
            // Only the night bits are cleared and then set to YES or NO; the UI mode type bits,
            // such as car or watch, are kept.
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                if (night) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        }
        return createConfigurationContext(config)
    }

    /**
     * Each scheme is resolved through its own forced context, so one resource id yields that
     * mode's value.
     */
    fun colors(context: Context): ColorProviders {
        val light = context.withNightMode(false)
        val dark = context.withNightMode(true)

        // Both schemes use the same ids except surface, which is colorPrimary in light and gray07
        // in dark.
        return ColorProviders(
            light = lightColorScheme(
                primary = light.color(R.color.ZFF3E88),
                onPrimary = light.color(R.color.colorPrimary),
                secondary = light.color(R.color.gray02),
                onSecondary = light.color(R.color.gray07),
                tertiary = light.color(R.color.dim_foreground_material_dark),
                onTertiary = light.color(R.color.dim_foreground_material_dark),
                background = light.color(R.color.gray06),
                onBackground = light.color(R.color.gray01),
                surface = light.color(R.color.colorPrimary),
                onSurface = light.color(R.color.gray01),
                onSurfaceVariant = light.color(R.color.gray03),
                error = light.color(R.color.colorRed),
                outline = light.color(R.color.gray07),
            ),
            dark = darkColorScheme(
                primary = dark.color(R.color.ZFF3E88),
                onPrimary = dark.color(R.color.colorPrimary),
                secondary = dark.color(R.color.gray02),
                onSecondary = dark.color(R.color.gray07),
                tertiary = dark.color(R.color.dim_foreground_material_dark),
                onTertiary = dark.color(R.color.dim_foreground_material_dark),
                background = dark.color(R.color.gray06),
                onBackground = dark.color(R.color.gray01),
                surface = dark.color(R.color.gray07),
                onSurface = dark.color(R.color.gray01),
                onSurfaceVariant = dark.color(R.color.gray03),
                error = dark.color(R.color.colorRed),
                outline = dark.color(R.color.gray07),
            ),
        )
    }

    /**
     * Unlike colors, this resolves one mode only, and the caller picks which one through night.
     */
    fun widgetColors(context: Context, night: Boolean): PoolWidgetColors {
        val c = context.withNightMode(night)
        // The two backgrounds swap by mode: day uses gray06 behind colorPrimary cards, while night
        // uses colorPrimary behind gray07 cards.
        return PoolWidgetColors(
            night = night,
            gray01 = c.color(R.color.gray01).let { ColorProvider(it) },
            gray02 = c.color(R.color.gray02).let { ColorProvider(it) },
            gray03 = c.color(R.color.gray03).let { ColorProvider(it) },
            gray06 = c.color(R.color.gray06).let { ColorProvider(it) },
            gray07 = c.color(R.color.gray07).let { ColorProvider(it) },
            blue = c.color(R.color.ZFF3E88).let { ColorProvider(it) },
            red = c.color(R.color.colorRed).let { ColorProvider(it) },
            bgWidget = c.color(if (night) R.color.colorPrimary else R.color.gray06).let {
                ColorProvider(it)
            },
            bgCard = c.color(if (night) R.color.gray07 else R.color.colorPrimary).let {
                ColorProvider(it)
            },
        )
    }
}
