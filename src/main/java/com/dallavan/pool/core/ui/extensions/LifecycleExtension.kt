package com.dallavan.pool.core.ui.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * Registers this observer (a screen's ViewModel) on the lifecycle while the calling composable is
 * in the composition, and removes it when the composable leaves or the lifecycle changes.
 */
@Composable
fun LifecycleObserver.ObserveLifecycleEvent(lifecycle: Lifecycle) {
    val observer = this
    DisposableEffect(lifecycle, observer) {
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
