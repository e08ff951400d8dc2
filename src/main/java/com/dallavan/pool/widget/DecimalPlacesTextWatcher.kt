/*
 * Restricts numeric input after each edit: a leading point is removed, a leading zero followed by
 * a digit is cut back to "0", fractional digits are capped at pointDecimal, and when integerDigits
 * is set the integer part is capped too.
 */
package com.dallavan.pool.widget

import android.text.Editable

class DecimalPlacesTextWatcher @JvmOverloads constructor(
    private var pointDecimal: Int = 2,
    private var integerDigits: Int? = null
) : MyTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        val inputText = s.toString()
        if (inputText.startsWith(".")) {
            s.delete(0, 1)
            return
        }
        if (inputText.length > 1 && inputText.startsWith("0")) {
            val text = inputText[1].toString()
            if ("." != text) {
                s.delete(1, inputText.length)
                return
            }
        }
        val index = inputText.indexOf(".")
        if (index != -1) {
            if (index + 1 < inputText.length) {
                val decimalText = inputText.substring(index + 1)
                // Only the last character is removed, so with pointDecimal 2 the text "1.234"
                // becomes "1.23".
                if (decimalText.length > pointDecimal) {
                    s.delete(inputText.length - 1, inputText.length)
                }
            }
            if (integerDigits != null && index > integerDigits!!) {
                s.delete(index - 1, index)
            }
        } else {
            if (integerDigits != null && inputText.length > integerDigits!!) {
                s.delete(inputText.length - 1, inputText.length)
            }
        }
    }
}
