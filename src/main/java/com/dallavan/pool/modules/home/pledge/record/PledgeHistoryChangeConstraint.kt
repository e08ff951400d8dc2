/*
 * Constraint block that aligns an element to the parent's end, starts it 4dp below the bottom of
 * tvChange and ties its bottom to the parent's bottom.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class PledgeHistoryChangeConstraint(
    private val tvChange: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(tvChange.bottom, 4.dp)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
