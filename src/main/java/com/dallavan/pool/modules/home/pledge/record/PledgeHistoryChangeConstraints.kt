/*
 * Places an element at the parent's end, 4 dp below tvChange and bounded by the parent's bottom,
 * stacking it under tvChange.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PledgeHistoryChangeConstraints constructor(private val tvChange: ConstrainedLayoutReference) :
    ConstrainScope.() -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            // With both top and bottom linked, the element is centered between them at the default
            // bias.
            top.linkTo(tvChange.bottom, margin = 4.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
