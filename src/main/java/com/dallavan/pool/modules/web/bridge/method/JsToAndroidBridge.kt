package com.dallavan.pool.modules.web.bridge.method

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.dallavan.pool.modules.web.bridge.exception.NativeMethodError
import java.lang.reflect.InvocationTargetException

/**
 * The object WebActivity adds to the WebView as "jsBridge": the page calls callNative with the
 * name of a [NativeMethod] of the target and its parameters as a JSON string; the method's
 * result is returned as a string.
 */
@Keep
class JsToAndroidBridge(private val target: INativeInterface) {

    @JavascriptInterface
    fun callNative(method: String?, params: String?): String? {
        val nativeMethod = target.javaClass.methods.firstOrNull {
            it.name == method && it.isAnnotationPresent(NativeMethod::class.java)
        } ?: throw NativeMethodError("no native method $method")
        return try {
            if (nativeMethod.parameterTypes.isEmpty()) {
                nativeMethod.invoke(target)?.toString()
            } else {
                nativeMethod.invoke(target, params)?.toString()
            }
        } catch (e: IllegalAccessException) {
            throw NativeMethodError(e)
        } catch (e: InvocationTargetException) {
            throw NativeMethodError(e)
        }
    }
}
