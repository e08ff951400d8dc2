/*
 * Draws thin dashed divider lines, one horizontal and one vertical, each as an empty Box whose
 * draw modifier paints a single dashed stroke over its content. Each line takes its thickness from
 * strokeWidth and stretches to the full available width or height. The dash pattern goes straight
 * to a dash path effect with phase zero, so the default 8f, 8f means 8 pixels drawn, then 8
 * skipped.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dallavan.pool.core.ui.theme.gray06

/**
 * 横向虚线
 */
@Composable
fun ViaDashedLine(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.gray06,
    strokeWidth: Dp = 1.dp,
    intervals: FloatArray = floatArrayOf(8f, 8f),
) {
    // The Box's height equals the stroke width, so the line adds exactly its own thickness to the
    // layout.
    Box(
        modifier
            .fillMaxWidth()
            .height(strokeWidth)
            .drawWithContent {
                // The size is read before the canvas is translated, so the line spans the Box's
                // full drawn width.
                val width = size.width
                val height = size.height
                // Content is drawn first, so the dashes sit on top of anything inside the Box.
                drawContent()
                with(drawContext) {
                    val originalCanvasSize = size
                    // The canvas state is saved so the translation below can be undone.
                    canvas.save()
                    try {
                        // Shifting down by half the height centres the stroke; at 1.dp on a
                        // density-2 screen the height is 2px, the shift 1px, and the stroke covers
                        // 0 to 2px.
                        transform.translate(top = height / 2)
                        drawLine(
                            color = color,
                            start = Offset(0f, 0f),
                            end = Offset(width, 0f),
                            strokeWidth = strokeWidth.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = intervals,
                                phase = 0f
                            )
                        )
                    } finally {
                        // Restoring in finally undoes the translation even if drawing throws.
                        canvas.restore()
                        // The draw context size saved before drawing is put back after the canvas
                        // is restored.
                        size = originalCanvasSize
                    }
                }
            }
    )

}

@Preview(showBackground = true)
@Composable
private fun ViaDashedLinePreview() {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(10.dp)
    ) {
        ViaDashedLine()
    }
}

/**
 * 竖向分割线
 */
@Composable
fun ViaVerticalDashedLine(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.gray06,
    strokeWidth: Dp = 1.dp,
    intervals: FloatArray = floatArrayOf(8f, 8f),
) {
    // This mirrors the horizontal version with axes swapped, filling the height with a width of
    // strokeWidth.
    Box(
        modifier
            .fillMaxHeight()
            .width(strokeWidth)
            .drawWithContent {
                val width = size.width
                val height = size.height
                drawContent()
                with(drawContext) {
                    val originalCanvasSize = size
                    canvas.save()
                    try {
                        // Shifting right by half the width centres the vertical stroke in the Box.
                        transform.translate(left = width / 2)
                        drawLine(
                            color = color,
                            start = Offset(0f, 0f),
                            end = Offset(0f, height),
                            strokeWidth = strokeWidth.toPx(),
                            pathEffect = PathEffect.dashPathEffect(
                                intervals = intervals,
                                phase = 0f
                            )
                        )
                    } finally {
                        canvas.restore()
                        size = originalCanvasSize
                    }
                }
            }
    )
}

@Preview(showBackground = true)
@Composable
private fun ViaVerticalDashedLinePreview() {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(10.dp)
    ) {
        ViaVerticalDashedLine()
    }
}
