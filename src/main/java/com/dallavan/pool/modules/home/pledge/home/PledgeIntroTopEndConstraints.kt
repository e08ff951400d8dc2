/*
 * Pins the element to the parent's top, bottom and end, so it sits against the end edge, centred
 * vertically between top and bottom.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.constraintlayout.compose.ConstrainScope

/**
 *desc：质押借币简介 右侧图标的位置
 */

internal object PledgeIntroTopEndConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(startIconConstraint: ConstrainScope) {
        with(startIconConstraint) {
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
