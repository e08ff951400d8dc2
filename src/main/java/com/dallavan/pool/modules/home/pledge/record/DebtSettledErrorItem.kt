/*
 * Renders the error state as one lazy list item: a Box fills the list's viewport and places
 * ViaErrorPage at its top-start, passing the refresh callback straight through.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dallavan.pool.ui.composable.ViaErrorPage

internal class DebtSettledErrorItem(
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // fillParentMaxSize is defined inside LazyItemScope, so it is reached through scope.run.
        Box(modifier = scope.run { Modifier.fillParentMaxSize() }, contentAlignment = Alignment.TopStart) {
            ViaErrorPage(onRefresh = onRefresh)
        }
    }
}
