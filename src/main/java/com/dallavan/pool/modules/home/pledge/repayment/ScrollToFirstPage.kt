/*
 * Suspends while animating the given pager to page 0.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.pager.PagerState

class ScrollToFirstPage(
    private val pagerState: PagerState
) {
    suspend fun run() {
        pagerState.animateScrollToPage(0)
    }
}
