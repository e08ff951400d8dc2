/*
 * Picks what the auto-withdraw history screen shows from the Paging load states and the item
 * count. The branches are checked in order, and the first match wins. A refresh error shows a
 * retry page. Initial loading shows a centred spinner. A finished refresh with zero items shows
 * the empty page. Otherwise the list is drawn, with a divider under each loaded row and a loading
 * footer while the next page is fetched.
 */
package com.dallavan.pool.modules.assets.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.dallavan.pool.model.wallet.PaymentSettingHistoryBean
import com.dallavan.pool.ui.composable.ViaDivider
import com.dallavan.pool.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage

@Composable
fun BoxScope.AutoWithdrawRecordContent(loadState: CombinedLoadStates, isInitialLoading: Boolean, historyList: LazyPagingItems<PaymentSettingHistoryBean>, listState: LazyListState) {
    when {
        // The error check comes first, so a failed refresh shows the retry page even while
        // isInitialLoading is still true.
        loadState.refresh is LoadState.Error -> {
            ViaErrorPage {
                // Retry re-runs the paging refresh from the start rather than only the failed
                // page.
                historyList.refresh()
            }
        }

        isInitialLoading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        }

        // The NotLoading check keeps the empty page from flashing during a later refresh. For
        // example, a Loading refresh with itemCount 0 falls through to the list branch instead.
        loadState.refresh is LoadState.NotLoading && historyList.itemCount == 0 -> {
            ViaEmptyPage()
        }

        else -> {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                items(count = historyList.itemCount) { index ->
                    val item = historyList[index]
                    // A null entry is an unloaded placeholder, so no row or divider is drawn for
                    // it. Reading historyList[index] also lets Paging know which positions are in
                    // view.
                    item?.let {
                        RecordItem(it)
                        ViaDivider()
                    }
                }

                // The footer row shows only while an append load is running.
                if (loadState.append is LoadState.Loading) {
                    item {
                        ViaLoadingMoreItem()
                    }
                }
            }
        }
    }
}
