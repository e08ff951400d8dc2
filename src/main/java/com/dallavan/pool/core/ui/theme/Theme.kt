/*
 * Wraps app content in the app theme. PoolTheme chooses a dark or light Material color scheme from
 * the darkTheme flag, provides a Spacing through LocalSpacing, and then nests MaterialTheme and
 * PhoneDensity around the content. Both scheme builders read colors with colorResource, so they
 * must run inside composition. Any role a builder does not pass keeps the Material3 default for
 * that scheme. The flag follows the system dark-mode setting unless a caller passes a value.
 */
package com.dallavan.pool.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.res.colorResource

import com.dallavan.pool.core.ui.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.unit.LocalSpacing
import com.dallavan.pool.core.ui.unit.Spacing

@Composable
fun PoolTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // A Spacing built with no arguments is created on each recomposition and is shared with every
    // descendant through LocalSpacing.
    val spacing = Spacing()
    // No dynamic-color branch exists, so the colors come only from the two builders below.
    val colorScheme = when (darkTheme) {
        true -> darkScheme()
        false -> lightScheme()
    }
    DisposableEffect(!darkTheme) {
        onDispose { }
    }
    CompositionLocalProvider(LocalSpacing provides spacing) {
        MaterialTheme(
            colorScheme = colorScheme,
        ) {
            // PhoneDensity sits innermost, directly around content, so it runs under the chosen
            // colorScheme.
            PhoneDensity {
                content.invoke()
            }
        }
    }
}

/**
 * The dark builder sets fewer roles than the light one, so surface, error and most container roles
 * fall back to darkColorScheme defaults instead of app colors.
 */
@Composable
private fun darkScheme() = darkColorScheme(
    primary = colorResource(id = R.color.primary_blue),
    onPrimary = colorResource(id = R.color.gray_01),
    primaryContainer = colorResource(id = R.color.primary_blue),
    secondary = colorResource(id = R.color.dark_primary),
    onSecondary = colorResource(id = R.color.gray_02),
    tertiary = colorResource(id = R.color.dark_primary),
    onTertiary = colorResource(id = R.color.gray_03),
    background = colorResource(id = R.color.gray_09),
    onBackground = colorResource(id = R.color.gray_01),
    outline = colorResource(id = R.color.gray_08),
    scrim = colorResource(id = R.color.scrim)
)

/**
 * Most roles map to app color resources, and several roles share one resource: secondary,
 * tertiary, surface and their containers all resolve to fixed_white.
 */
@Composable
private fun lightScheme() = lightColorScheme(
    primary = colorResource(id = R.color.primary_blue),
    onPrimary = colorResource(id = R.color.gray_01),
    primaryContainer = colorResource(id = R.color.primary_blue),
    onPrimaryContainer = colorResource(id = R.color.gray_01),
    inversePrimary = colorResource(id = R.color.dark_primary),
    secondary = colorResource(id = R.color.fixed_white),
    onSecondary = colorResource(id = R.color.gray_02),
    secondaryContainer = colorResource(id = R.color.fixed_white),
    onSecondaryContainer = colorResource(id = R.color.gray_02),
    tertiary = colorResource(id = R.color.fixed_white),
    onTertiary = colorResource(id = R.color.gray_03),
    tertiaryContainer = colorResource(id = R.color.fixed_white),
    onTertiaryContainer = colorResource(id = R.color.gray_01),
    background = colorResource(id = R.color.gray_09),
    onBackground = colorResource(id = R.color.gray_01),
    surface = colorResource(id = R.color.fixed_white),
    onSurface = colorResource(id = R.color.gray_01),
    surfaceVariant = colorResource(id = R.color.fixed_white),
    onSurfaceVariant = colorResource(id = R.color.gray_01),
    surfaceTint = colorResource(id = R.color.fixed_white),
    inverseSurface = colorResource(id = R.color.dark_primary),
    inverseOnSurface = colorResource(id = R.color.gray_01),
    error = colorResource(id = R.color.color_red),
    onError = colorResource(id = R.color.fixed_white),
    errorContainer = colorResource(id = R.color.color_red),
    onErrorContainer = colorResource(id = R.color.fixed_white),
    outline = colorResource(id = R.color.gray_07),
    outlineVariant = colorResource(id = R.color.gray_05),
    scrim = colorResource(id = R.color.scrim)
)
