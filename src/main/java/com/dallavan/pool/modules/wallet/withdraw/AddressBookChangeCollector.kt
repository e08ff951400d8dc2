/*
 * Forwards each address book change from a flow to the fragment's onAddressBookChanged.
 */
package com.dallavan.pool.modules.wallet.withdraw

import kotlinx.coroutines.flow.FlowCollector

class AddressBookChangeCollector(private val fragment: NormalWithdrawFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.onAddressBookChanged()
    }
}
