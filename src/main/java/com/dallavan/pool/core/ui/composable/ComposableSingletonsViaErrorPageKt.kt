/*
 * Holds one shared composable lambda that renders ViaErrorPage with its defaults.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Composable
import com.dallavan.pool.ui.composable.ViaErrorPage

internal object ComposableSingletonsViaErrorPageKt {
    internal val errorPage: @Composable () -> Unit = {
        ViaErrorPage()
    }
}
