/*
 * Holds one reusable composable lambda that renders ViaLoading with no arguments.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaLoading

internal object ComposableSingletonsViaLoadingKt {
    internal val loading: @Composable () -> Unit = {
        ViaLoading()
    }
}
