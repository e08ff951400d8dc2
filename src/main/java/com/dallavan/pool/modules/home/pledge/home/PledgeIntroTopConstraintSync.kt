package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Sends the current constraint set to the channel once start and end are known,
 * otherwise seeds both with it.
 */
class PledgeIntroTopConstraintSync(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        // Clone the container so later edits to the scope do not change a set already stored or
        // sent.
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value != null && end.value != null) {
            // trySend never suspends; if the channel cannot take the value now, this snapshot is
            // dropped.
            channel.trySend(rawConstraintSet)
        } else {
            // On the first commit, start and end are seeded with the same set.
            start.value = rawConstraintSet
            end.value = start.value
        }
    }
}
