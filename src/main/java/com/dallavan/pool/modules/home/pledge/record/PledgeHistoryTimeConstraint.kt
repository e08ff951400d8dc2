/*
 * Constraint block for a row element that spans from the parent's start to 8dp before tvChange,
 * sitting above tvTime between the parent's top and that reference's top.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class PledgeHistoryTimeConstraint(
    private val tvTime: ConstrainedLayoutReference,
    private val tvChange: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start, 0.dp)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(tvTime.top)
        scope.end.linkTo(tvChange.start, 8.dp)
        // fillToConstraints sets the width from the start and end links, e.g. a 300dp row with
        // tvChange at 220dp gives 212dp.
        scope.width = Dimension.fillToConstraints
    }
}
