/*
 * Holds two composable slots and emits the label and then the limit inside a caller's Row, always
 * in that order.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class QuantityRowContent(
    private val quantityLabel: @Composable () -> Unit,
    private val quantityLimit: @Composable () -> Unit
) {
    @Composable
    fun RowScope.Content() {
        quantityLabel()
        quantityLimit()
    }
}
