/*
 * Shows the delegate transactions error state as one lazy list item, stretching a Box over the
 * list's viewport and placing ViaErrorPage top-start with the given refresh callback.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dallavan.pool.ui.composable.ViaErrorPage

internal class DelegateTransactionsErrorItem(
    private val onRefresh: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // fillParentMaxSize is a LazyItemScope member, so the passed scope is used as receiver.
        Box(modifier = scope.run {
            Modifier.fillParentMaxSize()
        }, contentAlignment = Alignment.TopStart) {
            ViaErrorPage(onRefresh = onRefresh)
        }
    }
}
