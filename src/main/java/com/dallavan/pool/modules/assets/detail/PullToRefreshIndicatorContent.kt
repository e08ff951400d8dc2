/*
 * Draws the pull-to-refresh indicator at the top centre of the enclosing Box, using the theme's
 * gray09 container colour and primaryBlue spinner colour. The BoxScope receiver is what allows the
 * align modifier.
 */
package com.dallavan.pool.modules.assets.detail

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

@Composable
fun BoxScope.PullToRefreshIndicatorContent(pullToRefreshState: PullToRefreshState, isRefreshing: Boolean) {
    // The indicator follows the caller's state and isRefreshing flag, so it holds no refresh state
    // of its own.
    PullToRefreshDefaults.Indicator(
        state = pullToRefreshState,
        isRefreshing = isRefreshing,
        modifier = Modifier.align(Alignment.TopCenter),
        containerColor = MaterialTheme.colorScheme.gray09,
        color = MaterialTheme.colorScheme.primaryBlue
    )
}
