/*
 * Draws the Material 3 pull-to-refresh indicator pinned to the top center of the enclosing box, in
 * the app's theme colors. The caller's state drives the pull distance, and isRefreshing keeps the
 * indicator spinning.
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

/**
 * The pull-to-refresh APIs are marked experimental, so this opt-in is required to call them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Suppress("ktlint:standard:function-naming")
@Composable
internal fun BoxScope.PullToRefreshIndicatorContent(
    pullToRefreshState: PullToRefreshState,
    isRefreshing: Boolean,
) {
    PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = MaterialTheme.colorScheme.gray09,
        color = MaterialTheme.colorScheme.primaryBlue,
    )
}
