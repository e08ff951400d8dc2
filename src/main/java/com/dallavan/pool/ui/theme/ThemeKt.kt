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
import com.dallavan.pool.ui.unit.LocalSpacing
import com.dallavan.pool.ui.unit.Spacing

/**
 * Only some roles are set here; the remaining roles, including surface and error, keep the
 * Material 3 dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
  primary = PrimaryBlueColor,
  onPrimary = DarkGray01,
  primaryContainer = PrimaryBlueColor,

  secondary = DarkPrimary,
  onSecondary = DarkGray02,

  tertiary = DarkPrimary,
  onTertiary = DarkGray03,

  background = DarkGray09,
  onBackground = DarkGray01,

  outline = DarkGray08,
  scrim = scrim
)

/**
 * Unlike the dark scheme, this sets nearly every role, so changing a shared colour affects more of
 * the light theme.
 */
private val LightColorScheme = lightColorScheme(
  primary = PrimaryBlueColor,
  onPrimary = LightGray01,
  primaryContainer = PrimaryBlueColor,
  onPrimaryContainer = LightGray01,
  inversePrimary = DarkPrimary,

  secondary = LightPrimary,
  onSecondary = LightGray02,
  secondaryContainer = LightPrimary,
  onSecondaryContainer = LightGray02,

  tertiary = LightPrimary,
  onTertiary = LightGray03,
  tertiaryContainer = LightPrimary,
  onTertiaryContainer = LightGray01,

  background = LightGray09,
  onBackground = LightGray01,

  surface = LightPrimary,
  onSurface = LightGray01,
  surfaceVariant = LightPrimary,
  onSurfaceVariant = LightGray01,
  surfaceTint = LightPrimary,
  inverseSurface = DarkPrimary,
  inverseOnSurface = LightGray01,

  error = red,
  onError = LightPrimary,
  errorContainer = red,
  onErrorContainer = LightPrimary,

  outline = LightGray07,
  outlineVariant = outline,
  scrim = scrim
)

/**
 * darkTheme defaults to the system setting, which is read on each composition when no value is
 * passed.
 */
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

  // Spacing is provided outside MaterialTheme, so both the theme content and anything reading
  // LocalSpacing share one instance per composition.
  CompositionLocalProvider(
    LocalSpacing provides Spacing()
  ) {
    MaterialTheme(
      colorScheme = colorScheme,
      shapes = ViaShapes,
      typography = ViaTypography
    ) {
      // Content sits inside both MaterialTheme and PhoneDensity, so it sees the colour scheme,
      // shapes and typography set above.
      PhoneDensity {
        content()
      }
    }
  }
}
