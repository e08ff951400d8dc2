/*
 * Animates the given pager to its first page, index 0; must run in a coroutine.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.pager.PagerState

class ScrollPagerToFirstPage(private val pagerState: PagerState) {

    suspend fun scroll() {
        pagerState.animateScrollToPage(0)
    }

}
