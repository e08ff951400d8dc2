/*
 * Constraint block that lines an element up with tvType's start, places it 4dp below tvType's
 * bottom and ties its bottom to the parent's bottom.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class PledgeHistoryTypeConstraint(
    private val tvType: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(tvType.start)
        scope.top.linkTo(tvType.bottom, 4.dp)
        scope.bottom.linkTo(scope.parent.bottom)
    }
}
