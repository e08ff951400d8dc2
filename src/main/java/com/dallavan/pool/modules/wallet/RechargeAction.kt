/*
 * A no-argument callback that calls the wallet fragment's recharge on each invocation.
 */
package com.dallavan.pool.modules.wallet

class RechargeAction(
    private val fragment: WalletFragment,
) : () -> Unit {

    override fun invoke() {
        fragment.recharge()
    }
}
