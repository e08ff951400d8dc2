/*
 * Renders text that shrinks its own font until it fits the space it is given. Each layout pass
 * reports overflow through onTextLayout. On overflow, the font size in the remembered style drops
 * by 5%, and that state change forces another layout. This repeats until neither width nor height
 * overflows. Drawing is held back until a fitting layout appears, so the oversized attempts are
 * measured but never painted.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.isUnspecified
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.ViaTypography

@Composable
fun AutoResizedText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = ViaTypography.labelLarge,
    color: Color = MaterialTheme.colorScheme.gray01,
    align: TextAlign? = null,
    maxLines: Int = 1,
) {
    // apply style for text size and shrink further if the text does not fit
    var resizedTextStyle by remember(text, style) { mutableStateOf(style) }
    // Starts false so that overflowing first layouts stay invisible. Nothing here resets it, so
    // once it is true it stays true for this composition.
    var shouldDraw by remember { mutableStateOf(false) }

    val defaultFontSize = ViaTypography.labelLarge.fontSize

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            if (shouldDraw) {
                drawContent()
            }
        },
        color = color,
        textAlign = align,
        maxLines = maxLines,
        onTextLayout = { textLayoutResult ->
            if (!textLayoutResult.didOverflowWidth && !textLayoutResult.didOverflowHeight) {
                shouldDraw = true
            } else {
                // A style with no font size cannot be scaled, so it first takes the labelLarge
                // size before the cut below.
                if (resizedTextStyle.fontSize.isUnspecified) {
                    resizedTextStyle = resizedTextStyle.copy(fontSize = defaultFontSize)
                }
                // Each overflowing pass multiplies the size by 0.95, so 16sp becomes 15.2sp and
                // then 14.44sp.
                resizedTextStyle =
                    resizedTextStyle.copy(fontSize = resizedTextStyle.fontSize * 0.95)
            }
        },
        style = resizedTextStyle,
    )
}

@Preview(showBackground = true)
@Composable
private fun PreviewAutoResizedText() {
    // A long unbroken string in two end-aligned lines, so the shrinking shows in the preview.
    AutoResizedText(
        modifier = Modifier.fillMaxWidth(),
        text = "LauneCV4XMdf3rjRcgX3rCpNhazPfn9QN4",
        style = ViaTypography.labelMedium,
        color = MaterialTheme.colorScheme.gray01,
        align = TextAlign.End,
        maxLines = 2
    )
}
