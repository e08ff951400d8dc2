/*
 * Pins an element to the parent's end and top and ties its bottom to tvBalance's top, so in the
 * ConstraintLayout it sits right above tvBalance.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PledgeHistoryBalanceConstraints constructor(private val tvBalance: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(tvBalance.top)
        }
    }
}
