/*
 * Draws the pledge tab bar as a list header and keeps the selected tab in a shared
 * MutableIntState. Writes from the tab clicks therefore trigger recomposition wherever that state
 * is read.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.theme.gray09

private class PledgeTabHeader(
    private val selectedTabIndex: MutableIntState,
    private val onHistoryIconClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        @Suppress(
            "UnusedReceiverParameter",
        ) lazyItemScope: LazyItemScope,
        @Suppress(
            "UnusedParameter",
        ) index: Int,
    ) {
        // Modifier order matters: the bottom padding stays outside the gray09 background, while
        // the top padding sits inside it. The first tab writes 0 and the second writes 1; no other
        // index is written here.
        PledgeTabBar(
            modifier =
                Modifier
                    .padding(bottom = 20.dp)
                    .background(color = MaterialTheme.colorScheme.gray09)
                    .padding(top = 20.dp),
            selectedIndex = selectedTabIndex.intValue,
            onFirstTabClick = { selectedTabIndex.intValue = 0 },
            onSecondTabClick = { selectedTabIndex.intValue = 1 },
            onIconClick = onHistoryIconClick,
        )
    }
}
