/*
 * Opens the wallet detail screen for the coin given at construction, dropping clicks that
 * ClickUtils.isFastClick flags as too quick.
 */
package com.dallavan.pool.main.wallet.fragment

import android.view.View
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity
import com.dallavan.pool.utils.ClickUtils

internal class CoinClickListener(private val coin: String) : View.OnClickListener {

    override fun onClick(view: View) {
        if (ClickUtils.isFastClick(view)) {
            return
        }
        WalletDetailActivity.jump(view.context, coin)
    }
}
