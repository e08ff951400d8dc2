package com.dallavan.pool.core.ui.composable.page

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
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.composable.ViaErrorPage

/**
 * The page body over the default background for the [ViaLoadState] the view models hold
 * (BaseViewModel.loadingStatusFlow): a centred spinner while loading, the error page with
 * [onRetry] on error, [content] on success. Same page as ui.composable.page.ViaLoadingPage.
 */
@Composable
fun ViaLoadingPage(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues = PaddingValues(0.dp),
    loadState: ViaLoadState = ViaLoadState.Success,
    onRetry: () -> Unit = {},
    content: @Composable () -> Unit = { },
) {
    // The background is painted before the padding, so it fills the whole area.
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .paint(painterResource(id = R.drawable.bg_default), contentScale = ContentScale.FillBounds)
            .padding(paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (loadState) {
            ViaLoadState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp,
                    )
                }
            }

            ViaLoadState.Error -> ViaErrorPage(onClick = onRetry)

            ViaLoadState.Success -> content()
        }
    }
}
