/*
 * Places an element 12dp below the parent's top, spanning from the parent's start to 30dp before
 * the start of the reference passed in.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 *desc：质押借币简介 标题的约束条件，位于右侧图标的左边
 */

internal class PledgeIntroTopIconConstraints(private val rightIcon: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(rightIconConstraint: ConstrainScope) {
        with(rightIconConstraint) {
            top.linkTo(parent.top, margin = 12.dp)
            start.linkTo(parent.start)
            end.linkTo(rightIcon.start, margin = 30.dp)
            // The width is set by the start and end links rather than by the content, so long
            // content wraps instead of running into the reference.
            width = Dimension.fillToConstraints
        }
    }
}
