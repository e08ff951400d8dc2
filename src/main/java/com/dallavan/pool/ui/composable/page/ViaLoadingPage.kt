/*
 * Wraps a screen in a full-size column painted with the default background drawable and switches
 * its body on a ViaLoadState: a small centered spinner for Loading, ViaErrorPage wired to onRetry
 * for Error, and the caller's content for Success. The state defaults to Success, so callers that
 * pass no state see their content at once.
 */
package com.dallavan.pool.ui.composable.page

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
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaErrorPage
import com.dallavan.pool.ui.theme.primaryBlue

@Composable
fun ViaLoadingPage(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    state: ViaLoadState = ViaLoadState.Success,
    onRetry: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    // The caller's modifier is applied first, then fill, background paint and padding; because
    // padding comes after paint, the background covers the whole area while the children sit
    // inside the padding.
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .paint(painterResource(id = R.drawable.bg_default), contentScale = ContentScale.FillBounds)
            .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (state) {
            ViaLoadState.Loading -> {
                // The Box fills the column so the 22 dp spinner lands in the page's center rather
                // than the column's top-start corner.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp,
                    )
                }
            }

            ViaLoadState.Error -> {
                ViaErrorPage(onClick = onRetry)
            }

            ViaLoadState.Success -> {
                content()
            }
        }
    }
}

@Preview
@Composable
private fun ViaLoadingPagePreviewLoading() {
    ViaLoadingPage(
        state = ViaLoadState.Error,
    ) {
    }
}
