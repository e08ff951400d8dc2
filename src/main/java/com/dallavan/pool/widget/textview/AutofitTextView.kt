package com.dallavan.pool.widget.textview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat

/**
 * Single-line TextView whose text shrinks, down to [MIN_TEXT_SIZE_SP], until it fits the view's
 * width. The size set in XML is the largest size used.
 */
open class AutofitTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        maxLines = 1
        val minSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, resources.displayMetrics
        ).toInt()
        val maxSize = textSize.toInt()
        if (maxSize > minSize) {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                this, minSize, maxSize, 1, TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    companion object {
        private const val MIN_TEXT_SIZE_SP = 8f
    }
}
