/*
 * Replaces LocalDensity for its content so that the screen width always measures 375 dp, keeping
 * the user's font scale. For example, a 1080 px wide screen gives density 1080 / 375 = 2.88 pixels
 * per dp.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
fun PhoneDensity(content: @Composable () -> Unit) {
    val fontScale = LocalDensity.current.fontScale
    val width = LocalContext.current.resources.displayMetrics.widthPixels
    // Scale so that the screen width spans 375 dp
    val density = Density(density = width / 375f, fontScale = fontScale)
    CompositionLocalProvider(LocalDensity provides density) {
        content()
    }
}
