/*
 * Exposes the JavaScript-to-Android bridge required by INativeInterface.
 */
package com.dallavan.pool.base.hybrid.bridge

import androidx.annotation.Keep
import com.dallavan.pool.base.hybrid.bridge.method.INativeInterface
import com.dallavan.pool.base.hybrid.bridge.method.JsToAndroidBridge

@Keep
class NativeInterface : INativeInterface {

    override val jsToAndroidBridge: JsToAndroidBridge
        get() {
            // Each read builds a new bridge bound to this instance.
            return JsToAndroidBridge(this)
        }
}
