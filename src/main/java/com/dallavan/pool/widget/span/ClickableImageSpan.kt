/*
 * Centered image span that leaves the click action to each subclass through onClick.
 */
package com.dallavan.pool.widget.span

import android.graphics.drawable.Drawable
import android.view.View

abstract class ClickableImageSpan(b: Drawable) : CenterImageSpan(b) {
    abstract fun onClick(view: View)
}
