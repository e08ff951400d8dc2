/*
 * Holds fixed text sizes, corner shapes and container heights as shared constants, so that button
 * composables such as CancelButton take their height, clip shape and font size from one scale.
 */
package com.dallavan.pool.ui.composable.button

import androidx.annotation.Keep
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Keep
object ButtonStyle {
    /**
     * Font size
     */
    object FontSize {
        val Large: TextUnit = 16.sp
        val medium: TextUnit = 14.sp
        val small: TextUnit = 12.sp
    }

    /**
     * Shapes
     */
    object Shapes {
        /**
         * Corner radii step down from 40 dp to 30, 20, 16 and 12 dp.
         */
        val extraLarge: RoundedCornerShape = RoundedCornerShape(40.dp)
        val large: RoundedCornerShape = RoundedCornerShape(30.dp)
        val medium: RoundedCornerShape = RoundedCornerShape(20.dp)
        val small: RoundedCornerShape = RoundedCornerShape(16.dp)
        val extraSmall: RoundedCornerShape = RoundedCornerShape(12.dp)
    }

    /**
     * Height container
     */
    object Heights {
        /**
         * Heights run from 56 dp down to 30 dp, with mediumSmall at 40 dp between medium and
         * small.
         */
        val extraLarge: Dp = 56.dp
        val large: Dp = 48.dp
        val medium: Dp = 44.dp
        val mediumSmall: Dp = 40.dp
        val small: Dp = 30.dp
    }
}
