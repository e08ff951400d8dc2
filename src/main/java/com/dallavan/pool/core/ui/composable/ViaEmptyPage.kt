/*
 * Fills the available space with a placeholder for missing data: a default empty illustration
 * above a small gray message, centered horizontally. Two weighted spacers, not the Top
 * arrangement, set where the pair sits vertically.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.Image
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
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.gray03

@Composable
fun ViaEmptyPage() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Weights .3 and .7 split the leftover height 30/70, so the content sits above center. For
        // example, 500 dp of free height gives 150 dp above and 350 dp below.
        Spacer(modifier = Modifier.weight(.3f))
        // contentDescription is null, so accessibility services treat the image as decorative and
        // only the text is read.
        Image(
            painter = painterResource(id = R.drawable.ic_default_empty),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = stringResource(R.string.empty_data_1),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 16.sp
        )
        Spacer(modifier = Modifier.weight(.7f))
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaEmptyPagePreview() {
    // The preview renders the page alone, so it fills the preview's whole canvas.
    ViaEmptyPage()
}
