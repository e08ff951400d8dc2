/*
 * Suspends while animating the pager to its first page, index 0.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage0(pagerState: PagerState) {
    pagerState.animateScrollToPage(0)
}
