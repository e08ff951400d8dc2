/*
 * Turns each Unit emission into a call to MainActivity.onTabRefreshed.
 */
package com.dallavan.pool.main

import kotlinx.coroutines.flow.FlowCollector

class TabRefreshCollector(private val activity: MainActivity) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) = activity.onTabRefreshed()
}
