/*
 * Holds one stored composable lambda that draws ViaEmptyPage with default arguments.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.runtime.Composable
import com.dallavan.pool.core.ui.composable.ViaEmptyPage

object `ComposableSingletons$ViaEmptyPageKt` {
    internal val `lambda-1`: @Composable () -> Unit = {
        ViaEmptyPage()
    }
}
