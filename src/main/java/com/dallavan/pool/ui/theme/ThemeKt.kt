/*
 * Builds the app's Compose theme from two fixed Material 3 color schemes, one for dark mode and
 * one for light mode. PoolTheme picks between them using the darkTheme flag, which defaults to the
 * system setting. It nests its providers in a fixed order: the spacing local outermost, then
 * MaterialTheme with the chosen colors, shapes and typography, then PhoneDensity around the
 * caller's content. Because of this order, everything inside can read all three.
 */
@file:JvmName("ThemeKt")

package com.dallavan.pool.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect

import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.unit.LocalSpacing
import com.dallavan.pool.core.ui.unit.Spacing

/**
 * Sets only a subset of color roles, and every role not passed here keeps darkColorScheme's
 * default. So dark-mode surfaces, error colors and containers other than primaryContainer come
 * from the library defaults, not from this palette.
 */
private val DarkColorScheme = darkColorScheme(
  primary = primaryBlueColor,
  onPrimary = darkGray01,
  primaryContainer = primaryBlueColor,

  secondary = darkPrimary,
  onSecondary = darkGray02,

  tertiary = darkPrimary,
  onTertiary = darkGray03,

  background = darkGray09,
  onBackground = darkGray01,

  outline = darkGray08,
  scrim = scrim
)

/**
 * Fills nearly every role explicitly, so light mode depends much less on library defaults than
 * DarkColorScheme does.
 */
private val LightColorScheme = lightColorScheme(
  primary = primaryBlueColor,
  onPrimary = lightGray01,
  primaryContainer = primaryBlueColor,
  onPrimaryContainer = lightGray01,
  inversePrimary = darkPrimary,

  secondary = lightPrimary,
  onSecondary = lightGray02,
  secondaryContainer = lightPrimary,
  onSecondaryContainer = lightGray02,

  tertiary = lightPrimary,
  onTertiary = lightGray03,
  tertiaryContainer = lightPrimary,
  onTertiaryContainer = lightGray01,

  background = lightGray09,
  onBackground = lightGray01,

  surface = lightPrimary,
  onSurface = lightGray01,
  surfaceVariant = lightPrimary,
  onSurfaceVariant = lightGray01,
  surfaceTint = lightPrimary,
  inverseSurface = darkPrimary,
  inverseOnSurface = lightGray01,

  error = red,
  onError = lightPrimary,
  errorContainer = red,
  onErrorContainer = lightPrimary,

  outline = lightGray07,
  outlineVariant = outline,
  scrim = scrim
)

@Composable
fun PoolTheme(
  darkTheme: Boolean = isSystemInDarkTheme(),
  content: @Composable () -> Unit
) {
  val colorScheme = if (darkTheme) {
    DarkColorScheme
  } else {
    LightColorScheme
  }

  // Restarts whenever the theme mode changes; nothing to release on dispose.
  DisposableEffect(!darkTheme) {
    onDispose { }
  }

  CompositionLocalProvider(
    LocalSpacing provides Spacing()
  ) {
    MaterialTheme(
      colorScheme = colorScheme,
      shapes = viaShapes,
      typography = ViaTypography
    ) {
      PhoneDensity {
        content()
      }
    }
  }
}
