/*
 * Forwards a threshold entered in the edit dialog to the view model as the current coin's minimal
 * payment, ignoring an empty string.
 */
package com.dallavan.pool.main.wallet.detail

import android.text.TextUtils
import com.dallavan.pool.main.wallet.widget.EditThresholdDialogFragment

class ThresholdUpdateListener(val activity: WalletDetailActivity) :
    EditThresholdDialogFragment.OnOperateClickListener {

    override fun onUpdate(threshold: String) {
        if (TextUtils.isEmpty(threshold)) return
        activity.viewModel.updateMinimalPayment(activity.currentCoin, threshold)
    }
}
