/*
 * Shows the compare list inside a Box in one of four states, checked in priority order. A failed
 * refresh shows an error page whose click re-runs the paged refresh. A caller-reported initial
 * load shows a centred 20dp spinner. A finished refresh with no items shows the empty page.
 * Otherwise a lazy list draws one row per loaded record, using the caller's scroll state, and adds
 * a footer spinner while the next page is appending.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
import com.dallavan.pool.core.ui.composable.ViaDivider
import com.dallavan.pool.core.ui.composable.ViaEmptyPage
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingCompareBean

@Composable
fun BoxScope.ComparisonContent(
    loadState: CombinedLoadStates,
    compareList: LazyPagingItems<PaymentSettingCompareBean>,
    isInitialLoading: Boolean,
    scrollState: LazyListState,
    curCoin: String
) {
    // Branch order decides the screen. The error check comes first, so a failed refresh shows the
    // error page even while isInitialLoading is still true. The empty check comes after the
    // loading check, so zero items during the first load show the spinner. Example: refresh
    // NotLoading, itemCount 0, isInitialLoading false gives the empty page.
    when {
        loadState.refresh is LoadState.Error -> {
            ViaErrorPage(onClick = { compareList.refresh() })
        }

        isInitialLoading -> {
            Box(
                modifier = Modifier.Companion.fillMaxSize(),
                contentAlignment = Alignment.Companion.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.Companion.size(20.dp),
                    strokeWidth = 2.dp
                )
            }
        }

        // Requiring NotLoading means a refresh that is still Loading with zero items (and
        // isInitialLoading false) falls to the else branch and draws an empty list instead of the
        // empty page.
        loadState.refresh is LoadState.NotLoading && compareList.itemCount == 0 -> {
            ViaEmptyPage()
        }

        else -> {
            LazyColumn(
                modifier = Modifier.Companion.fillMaxSize(),
                state = scrollState
            ) {
                // Reading compareList[index] inside the item lambda tells Paging which position
                // was accessed, which is what lets it load further pages while scrolling.
                items(compareList.itemCount) { index ->
                    val record = compareList[index]
                    // A null record, such as a not-yet-loaded placeholder, draws nothing for that
                    // index.
                    record?.let {
                        Column(
                            modifier = Modifier.Companion.fillMaxWidth()
                        ) {
                            // curCoin is passed unchanged to every row.
                            AccountComparisonItem(it, curCoin)
                            ViaDivider()
                        }
                    }
                }
                // Declared after the item rows so the spinner sits at the bottom; it is shown only
                // while append is Loading, not on append errors.
                if (loadState.append is LoadState.Loading) {
                    item {
                        Box(
                            modifier = Modifier.Companion.fillMaxWidth().padding(16.dp),
                            contentAlignment = Alignment.Companion.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.Companion.size(20.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            }
        }
    }
}
