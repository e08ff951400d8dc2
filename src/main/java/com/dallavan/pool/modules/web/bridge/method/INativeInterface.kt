/*
 * Contract that exposes a JsToAndroidBridge, which implementers may leave null.
 */
package com.dallavan.pool.modules.web.bridge.method

interface INativeInterface {
    val jsToAndroidBridge: JsToAndroidBridge?
}
