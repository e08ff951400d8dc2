/*
 * Fetches the coin descriptions from the view model. When there are any, it replaces the first
 * filter list with them and opens that list's dialog. An empty result leaves both untouched.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun loadFirstFilters(
    model: PledgeRecordViewModel,
    firstFilters: SnapshotStateList<String>,
    firstFilterDialogState: MutableState<Boolean>
) {
    val coins = model.coinsDescribes()
    if (coins.isEmpty()) {
        return
    } else {
        firstFilters.clear()
        firstFilters.addAll(coins)
        firstFilterDialogState.value = true
    }
}
