/*
 * Takes the new payout threshold from the edit dialog and asks the activity's view model to update
 * the minimal payment for the current coin.
 */
package com.dallavan.pool.modules.wallet.detail

import android.text.TextUtils

import com.dallavan.pool.modules.wallet.widget.EditThresholdDialogFragment

class ThresholdUpdateListener internal constructor(private val activity: WalletDetailActivity) :
    EditThresholdDialogFragment.OnOperateClickListener {
    override fun onUpdate(threshold: String) {
        // An empty threshold sends no update request.
        if (TextUtils.isEmpty(threshold)) {
            return
        }
        activity.viewModel.updateMinimalPayment(activity.currentCoin, threshold)
    }
}
