/*
 * Constrains a Compose ConstraintLayout child to sit 4dp below the account reference, starting at
 * the parent's start edge.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class AccountRowCheckboxConstraints(
    private val accountRef: ConstrainedLayoutReference,
    private val checkboxRef: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.top.linkTo(accountRef.bottom, 4.dp)
        scope.end.linkTo(checkboxRef.start, 8.dp)
        // The width stretches from the parent start to 8dp before the checkbox, so both horizontal
        // links must be set for fillToConstraints to work.
        scope.width = Dimension.fillToConstraints
    }
}
