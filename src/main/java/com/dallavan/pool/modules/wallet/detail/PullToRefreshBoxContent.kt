/*
 * Chooses what the history box shows based on the Paging load states. A failed refresh shows an
 * error page with retry, and the first load shows a centered spinner. A refresh that finished with
 * no rows shows the empty page. Otherwise the scrolling list is shown, with one entry per item
 * index and a small spinner footer while the next page is appended.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems

import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean

/**
 * Asks Paging to reload the history from the start; the error page uses this as its retry action.
 */
private fun refreshHistory(historyList: LazyPagingItems<PaymentSettingHistoryBean>) {
    historyList.refresh()
}

private fun LazyListScope.buildHistoryList(
    historyList: LazyPagingItems<PaymentSettingHistoryBean>,
    loadState: CombinedLoadStates,
) {
    // Indexes whose items are not loaded come back null, and HistoryItemContent renders nothing
    // for them.
    items(historyList.itemCount) { index ->
        HistoryItemContent(historyList, index)
    }
    if (loadState.append is LoadState.Loading) {
        // Footer shown while the next page is loading
        item {
            Box(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }
    }
}

@Suppress("ktlint:standard:function-naming")
@Composable
internal fun BoxScope.PullToRefreshBoxContent(
    loadState: CombinedLoadStates,
    historyList: LazyPagingItems<PaymentSettingHistoryBean>,
    isInitialLoading: Boolean,
    listState: LazyListState,
) {
    // Branch order matters. A refresh error wins over the loading flag, and the empty page is only
    // reached once the refresh has stopped without error.
    when {
        loadState.refresh is LoadState.Error -> {
            ViaErrorPage { refreshHistory(historyList) }
        }

        isInitialLoading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp,
                )
            }
        }

        // Requiring NotLoading means a later refresh with zero items falls through to an empty
        // list rather than flashing the empty page.
        loadState.refresh is LoadState.NotLoading && historyList.itemCount == 0 -> {
            ViaEmptyPage()
        }

        else -> {
            // The caller owns listState, so the scroll position is kept while this branch stays
            // shown.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
            ) {
                buildHistoryList(historyList, loadState)
            }
        }
    }
}
