/*
 * Adds a Material Shapes entry that rounds only the top two corners by 20dp and leaves the bottom
 * corners square.
 */
package com.dallavan.pool.core.ui.theme

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Shapes
import androidx.compose.ui.unit.dp

val Shapes.top20: CornerBasedShape get() = RoundedCornerShape(
    topStart = 20.dp,
    topEnd = 20.dp
)
