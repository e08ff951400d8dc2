package com.dallavan.pool.modules.home.pledge.detail

import androidx.compose.foundation.pager.PagerState

// Page 2 of the details pager holds the interest list.
suspend fun PagerState.scrollToInterestPage() {
    // Animates instead of jumping, and suspends until the scroll ends.
    animateScrollToPage(2)
}
