/*
 * Forwards each unread count emitted by a Flow to the fragment's message-count update.
 */
package com.dallavan.pool.modules.home

import kotlinx.coroutines.flow.FlowCollector

class UnreadCountCollector(private val fragment: HomeFragment) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        fragment.updateMsgCount(value)
    }

}
