/*
 * Reports through a callback, after each edit to any watched field, whether every field in the
 * list holds text.
 */
package com.dallavan.pool.utils

import android.text.Editable
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.edittext.BaseEditText

object InputCheckUtil {
    var status = false
        private set

    fun addInputWatcher(
        inputs: List<BaseEditText>,
        listener: (status: Boolean) -> Unit
    ) {
        status = false
        val stateArray = BooleanArray(inputs.size)
        for (i in inputs.indices) {
            inputs[i].addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    stateArray[i] = editable != null && editable.isNotEmpty()
                    // Each flag starts false, so this stays false until every field has been
                    // edited to non-empty text; status is shared by every call, so the group
                    // edited last sets it.
                    status = stateArray.firstOrNull { !it } == null
                    listener.invoke(status)
                }
            })
        }
    }
}
