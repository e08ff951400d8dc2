/*
 * Draws a full-width, 48 dp tall tappable box with 16 dp rounded corners and a gray09 fill, with
 * the localized cancel label centered inside. Tapping runs the caller's callback, which does
 * nothing by default, and a preview renders the button with every default.
 */
package com.dallavan.pool.core.ui.composable.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue

/**
 * A null weight makes Text fall back to the weight from its text style, and the default label
 * color is read from the current MaterialTheme when this composes.
 */
@Composable
fun CancelButton(
    weight: FontWeight? = FontWeight.W500,
    color: Color = MaterialTheme.colorScheme.primaryBlue,
    function: () -> Unit = {}
) {
    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // clickable comes after clip so the touch ripple stays inside the rounded shape.
    Box(
        Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .clickable {
                // Runs once for each tap.
                function.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.cancel),
            color = color,
            fontSize = 16.sp,
            fontWeight = weight,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Renders with all defaults, so the preview shows W500 primaryBlue text on gray09.
 */
@Preview
@Composable
private fun CancelButtonPreview() {
    CancelButton()
}
