/*
 * Gives Compose a scale of Dp spacing steps through a composition local, read as
 * MaterialTheme.spacing; screens get these defaults unless a CompositionLocalProvider supplies
 * another Spacing.
 */
package com.dallavan.pool.core.ui.unit

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacing(
    val default: Dp = 0.dp,
    val extraSmall: Dp = 4.dp,
    val small: Dp = 8.dp,
    val medium: Dp = 16.dp,
    val large: Dp = 32.dp,
    val extraLarge: Dp = 64.dp,
)

val LocalSpacing: ProvidableCompositionLocal<Spacing> = compositionLocalOf { Spacing() }

/**
 * Reads the nearest provided Spacing, so it only works inside composition.
 */
val MaterialTheme.spacing: Spacing
    @Composable
    @ReadOnlyComposable
    @JvmName("getSpacing")
    get() = LocalSpacing.current
