/*
 * Kept from code shrinking, this class supplies the object that web script calls into.
 */
package com.dallavan.pool.modules.web.bridge

import androidx.annotation.Keep
import com.dallavan.pool.modules.web.bridge.method.INativeInterface
import com.dallavan.pool.modules.web.bridge.method.JsToAndroidBridge

@Keep
class NativeInterface : INativeInterface {
    /**
     * The getter builds a new bridge bound to this instance on every read, so reads never share
     * one.
     */
    override val jsToAndroidBridge: JsToAndroidBridge
        get() = JsToAndroidBridge(this)
}
