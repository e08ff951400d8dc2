/*
 * Holds a fixed scale of spacing sizes in dp, from 0 up to 64, each replaceable through the
 * constructor.
 */
package com.dallavan.pool.ui.unit

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class Spacing(
        val default: Dp = 0.dp,
        val extraSmall: Dp = 4.dp,
        val small: Dp = 8.dp,
        val medium: Dp = 16.dp,
        val large: Dp = 32.dp,
        val extraLarge: Dp = 64.dp
)
