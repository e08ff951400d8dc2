/*
 * Compose modifier that draws a dashed rounded-rectangle outline behind the content, over the full
 * layout size.
 */
package com.dallavan.pool.core.ui.extensions

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Dashed rounded-rectangle border drawn behind the content.
 */
fun Modifier.dashedBorder(
    color: Color,
    cornerRadius: Dp = 0.dp,
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 4.dp,
    gapLength: Dp = 4.dp
): Modifier = drawBehind {
    // Dashes of dashLength alternate with gaps of gapLength, starting at phase 0; with the 4.dp
    // defaults at density 2, that is an 8 px dash and then an 8 px gap.
    val stroke = Stroke(
        width = strokeWidth.toPx(),
        pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashLength.toPx(), gapLength.toPx()), 0f)
    )
    // With the default cornerRadius of 0.dp, the corners are square.
    drawRoundRect(
        color = color,
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = stroke
    )
}
