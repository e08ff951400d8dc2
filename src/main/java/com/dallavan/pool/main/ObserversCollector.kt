/*
 * Forwards each emitted String to MainActivity.onObserversChanged.
 */
package com.dallavan.pool.main

import kotlinx.coroutines.flow.FlowCollector

class ObserversCollector(private val activity: MainActivity) : FlowCollector<String> {

    override suspend fun emit(value: String) = activity.onObserversChanged(value)
}
