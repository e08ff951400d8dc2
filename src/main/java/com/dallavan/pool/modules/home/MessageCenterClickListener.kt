/*
 * Opens the message center on click, dropping clicks that ClickUtils reports as fast repeats.
 */
package com.dallavan.pool.modules.home

import android.view.View
import com.dallavan.pool.modules.home.message.MessageCenterActivity
import com.dallavan.pool.utils.ClickUtils

class MessageCenterClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        MessageCenterActivity.jump()
    }

}
