/*
 * Defines the app's Material 3 Shapes, with corner radii growing from 8 dp to 40 dp across the
 * five size slots, plus a shape that rounds only the top corners.
 */
package com.dallavan.pool.ui.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

private val ViaShapes = Shapes(
    extraSmall = RoundedCornerShape(8.dp),
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(20.dp),
    extraLarge = RoundedCornerShape(40.dp)
)

val viaShapes: Shapes
    get() = ViaShapes

/**
 * Ignores the Shapes receiver and builds a new shape on each read, with 20 dp top corners and
 * square bottom corners.
 */
val Shapes.top20: CornerBasedShape
    get() = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
