package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Composable

internal object ComposableSingletonsViaLoadingKt {
    /**
     * One shared lambda that shows ViaLoading with all its defaults.
     */
    internal val `lambda$-1864300291`: @Composable () -> Unit = {
        ViaLoading()
    }
}
