/*
 * Animates the held pager to page index 1; must run inside a coroutine.
 */
package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.pager.PagerState

class AnimateToSecondPage(private val pagerState: PagerState) {

    suspend operator fun invoke() {
        pagerState.animateScrollToPage(1)
    }
}
