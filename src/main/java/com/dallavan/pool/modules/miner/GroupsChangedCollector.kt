/*
 * Treats each Unit emission as a signal, calling MinersFragment.onGroupsChanged once per emission.
 */
package com.dallavan.pool.modules.miner

import kotlinx.coroutines.flow.FlowCollector

class GroupsChangedCollector(private val fragment: MinersFragment) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.onGroupsChanged()
    }
}
