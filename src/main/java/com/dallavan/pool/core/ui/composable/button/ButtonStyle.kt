/*
 * Groups fixed button dimensions into nested singleton objects for corner shapes, heights and text
 * sizes, each graded from larger to smaller values so a caller picks a size tier by name instead
 * of a literal.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Keep
object ButtonStyle {
    object Shapes {
        val extraLarge = RoundedCornerShape(40.dp)
        val large = RoundedCornerShape(30.dp)
        val medium = RoundedCornerShape(20.dp)
        val small = RoundedCornerShape(16.dp)
        val extraSmall = RoundedCornerShape(12.dp)
    }

    object Heights {
        val extraLarge = 56.dp
        val large = 48.dp
        val medium = 44.dp
        val mediumSmall = 40.dp
        val small = 30.dp
    }

    object FontSize {
        val Large = 16.sp
        val medium = 14.sp
        val small = 12.sp
    }
}
