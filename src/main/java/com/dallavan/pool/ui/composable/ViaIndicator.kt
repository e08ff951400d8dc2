/*
 * Draws a row of short bars that marks which item of a small set is current. ViaIndicator emits
 * one Line per index from 0 until count and passes whether that index equals selectedIndex. Line
 * then draws an 8 by 2 dp rounded bar in primaryBlue or gray06.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.ui.theme.gray06
import com.dallavan.pool.ui.theme.primaryBlue

@Composable
private fun Line(selected: Boolean) {
    // Both colors are read from the active MaterialTheme color scheme, so the bars follow whatever
    // theme wraps them.
    val color = if (selected) {
        MaterialTheme.colorScheme.primaryBlue
    } else {
        MaterialTheme.colorScheme.gray06
    }
    Box(
        Modifier
            .height(2.dp)
            .width(8.dp)
            .background(color, RoundedCornerShape(2.dp))
    )
}

@Composable
fun ViaIndicator(
    modifier: Modifier = Modifier,
    selectedIndex: Int = 0,
    count: Int = 2
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A count of 0 or less gives an empty row, and a selectedIndex outside 0 until count
        // leaves every bar gray. Each bar gets 2 dp on both sides, so neighbors sit 4 dp apart;
        // count 2 spans 2+8+2+2+8+2 = 24 dp.
        for (i in 0 until count) {
            Spacer(Modifier.width(2.dp))
            Line(i == selectedIndex)
            Spacer(Modifier.width(2.dp))
        }
    }
}

@Preview
@Composable
private fun ViaIndicatorPreview() {
    // With the defaults, this preview shows two bars with the first one selected.
    ViaIndicator()
}
