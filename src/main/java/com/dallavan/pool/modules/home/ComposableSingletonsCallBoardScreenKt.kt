/*
 * Holds one shared composable list-item lambda that draws a small progress spinner centered in a
 * full-width box with 16dp padding.
 */
package com.dallavan.pool.modules.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCallBoardScreenKt {

    /**
     * Kept as a value on a singleton object, so every caller reuses the same lambda instance.
     * Because it is a LazyItemScope extension, it can be passed directly as item content.
     */
    internal val lambda1: @Composable LazyItemScope.() -> Unit =
        {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The indeterminate spinner is 20dp wide with a 2dp stroke.
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        }
}
