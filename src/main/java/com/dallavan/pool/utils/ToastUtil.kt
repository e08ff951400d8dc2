/*
 * Shows custom-layout toasts from any thread. Every overload ends in show(message, duration). That
 * method takes the application context from AppModule, drops null or empty text, and passes the
 * display through runOnMainThread to showInternal. The string-id overloads resolve their text
 * before reaching that point.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.dallavan.pool.R
import com.dallavan.pool.core.common.AppModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToastUtil {

    @JvmStatic
    @JvmOverloads
    fun show(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        val context = AppModule.provideContext()

        if (!message.isNullOrEmpty()) {
            runOnMainThread {
                showInternal(context, message, duration)
            }
        }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) {
        // Resolves the id through AppModule's localized context rather than a caller's context.
        show(AppModule.provideLocalizedContext().getString(resId))
    }

    /** The context only resolves string ids; the toast itself always uses the application context. */
    @JvmStatic
    fun show(context: Context?, message: String?) {
        show(message)
    }

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) {
        // A null context falls back to the localized context for resolving the id.
        show((context ?: AppModule.provideLocalizedContext()).getString(resId))
    }

    @JvmStatic
    fun showToast(message: String?) = show(message)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToast(context: Context?, message: String?) = show(context, message)

    @JvmStatic
    fun showToast(context: Context?, @StringRes resId: Int) = show(context, resId)

    @JvmStatic
    fun toast(message: String?) = show(message)

    @JvmStatic
    fun showContextToast(context: Context?, message: String?) = show(context, message)

    @JvmStatic
    fun showMessage(context: Context?, message: String?) = show(context, message)

    private fun runOnMainThread(action: () -> Unit) {
        // On the main thread the toast shows synchronously. Otherwise a new main-dispatcher
        // coroutine shows it, so the call may return before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                action()
            }
        }
    }

    /**
     * Inflates layout_toast with no parent and writes the message into tvMessage. The toast sits
     * at the bottom, raised by a y offset of 150.
     */
    private fun showInternal(context: Context, message: String, duration: Int) {
        Toast(context).apply {
            val rootView =
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_toast, null)
            val tvMessage = rootView.findViewById<TextView>(R.id.tvMessage)
            tvMessage.text = message
            setGravity(Gravity.BOTTOM, 0, 150)
            setDuration(duration)
            view = rootView
        }.show()
    }

}
