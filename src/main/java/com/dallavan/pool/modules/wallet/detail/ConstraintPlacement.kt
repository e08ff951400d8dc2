/*
 * Serves as the placement step of a constraint layout. When called with a placement scope, it
 * passes the measurables and their measured placeables to the measurer's performLayout, which
 * positions them.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class ConstraintPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables, placeableMap)
    }
}
