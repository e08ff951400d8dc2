/*
 * Keeps a single composable lambda that draws ViaErrorPage with defaults.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsViaErrorPageKt {
    internal val `lambda-1`: @Composable () -> Unit = {
        ViaErrorPage()
    }
}
