/*
 * Opens a call-board entry's link in WebActivity when its view is clicked, ignoring fast repeat
 * clicks.
 */
package com.dallavan.pool.modules.home

import android.view.View
import com.dallavan.pool.modules.home.model.CallBoardBean
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.ClickUtils

class CallBoardClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (ClickUtils.isFastClick(v)) {
            return
        }
        // The view's tag must hold a CallBoardBean.DataBean, or the cast throws; its first
        // component is used as the URL.
        val (url) = v.tag as CallBoardBean.DataBean
        WebActivity.forward2Web(fragment.context, url)
    }
}
