/*
 * Shows or hides the soft keyboard through the system InputMethodManager. Both closeKeyBoard
 * overloads hide the keyboard for the window that holds the given view. They use the context only
 * to reach the service and do nothing when the view is null.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.ref.Reference
import java.lang.ref.WeakReference

object KeyBoardUtils {
    fun closeKeyBoard(editText: EditText, context: Context) {
        val editTextWeakReference: Reference<EditText> = WeakReference(editText)
        val contextWeakReference: Reference<Context> = WeakReference(context)
        if (editTextWeakReference.get() != null && contextWeakReference.get() != null) {
            (contextWeakReference.get()!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(editTextWeakReference.get()!!.windowToken, 0)
        }
    }

    fun showSoftInput(editText: EditText?) {
        if (editText == null) return
        val imm =
            editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first so the input method can attach to this field before it is asked
        // to show.
        editText.requestFocus()
        imm.showSoftInput(editText, 0)
    }

    fun closeKeyBoard(view: View?, context: Context) {
        // A null view gives an empty reference, so the check below skips the hide.
        val viewWeakReference: Reference<View?> = WeakReference(view)
        val contextWeakReference: Reference<Context> = WeakReference(context)
        if (viewWeakReference.get() != null && contextWeakReference.get() != null) {
            (contextWeakReference.get()!!
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(viewWeakReference.get()!!.windowToken, 0)
        }
    }
}
