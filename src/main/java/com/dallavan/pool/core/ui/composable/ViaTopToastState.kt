package com.dallavan.pool.core.ui.composable

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Driver for [ViaTopToastHost]. Call [show] to surface a toast; the host animates it in and
 * auto-dismisses it.
 */
@Stable
class ViaTopToastState {
    var text: String by mutableStateOf("")
        private set
    var visible: Boolean by mutableStateOf(false)
        internal set

    // Bumped on every show() so the host re-arms its auto-dismiss even when the message is unchanged.
    internal var showCount: Int by mutableIntStateOf(0)
        private set

    /**
     * Calling this while a toast is showing replaces the text in place and restarts the timer;
     * messages are not queued.
     */
    fun show(text: String) {
        this.text = text
        // The host resets this to false when its timer runs out.
        visible = true
        showCount++
    }
}
