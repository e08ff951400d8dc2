package com.dallavan.pool.modules.home.pledge.record

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dallavan.pool.core.ui.composable.ViaEmptyPage

/**
 * Item body of the record list when it has no rows: a box filling the list's viewport with the
 * empty page as its only child.
 */
internal object ComposableSingletonsPledgeRecordScreenKt2 {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(with(scope) { Modifier.fillParentMaxSize() }) {
            ViaEmptyPage()
        }
    }
}
