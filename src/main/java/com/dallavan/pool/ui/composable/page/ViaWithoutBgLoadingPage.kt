/*
 * Shows a page body inside a full-size column with a theme background and the caller's padding. A
 * load state picks what goes in it: a centered spinner, an error page wired to a callback, or the
 * caller's content.
 */
package com.dallavan.pool.ui.composable.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * 没有 topbar 的页面
 */
@Composable
fun ViaWithoutBgLoadingPage(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    state: ViaLoadState = ViaLoadState.Success,
    function: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied first. The background comes before the padding, so it also
    // fills the padded margin while the children stay inset.
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.gray09)
            .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the branch matching state is composed, so content is not composed while loading or
        // on error.
        when (state) {
            ViaLoadState.Loading -> {
                // The Box fills the column so the 22dp spinner is centered on the whole page, not
                // placed at the column's top-start.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp
                    )
                }
            }
            ViaLoadState.Error -> {
                // The error page's click runs function, which defaults to a no-op unless the
                // caller passes one.
                ViaErrorPage(onClick = function)
            }
            ViaLoadState.Success -> {
                content()
            }
        }
    }
}

/**
 * The preview renders the error branch with empty content.
 */
@Preview
@Composable
private fun ViaWithoutBgLoadingPagePreview() {
    ViaWithoutBgLoadingPage(
        state = ViaLoadState.Error,
        content = {})
}
