/*
 * Places an element 8dp under the given title reference and anchors its bottom to the parent.
 * Horizontally, it runs from the parent's start to 30dp before the other reference's start.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 *desc：质押借币简介 标题下方文本的位置
 */

internal class PledgeIntroTopTitleConstraints(
    private val title: ConstrainedLayoutReference, private val rightIcon: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(titleSubtitleConstraint: ConstrainScope) {
        with(titleSubtitleConstraint) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            // With its top linked to the title and its bottom to the parent, any spare height
            // centres the element between them.
            top.linkTo(title.bottom, margin = 8.dp)
            end.linkTo(rightIcon.start, margin = 30.dp)
            width = Dimension.fillToConstraints
        }
    }
}
