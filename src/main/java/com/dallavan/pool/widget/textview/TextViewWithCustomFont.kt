package com.dallavan.pool.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView in the app's number font (FontUtil.getTypeface), which replaces any typeface set
 * through XML attributes.
 */
open class TextViewWithCustomFont @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyle) {

    init {
        typeface = FontUtil.getTypeface(context)
    }
}
