/*
 * Animates the given pager to its second page, index 1; must run in a coroutine.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.pager.PagerState

class ScrollPagerToSecondPage(private val pagerState: PagerState) {

    suspend fun scroll() {
        pagerState.animateScrollToPage(1)
    }

}
