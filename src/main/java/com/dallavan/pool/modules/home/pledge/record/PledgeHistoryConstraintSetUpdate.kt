/*
 * Snapshots the current ConstraintLayout container as a RawConstraintSet and routes it: until both
 * start and end states are set it seeds them, and after that it sends each new snapshot into the
 * channel.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

internal class PledgeHistoryConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend does not suspend, which invoke needs since it is not a suspend function; its
            // result is not checked.
            channel.trySend(constraintSet)
        } else {
            start.value = constraintSet
            // Both states get the same first snapshot, so start and end begin identical.
            end.value = start.value
        }
    }
}
