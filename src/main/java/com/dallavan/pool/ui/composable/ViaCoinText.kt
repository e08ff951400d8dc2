/*
 * Draws a coin label as one vertically centred row: ViaCoinImage, given the coin and iconSize,
 * then a gap of spacing width, then the coin string as text. The row wraps its content, so its
 * size follows the icon, gap and text. The preview renders it with the default styling.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.theme.gray01

/**
 * The default color reads MaterialTheme.colorScheme during composition, so it follows the active
 * theme. A null weight or family leaves that attribute to the text style's defaults.
 */
@Composable
fun ViaCoinText(
    modifier: Modifier = Modifier,
    coin: String,
    spacing: Dp = 8.dp,
    textSize: TextUnit = 16.sp,
    weight: FontWeight? = FontWeight.W600,
    family: FontFamily? = null,
    color: Color = MaterialTheme.colorScheme.gray01,
    iconSize: Dp = 32.dp,
) {
    Row(
        modifier = modifier.wrapContentSize(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ViaCoinImage(coin, iconSize)
        Spacer(modifier = Modifier.width(spacing))
        // maxLines = 1 keeps long coin names on one line instead of wrapping.
        Text(
            text = coin,
            color = color,
            fontSize = textSize,
            fontStyle = FontStyle.Normal,
            fontWeight = weight,
            fontFamily = family,
            maxLines = 1
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaCoinTextPreview() {
    ViaCoinText(coin = "USDT")
}
