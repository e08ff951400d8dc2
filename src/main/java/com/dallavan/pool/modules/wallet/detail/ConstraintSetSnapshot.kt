/*
 * Captures the scope's current constraints as a RawConstraintSet built from a clone of
 * containerObject. While either state is null, the capture fills both start and end with the same
 * set. Later captures go to the channel.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

class ConstraintSetSnapshot(
    private val scope: ConstraintLayoutScope,
    private val startState: MutableState<RawConstraintSet?>,
    private val endState: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val rcs = RawConstraintSet(scope.containerObject.clone())
        if (startState.value == null || endState.value == null) {
            startState.value = rcs
            endState.value = startState.value
        } else {
            // trySend does not suspend; when the channel cannot take the set, the failed result is
            // ignored and that snapshot is dropped.
            channel.trySend(rcs)
        }
    }
}
