/*
 * Suspends while animating the given pager to page 1.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.pager.PagerState

class ScrollToSecondPage(
    private val pagerState: PagerState
) {
    suspend fun run() {
        pagerState.animateScrollToPage(1)
    }
}
