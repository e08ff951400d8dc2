/*
 * Autofit text view that sets its typeface from FontUtil in each constructor, after the superclass
 * has finished its own setup.
 */
package com.dallavan.pool.widget.textview

import android.content.Context
import android.util.AttributeSet

class AutofitTextViewWithCustomFont : AutofitTextView {



    constructor(context: Context) : super(context) {
        applyCustomFont(context)
    }

    /**
     * Replaces any typeface the superclass applied from attributes or style.
     */
    private fun applyCustomFont(context: Context) {
        typeface = FontUtil.getTypeface(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyCustomFont(context)
    }
}
