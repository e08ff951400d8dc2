/*
 * Draws the Material 3 pull-to-refresh indicator pinned to the top centre of the enclosing Box, in
 * the theme's gray09 container and primaryBlue colours. The caller owns the pull state and the
 * refreshing flag.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.PullRefreshIndicator(
    state: PullToRefreshState,
    isRefreshing: Boolean
) {
    PullToRefreshDefaults.Indicator(
        state = state,
        isRefreshing = isRefreshing,
        modifier = Modifier.Companion.align(Alignment.Companion.TopCenter),
        containerColor = MaterialTheme.colorScheme.gray09,
        color = MaterialTheme.colorScheme.primaryBlue
    )
}
