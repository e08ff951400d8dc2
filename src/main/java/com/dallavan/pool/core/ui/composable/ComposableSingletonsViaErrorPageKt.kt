package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsViaErrorPageKt {
    /**
     * One shared lambda that shows ViaErrorPage with all its defaults.
     */
    internal val `lambda$-1674632761`: @Composable () -> Unit = {
        ViaErrorPage()
    }
}
