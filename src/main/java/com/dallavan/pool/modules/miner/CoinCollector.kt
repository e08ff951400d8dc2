/*
 * Passes each coin string from a collected flow to MinersFragment.updateCoin, in emission order.
 */
package com.dallavan.pool.modules.miner

import kotlinx.coroutines.flow.FlowCollector

class CoinCollector(private val fragment: MinersFragment) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        fragment.updateCoin(value)
    }
}
