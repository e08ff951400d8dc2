/*
 * Loads loan option descriptions for the current record type into the second filter list and opens
 * its dialog. A null result counts as empty, and an empty result leaves the list and the dialog
 * unchanged.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal suspend fun loadSecondFilters(
    model: PledgeRecordViewModel,
    secondFilters: SnapshotStateList<String>,
    secondFilterDialogState: MutableState<Boolean>
) {
    val options = model.loanOptionsDescribesByRecordType() ?: emptyList()
    if (options.isEmpty()) {
        return
    } else {
        secondFilters.clear()
        secondFilters.addAll(options)
        secondFilterDialogState.value = true
    }
}
