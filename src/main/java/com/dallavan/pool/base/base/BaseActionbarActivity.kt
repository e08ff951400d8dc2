/*
 * Lays the activity under a translucent status bar anchored on status_bar_view, then picks light
 * or dark status-bar mode from isStatusBarDark and night mode.
 */
package com.dallavan.pool.base.base

import android.widget.RelativeLayout
import com.dallavan.pool.R
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.StatusBarUtil

abstract class BaseActionbarActivity : BaseGeetestActivity() {
    override fun setUpStatusBar() {
        val topView = findViewById<RelativeLayout>(R.id.status_bar_view)
        StatusBarUtil.setTranslucentForImageView2(this, 0, topView)
        // setLightMode runs only when the subclass asks for a dark status bar and night mode is
        // off; every other case gets setDarkMode.
        if (isStatusBarDark() && !ThemeHelper.isNightMode(this)) {
            StatusBarUtil.setLightMode(this)
        } else {
            StatusBarUtil.setDarkMode(this)
        }
    }
}
