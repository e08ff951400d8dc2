/*
 * Acts as the placement step of a ConstraintLayout measure policy. When invoked with a placement
 * scope, it passes the stored measurables and their measured placeables to the Measurer2, which
 * positions each child. placeableMap must already hold the placeables from measurement.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class PledgeHistoryItemConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
): Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(this@PledgeHistoryItemConstraintLayoutPlacement.measurer) {
            placementScope.performLayout(
                this@PledgeHistoryItemConstraintLayoutPlacement.measurables,
                this@PledgeHistoryItemConstraintLayoutPlacement.placeableMap
            )
        }
    }
}
