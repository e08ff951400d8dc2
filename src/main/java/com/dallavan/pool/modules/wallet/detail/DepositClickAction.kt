/*
 * A no-argument callback that opens the deposit screen for the coin the wallet detail activity
 * shows at the moment it is invoked.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.deposit.DepositActivity

internal class DepositClickAction(private val activity: WalletDetailActivity) :
    () -> Unit {
    override fun invoke() {
        DepositActivity.jump(activity.currentCoin)
    }
}
