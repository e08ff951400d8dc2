/*
 * Holds one resolved set of widget colors, with night recording whether they came from night-mode
 * resources.
 */
package com.dallavan.pool.modules.appwidget.ui

import androidx.glance.unit.ColorProvider

data class PoolWidgetColors(
    val night: Boolean,
    val gray01: ColorProvider,
    val gray02: ColorProvider,
    val gray03: ColorProvider,
    val gray06: ColorProvider,
    val gray07: ColorProvider,
    val blue: ColorProvider,
    val red: ColorProvider,
    val bgWidget: ColorProvider,
    val bgCard: ColorProvider,
)
