/*
 * Supplies the settled-debt list's error page, sized to fill the list; tapping refresh in
 * ViaErrorPage calls the onRefresh callback given at construction.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.ui.composable.ViaErrorPage

class DebtSettledScreenRefreshItem constructor(
    private val onRefresh: () -> Unit
) : LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // fillParentMaxSize exists only on LazyItemScope, so with(scope) is needed to reach it;
        // the box fills the list viewport and keeps the page at its top-start corner.
        Box(
            modifier = with(scope) { Modifier.fillParentMaxSize() },
            contentAlignment = Alignment.TopStart
        ) { ViaErrorPage(onRefreshClick = onRefresh) }
    }
}
