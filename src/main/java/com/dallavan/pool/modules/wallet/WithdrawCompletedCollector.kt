/*
 * Forwards each completion signal from a Unit flow to the wallet fragment's onWithdrawCompleted
 * handler.
 */
package com.dallavan.pool.modules.wallet

import kotlinx.coroutines.flow.FlowCollector

class WithdrawCompletedCollector(
    private val fragment: WalletFragment,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        fragment.onWithdrawCompleted()

    }
}
