/*
 * Constrains a ConstraintLayout child to the parent's start edge and 4dp below the given anchor;
 * with no end link or width set, its width stays at what the content measures.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class AccountRowSameConfigConstraints(private val sameConfigTopAnchor: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(sameConfigTopAnchor.bottom, 4.dp)
    }
}
