/*
 * Fills its area with gray09 and shows one of three bodies chosen by the ViaLoadState it is given.
 * While Loading it shows a 22.dp primaryBlue spinner centred in the page. On Error it shows
 * ViaErrorPage with function as the retry action. On Success it shows the caller's content.
 * Because state defaults to Success, content is shown unless another state is passed in.
 */
package com.dallavan.pool.core.ui.composable.page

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
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.composable.ViaErrorPage

/**
 * 没有 topbar 的页面: the page body on the gray-09 background for the [ViaLoadState] the view
 * models hold; spinner while loading, error page with [function] as retry on error, [content] on
 * success. Same page as ui.composable.page.ViaWithoutBgLoadingPage.
 */
@Composable
fun ViaWithoutBgLoadingPage(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(0.dp),
    state: ViaLoadState = ViaLoadState.Success,
    function: () -> Unit = {},
    content: @Composable () -> Unit = { },
) {
    // The caller's modifier is applied before fillMaxSize, and the background before the padding,
    // so gray covers the padded margin and the padding only insets the body.
    Column(
        modifier = Modifier
            .then(modifier)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.gray09)
            .padding(values),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Exactly one branch is composed at a time, so a change of state discards the previous
        // body and its remembered state.
        when (state) {
            ViaLoadState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(22.dp),
                        color = MaterialTheme.colorScheme.primaryBlue,
                        strokeWidth = 2.dp,
                    )
                }
            }

            // function runs each time the user taps retry on the error page; this page does not
            // change the state itself.
            ViaLoadState.Error -> ViaErrorPage(onClick = function)

            ViaLoadState.Success -> content()
        }
    }
}
