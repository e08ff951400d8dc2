/*
 * An edit text that sets FontUtil's single-argument typeface after CustomEditText finishes
 * constructing, in every constructor.
 */
package com.dallavan.pool.widget.textview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

@SuppressLint("AppCompatCustomView")
class EditTextWithCustomFont : CustomEditText {

    constructor(context: Context) : super(context) {
        applyCustomFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyCustomFont(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        applyCustomFont(context)
    }


    /**
     * Later edits can replace this when the inputTextFont or hintFont attributes are set.
     */
    private fun applyCustomFont(context: Context) {
        val customFont = FontUtil.getTypeface(context)
        setTypeface(customFont)
    }
}
