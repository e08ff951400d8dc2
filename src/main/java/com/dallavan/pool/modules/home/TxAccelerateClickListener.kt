/*
 * Opens the transaction accelerate screen on click, skipping clicks that ClickUtils flags as fast
 * repeats.
 */
package com.dallavan.pool.modules.home

import android.view.View
import com.dallavan.pool.modules.home.accelerate.TxAccelerateActivity
import com.dallavan.pool.utils.ClickUtils

class TxAccelerateClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        TxAccelerateActivity.forward2Accelerate()
    }
}
