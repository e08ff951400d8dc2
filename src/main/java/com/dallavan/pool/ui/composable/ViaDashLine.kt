/*
 * Draws a horizontal dashed line that spans the available width, with a preview showing it with
 * its defaults. The Box is only a sized canvas: its height sets both the layout height and the
 * stroke thickness. drawWithContent paints any content first, then strokes the dashes across the
 * full width at the vertical middle.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.ui.theme.gray06

@Composable
fun ViaDashedLine(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.gray06,
    height: Dp = 1.dp,
    intervals: FloatArray = floatArrayOf(8F, 8F),
) {
    // The caller's modifier comes before fillMaxWidth and height, so those two always override
    // width and height constraints it leaves open.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(height)
                .drawWithContent {
                    val canvasWidth = size.width
                    val canvasHeight = size.height
                    // Content is drawn first, so the dashes paint on top of it.
                    drawContent()
                    // A stroke is centered on its path, so moving the line to half the height
                    // keeps it inside the box. For example, at height 1.dp and density 2, the 2px
                    // stroke sits at y=1 and covers y=0 to 2.
                    withTransform({
                        translate(left = 0f, top = canvasHeight / 2f)
                    }) {
                        // The intervals are in pixels, not dp: the default 8 and 8 give 8px dashes
                        // with 8px gaps. Phase 0 starts the pattern with a dash at x=0.
                        drawLine(
                            color = color,
                            start = Offset(x = 0f, y = 0f),
                            end = Offset(x = canvasWidth, y = 0f),
                            strokeWidth = height.toPx(),
                            pathEffect =
                                PathEffect.dashPathEffect(
                                    intervals = intervals,
                                    phase = 0f,
                                ),
                        )
                    }
                },
    )
}

@Preview(showBackground = true)
@Composable
private fun ViaDashedLinePreview() {
    // The padding insets the line by 10.dp from the white background's edges.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = Color.White)
                .padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ViaDashedLine()
    }
}
