/*
 * Wraps Material 3 dividers with app theme defaults so screens share one line style.
 * ViaThickDivider and ViaThinDivider fix a color and thickness and pass them to ViaDivider, which
 * draws a full-width horizontal line. ViaVerticalDivider is the vertical counterpart and adds no
 * size modifier of its own. A preview stacks all three on a white, padded column.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.theme.lineColor
import com.dallavan.pool.core.ui.theme.pureWhite
import com.dallavan.pool.core.ui.theme.thickLineColor

@Composable
fun ViaDivider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.lineColor,
    thickness: Dp = 1.dp,
) {
    // fillMaxWidth is chained after the caller's modifier, so the line stretches to the widest
    // width that the caller's modifiers still allow.
    HorizontalDivider(
        modifier = modifier.fillMaxWidth(),
        thickness = thickness,
        color = color,
    )
}

@Composable
fun ViaThickDivider(
    modifier: Modifier = Modifier,
) {
    // The thick variant swaps in thickLineColor and 4 dp, four times the default thickness.
    ViaDivider(
        modifier = modifier,
        color = MaterialTheme.colorScheme.thickLineColor,
        thickness = 4.dp,
    )
}

@Composable
fun ViaThinDivider(
    modifier: Modifier = Modifier,
) {
    // These values match ViaDivider's defaults, so ViaThinDivider() and a bare ViaDivider() draw
    // the same line.
    ViaDivider(
        modifier = modifier,
        color = MaterialTheme.colorScheme.lineColor,
        thickness = 1.dp,
    )
}

@Composable
fun ViaVerticalDivider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.lineColor,
    thickness: Dp = 1.dp,
) {
    // Unlike ViaDivider, no width or height is forced here, so the caller controls the line's
    // length, as the preview does with height(60.dp).
    VerticalDivider(
        modifier = modifier,
        thickness = thickness,
        color = color,
    )
}

@Preview(showBackground = true)
@Composable
private fun ViaDividerPreview() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.pureWhite)
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ViaThinDivider()
        Spacer(Modifier.height(20.dp))
        ViaThickDivider()
        // There is no spacer here, so the vertical line starts right under the thick divider at
        // the column's left edge.
        ViaVerticalDivider(Modifier.height(60.dp))

    }
}
