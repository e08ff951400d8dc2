package com.dallavan.pool.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows or hides the soft keyboard for an input view.
 */
object KeyboardUtils {

    private fun manager(context: Context): InputMethodManager? =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    /** Focuses the view and opens the keyboard on it. */
    @JvmStatic
    fun showKeyboard(view: View?, context: Context) {
        view ?: return
        view.requestFocus()
        manager(context)?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View?, context: Context) {
        view ?: return
        manager(context)?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideSoftInput(view: View?, context: Context) = hideKeyboard(view, context)

    /** Hides the keyboard once the input loses focus, as when the user touches another field. */
    @JvmStatic
    fun bindHideOnTouch(view: View?, context: Context) {
        view?.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) hideKeyboard(v, context)
        }
    }
}
