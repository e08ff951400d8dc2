/*
 * Draws a filled circular dot of a given diameter and color, with a preview that centers a small
 * themed dot on white. The caller's modifier is applied first, so its padding or offsets sit
 * outside the dot.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.ui.theme.gray01

@Composable
fun ViaCircleDot(
    size: Dp,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Size is set before the background, so the circle's diameter equals size; for example, 10.dp
    // gives a 10.dp circle, clipped by CircleShape.
    Box(
        modifier =
            modifier
                .size(size)
                .background(color = color, shape = CircleShape),
    )
}

@Preview(showBackground = true)
@Composable
fun ViaCircleDotPreview() {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(color = Color.White),
        contentAlignment = Alignment.Center,
    ) {
        // Theme colors are read inside a composable, so the preview resolves gray01 from the
        // current color scheme.
        ViaCircleDot(
            size = 10.dp,
            color = MaterialTheme.colorScheme.gray01,
        )
    }
}
