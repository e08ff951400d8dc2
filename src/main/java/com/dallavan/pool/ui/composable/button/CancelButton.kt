/*
 * Draws a full-width, tappable button labelled with the cancel string resource, sized and shaped
 * from ButtonStyle and coloured from the theme.
 */
package com.dallavan.pool.ui.composable.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * A null weight leaves the font weight to Text's own default; color tints only the label, since
 * the background always uses gray09.
 */
@Composable
fun CancelButton(
    weight: FontWeight? = FontWeight.W500,
    color: Color = MaterialTheme.colorScheme.primaryBlue,
    onClick: () -> Unit = {},
) {
    // clip comes before background and clickable, so both the gray fill and the touch feedback
    // stay inside the 16 dp rounded corners; placing clip after background would paint square
    // corners.
    Box(
        modifier = Modifier
            .height(ButtonStyle.Heights.large)
            .fillMaxWidth()
            .clip(ButtonStyle.Shapes.small)
            .background(MaterialTheme.colorScheme.gray09)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(id = R.string.cancel),
            color = color,
            fontSize = ButtonStyle.FontSize.Large,
            fontWeight = weight,
            textAlign = TextAlign.Center

        )
    }
}

/**
 * The preview uses every default, so its onClick is the empty lambda and tapping it does nothing.
 */
@Preview
@Composable
private fun CancelButtonPreview() {
    CancelButton()
}
