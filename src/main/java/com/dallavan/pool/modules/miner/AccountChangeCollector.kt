/*
 * Forwards each AccountChange from a collected flow straight to MinersFragment.onAccountChanged,
 * in emission order.
 */
package com.dallavan.pool.modules.miner

import com.dallavan.pool.account.AccountChange
import kotlinx.coroutines.flow.FlowCollector

class AccountChangeCollector(private val fragment: MinersFragment) : FlowCollector<AccountChange> {
    override suspend fun emit(value: AccountChange) {
        fragment.onAccountChanged(value)
    }
}
