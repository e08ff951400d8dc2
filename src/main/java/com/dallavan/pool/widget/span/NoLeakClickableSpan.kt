/*
 * Clickable text span that passes taps to a listener while holding its context only through a weak
 * reference. When the context is a ComponentActivity, a lifecycle observer clears the listener on
 * destroy, so later taps do nothing.
 */
package com.dallavan.pool.widget.span

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.lang.ref.WeakReference

/**
 * 防止泄漏的click事件
 */
class NoLeakClickableSpan(context: Context, listener: ((View) -> Unit)?) : ClickableSpan() {
    private var reference: WeakReference<Context> = WeakReference(context)
    private var clickListener: ((View) -> Unit)? = null

    override fun onClick(widget: View) {
        // Taps are ignored once the context has been garbage-collected.
        if (reference.get() != null) {
            clickListener?.invoke(widget)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the paint's link color but removes the default link underline.
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }

    private val lifecycleObserver = object : DefaultLifecycleObserver {

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            clickListener = null
        }

    }

    init {
        if (context is ComponentActivity) {
            // The observer property is declared above this block, so it is already initialized
            // when it is registered here.
            context.lifecycle.addObserver(lifecycleObserver)
        }
        clickListener = listener
    }
}
