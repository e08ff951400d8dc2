/*
 * Wraps the Material 3 pull-to-refresh container with a themed indicator. The caller owns the
 * refreshing flag. A pull calls onRefresh, and the spinner keeps showing until the caller passes
 * isRefreshing as false.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

@Composable
fun ViaPullToRefreshBox(isRefreshing: Boolean, onRefresh: () -> Unit, content: @Composable BoxScope.() -> Unit) {
    // The same state instance is given to both the box and the indicator, so the indicator follows
    // the actual pull distance. Separate instances would leave it out of sync.
    val state = rememberPullToRefreshState()

    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier.align(Alignment.TopCenter),
                containerColor = MaterialTheme.colorScheme.gray09,
                color = MaterialTheme.colorScheme.primaryBlue
            )
        },
        content = content
    )
}
