package com.dallavan.pool.core.ui.composable.page

import androidx.compose.runtime.Composable

@Composable
internal fun ViaLoadingPage(
    content: @Composable () -> Unit = { },
) {
    // Only renders the given content; the default lambda shows nothing.
    content()
}
