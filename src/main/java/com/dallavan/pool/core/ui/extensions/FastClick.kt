package com.dallavan.pool.core.ui.extensions

import androidx.compose.foundation.clickable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/** Taps closer than this to the last accepted one are dropped, as ClickUtils.isFastClick does. */
private const val FAST_CLICK_INTERVAL = 1500L

/**
 * Clickable that drops repeated taps: a tap within FAST_CLICK_INTERVAL ms of the last accepted one
 * does nothing.
 */
fun Modifier.filterFastClick(
    enabled: Boolean = true,
    onClick: () -> Unit
): Modifier = composed {
    val lastClick = remember { mutableLongStateOf(0L) }
    clickable(enabled = enabled) {
        val now = System.currentTimeMillis()
        if (now - lastClick.longValue >= FAST_CLICK_INTERVAL) {
            lastClick.longValue = now
            onClick()
        }
    }
}
