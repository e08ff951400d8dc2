/*
 * Renders the pledge tab bar as a list item. The selected tab lives in a MutableIntState shared
 * with the caller, so tab clicks write the index directly and every reader of that state
 * recomposes.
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

import com.dallavan.pool.ui.theme.gray09

class PledgeTabsHeader(
    private val selectedTabIndex: MutableIntState,
    private val onHistoryIconClick : () -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The bottom padding sits outside the gray background and the top padding inside it, so
        // the band covers the top 20dp but not the bottom gap. The first tab writes 0 and the
        // second writes 1.
        PledgeTabBar(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .background(color = MaterialTheme.colorScheme.gray09)
                .padding(top = 20.dp),
            selectedIndex = selectedTabIndex.intValue,
            onFirstTabClick = { selectedTabIndex.intValue = 0 },
            onSecondTabClick = { selectedTabIndex.intValue = 1 },
            onIconClick = onHistoryIconClick
        )
    }
}
