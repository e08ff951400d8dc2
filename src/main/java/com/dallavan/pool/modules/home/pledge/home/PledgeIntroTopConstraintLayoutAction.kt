/*
 * Each call takes a snapshot of a constraint layout's container as a constraint set. The first
 * call fills the shared start and end state, and each later snapshot is queued on a channel.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/**
 * Stores the first constraint set as both start and end; later ones are sent through the channel.
 */
class PledgeIntroTopConstraintLayoutAction(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val constraintSet = RawConstraintSet(scope.containerObject.clone())
        if (start.value == null || end.value == null) {
            start.value = constraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, so a snapshot sent while the channel is full or closed is
            // dropped.
            channel.trySend(constraintSet)
        }
    }
}
