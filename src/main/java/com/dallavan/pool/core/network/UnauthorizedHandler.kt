package com.dallavan.pool.core.network

/**
 * Global callback for unauthorized responses; does nothing until set.
 */
object UnauthorizedHandler {
    /**
     * Volatile so a handler set on one thread is seen by calls on other threads.
     */
    @Volatile
    var onUnauthorized: () -> Unit = {}
}
