package com.dallavan.pool.core.ui.composable.page

import androidx.compose.runtime.Composable

@Composable
internal fun ViaWithoutBgLoadingPage(
    content: @Composable () -> Unit = { },
) {
    // Adds nothing around the content; the default content is empty.
    content()
}
