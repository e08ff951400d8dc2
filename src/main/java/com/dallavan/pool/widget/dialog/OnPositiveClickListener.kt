/*
 * Callback that receives the clicked view when the confirm button is pressed.
 */
package com.dallavan.pool.widget.dialog

import android.view.View

interface OnPositiveClickListener {
    fun onPositiveClick(v: View)
}
