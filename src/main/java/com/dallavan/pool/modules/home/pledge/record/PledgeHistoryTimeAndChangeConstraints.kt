/*
 * Spans an element from the parent's start to 8 dp before tvChange, and vertically from the
 * parent's top to tvTime's top.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class PledgeHistoryTimeAndChangeConstraints constructor(
    private val tvTime: ConstrainedLayoutReference,
    private val tvChange: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start, margin = 0.dp)
            top.linkTo(parent.top)
            bottom.linkTo(tvTime.top)
            end.linkTo(tvChange.start, margin = 8.dp)
            // fillToConstraints stretches the width to exactly that start-to-tvChange span, so the
            // element cannot run into tvChange.
            width = Dimension.fillToConstraints
        }
    }
}
