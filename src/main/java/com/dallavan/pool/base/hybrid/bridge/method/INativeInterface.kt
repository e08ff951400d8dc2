package com.dallavan.pool.base.hybrid.bridge.method

/**
 * hybrid bridge interface.
 */
interface INativeInterface {
    /**
     * Nullable here; NativeInterface narrows it to a fresh non-null bridge.
     */
    val jsToAndroidBridge: JsToAndroidBridge?
}
