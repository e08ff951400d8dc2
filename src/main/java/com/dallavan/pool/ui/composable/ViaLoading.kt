/*
 * Shows a centered loading overlay: a fixed-size, rounded, translucent dark panel that holds a
 * small spinner above a caption. Both the spinner and the caption use the theme's gray09 color.
 * The caption defaults to the loading string resource, which is resolved during composition, so a
 * caller can pass any other text instead.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray09

@Composable
fun ViaLoading(text: String = stringResource(id = R.string.loading)) {
    // Filling all the space the parent gives, with center alignment, keeps the panel in the middle
    // of the screen or container whatever its size.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The panel is always 120dp square, so a long caption wraps within that width instead of
        // widening the panel.
        Column(
            modifier = Modifier
                .size(120.dp)
                .background(
                    color = Color(0xB3222222),
                    shape = RoundedCornerShape(6.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(24.dp), color = MaterialTheme.colorScheme.gray09
            )
            // An 8dp gap separates the 24dp spinner from the caption.
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = text,
                color = MaterialTheme.colorScheme.gray09,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaLoadingPreview() {
    // Wrapping the preview in PoolTheme gives it the theme's color scheme, so gray09 resolves the
    // same way it does in the app.
    PoolTheme {
        ViaLoading()
    }
}
