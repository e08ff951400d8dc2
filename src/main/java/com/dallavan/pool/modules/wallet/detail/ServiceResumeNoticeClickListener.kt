/*
 * Shows the service-resume notice dialog for the given key and the activity's current coin when
 * the view is clicked.
 */
package com.dallavan.pool.modules.wallet.detail

import android.view.View

import com.dallavan.pool.utils.ClickUtils

class ServiceResumeNoticeClickListener internal constructor(
    private val key: String,
    private val activity: WalletDetailActivity
) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Rapid repeat taps return early, so one burst of clicks opens only one dialog.
        if (ClickUtils.isFastClick(view)) {
            return
        }
        ServiceResumeNoticeDialogFragment.newInstance(
            key,
            activity.currentCoin
        ).show(activity.supportFragmentManager)
    }
}
