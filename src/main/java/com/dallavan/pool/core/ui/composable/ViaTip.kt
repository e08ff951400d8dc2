/*
 * Draws a full-width tip banner: a box with rounded corners and a colored background, holding a
 * row with an optional icon before the tip text. By default the background and text colors come
 * from the theme's warning tokens. Callers can change the colors, the font size and the inner
 * padding. The preview stacks several variants, with 10dp spacers between them.
 */
package com.dallavan.pool.core.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.maskGray
import com.dallavan.pool.core.ui.theme.maskRed
import com.dallavan.pool.core.ui.theme.maskWarning

/**
 * The default colors are read from MaterialTheme when the function runs, so they follow whatever
 * theme wraps the call site.
 */
@Composable
fun ViaTip(
    tip: String,
    iconRes: Int? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.maskWarning,
    textColor: Color = MaterialTheme.colorScheme.colorWarning,
    fontSize: TextUnit = 14.sp,
    horizontalPadding: Dp = 8.dp,
    verticalPadding: Dp = 6.dp
) {
    // Modifier order matters here: clip comes before background, so the color is cut to the small
    // shape, and padding comes after background, so it insets the content inside the colored area
    // rather than adding an uncolored margin around it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .background(backgroundColor)
            .padding(
                horizontal = horizontalPadding,
                vertical = verticalPadding
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // CenterVertically centers the icon against the whole text block, so a tip that wraps to
        // several lines keeps its icon at the middle height.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon and its 4dp spacer appear only when iconRes is non-null, which leaves no
            // gap before the text when there is no icon.
            iconRes?.let {
                Image(
                    painter = painterResource(id = it),
                    contentDescription = "notice"
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            // Setting lineHeight equal to fontSize makes line spacing match the font size, for
            // example 14.sp lines for 14.sp text, so wrapped tips sit tightly together.
            Text(
                text = tip,
                color = textColor,
                fontSize = fontSize,
                lineHeight = fontSize
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun ViaTipPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The argument 30 fills the format placeholder in high_fees_tip.
        ViaTip(
            tip = stringResource(R.string.high_fees_tip, 30),
            iconRes = R.drawable.ic_yellow_gift
        )

        Spacer(modifier = Modifier.height(10.dp))

        ViaTip(
            tip = stringResource(R.string.high_fees_tip, 30)
        )

        Spacer(modifier = Modifier.height(10.dp))

        ViaTip(
            tip = stringResource(R.string.high_fees_tip, 30)
        )

        Spacer(modifier = Modifier.height(10.dp))

        ViaTip(
            tip = stringResource(R.string.high_fees_tip, 30),
            backgroundColor = MaterialTheme.colorScheme.maskGray,
            textColor = MaterialTheme.colorScheme.gray03
        )

        Spacer(modifier = Modifier.height(10.dp))

        // This variant changes every style value at once: a red icon, red colors and a smaller
        // 12.sp font.
        ViaTip(
            tip = stringResource(R.string.high_fees_tip, 30),
            iconRes = R.drawable.ic_warning_red,
            backgroundColor = MaterialTheme.colorScheme.maskRed,
            textColor = MaterialTheme.colorScheme.colorRed,
            fontSize = 12.sp
        )
    }
}
