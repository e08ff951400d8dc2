/*
 * Picks a text line height from the system font scale read from LocalDensity.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 字体缩放大于1时返回largeLineHeight，否则返回defLineHeight。
 */
@Composable
fun largeFontLineHeight(
    defLineHeight: TextUnit = TextUnit.Unspecified,
    largeLineHeight: TextUnit = 20.sp,
): TextUnit {
    val ratio = LocalDensity.current.fontScale
    // Strict check: fontScale 1.0 returns defLineHeight, while 1.15 returns largeLineHeight (20.sp
    // by default).
    return if (ratio > 1) {
        largeLineHeight
    } else {
        defLineHeight
    }
}
