package com.dallavan.pool.utils

import android.content.Context
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.dallavan.pool.R
import com.dallavan.pool.core.common.AppModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ToastUtil {

    /**
     * Null or empty messages are dropped. This can be called from any thread.
     */
    fun show(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        val context = AppModule.provideContext()

        if (!message.isNullOrEmpty()) {
            runOnMainThread {
                showInternal(context, message, duration)
            }
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            // Calls made off the main thread are posted to it, so the toast appears later.
            CoroutineScope(Dispatchers.Main).launch {
                action()
            }
        }
    }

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
