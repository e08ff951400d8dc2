/*
 * Forwards the coin picked in the coin selector to the wallet detail activity, which then
 * refreshes its coin and the views that depend on it.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.base.BaseWithCoinSelectorActivity

class CoinSelectedListener internal constructor(private val activity: WalletDetailActivity) :
    BaseWithCoinSelectorActivity.OnCoinSelectedListener {
    override fun onCoinSelected(selectedCoin: String) {
        activity.updateCoinAndOtherUI(selectedCoin)
    }
}
