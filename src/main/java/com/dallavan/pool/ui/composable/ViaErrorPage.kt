/*
 * Shows a full-screen error state: an error icon, a message and a tappable retry label, all
 * centered in one column. The caller supplies the message, which falls back to a default string
 * resource, and an onClick callback that runs only when the retry label is tapped. The composable
 * keeps no state of its own.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.ViaTypography

@Composable
fun ViaErrorPage(message: String = stringResource(id = R.string.default_error), onClick: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The contentDescription is null, so accessibility services skip the icon and announce
        // only the message text.
        Image(painter = painterResource(id = R.drawable.icon_error), contentDescription = null, contentScale = ContentScale.Fit)
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = message,
            style = ViaTypography.labelSmall,
            color = MaterialTheme.colorScheme.gray03,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // Only this label carries the clickable modifier, so taps on the icon or the message do
        // nothing.
        Text(
            text = stringResource(id = R.string.str_retry),
            modifier = Modifier.clickable { onClick() },
            style = ViaTypography.labelSmall,
            color = MaterialTheme.colorScheme.primaryBlue,
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun ViaErrorPagePreview() {
    // PoolTheme wraps the preview so the gray03 and primaryBlue colors come from the app's theme
    // rather than default Material colors.
    PoolTheme {
        ViaErrorPage()
    }
}
