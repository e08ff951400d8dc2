/*
 * Constraint block that pins an element to the parent's top-end corner and ends its bottom at the
 * top of tvBalance, so it sits right above that reference.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class PledgeHistoryBalanceConstraint(
    private val tvBalance: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(scope.parent.end)
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(tvBalance.top)
    }
}
