/*
 * Forwards every account change collected from a flow straight to the wallet fragment's
 * onAccountChanged handler.
 */
package com.dallavan.pool.modules.wallet

import com.dallavan.pool.account.AccountChange
import kotlinx.coroutines.flow.FlowCollector

class AccountChangeCollector(
    private val fragment: WalletFragment,
) : FlowCollector<AccountChange> {

    override suspend fun emit(value: AccountChange) {
        fragment.onAccountChanged(value)
    }
}
