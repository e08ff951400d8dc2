/*
 * Aligns an element's start with tvType's start and places it 4 dp below tvType, bounded by the
 * parent's bottom, so the two stack as a column.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class PledgeHistoryTypeConstraints constructor(private val tvType: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(tvType.start)
            top.linkTo(tvType.bottom, margin = 4.dp)
            bottom.linkTo(parent.bottom)
        }
    }
}
