package com.dallavan.pool.base.hybrid.bridge.method

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.dallavan.pool.base.hybrid.bridge.JsResult
import com.dallavan.pool.base.hybrid.bridge.exception.NativeMethodError

/**
 * The object added to the WebView as "jsBridge": the page calls callNative with the name of a
 * [NativeMethod] of the target, its parameters as a JSON string and the name of its callback.
 */
@Keep
class JsToAndroidBridge(private val target: INativeInterface) {

    @JavascriptInterface
    fun callNative(method: String?, params: String?, callback: String?): String {
        val nativeMethod = target.javaClass.methods.firstOrNull {
            it.name == method && it.isAnnotationPresent(NativeMethod::class.java)
        } ?: return JsResult.code(JsResult.CODE_404).message("no native method $method").toJson()
        return try {
            (NativeMethodInfo(target, nativeMethod).invoke(params, callback) ?: JsResult()).toJson()
        } catch (e: NativeMethodError) {
            JsResult.code(JsResult.CODE_NATIVE_ERROR).message(e.message).toJson()
        }
    }
}
