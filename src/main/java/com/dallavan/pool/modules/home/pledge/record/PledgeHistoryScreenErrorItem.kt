package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.ui.composable.ViaErrorPage

/**
 * Lazy list item that fills the list's size and shows the error page, with onRefresh as its retry
 * action.
 */
internal class PledgeHistoryScreenErrorItem(
    private val onRefresh: () -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    override fun invoke(lazyItem: LazyItemScope, composer: Composer, changed: Int) {
        // If the caller gave no stability bits for lazyItem, compare it: 0x4 means changed, 0x2
        // means unchanged.
        val changed = if (changed and 0xE == 0) {
            changed or
                    if (composer.changed(lazyItem)) 0x4 else 0x2 } else changed
        // Reuses the previous output when nothing changed and the composer is skipping.
        if (changed and 0x5B == 0x12 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Box(
                modifier = with(lazyItem) { Modifier.fillParentMaxSize() },
                contentAlignment = Alignment.Companion.TopStart,
                content = {
                    ViaErrorPage(onRefresh = this@PledgeHistoryScreenErrorItem.onRefresh)
                }
            )
        }
    }
}
