/*
 * Renders a full-width rounded banner that shows a text tip, optionally led by an icon, plus a
 * preview stacking several variants of it. ViaTip clips to the theme's small shape, paints the
 * background, then pads its content. Callers pick background, text color and size, and get the
 * warning colors when they pass none. The preview only calls ViaTip with different arguments,
 * separated by spacers.
 */
package com.dallavan.pool.ui.composable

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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.colorRed
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.maskGray
import com.dallavan.pool.ui.theme.maskRed
import com.dallavan.pool.ui.theme.maskWarning

/**
 * Full-width tip banner with an optional leading icon; colors default to the warning style.
 */
@Composable
fun ViaTip(
    tip: String,
    iconRes: Int? = null,
    background: Color = MaterialTheme.colorScheme.maskWarning,
    textColor: Color = MaterialTheme.colorScheme.colorWarning,
    textSize: TextUnit = 14.sp,
    ) {

    // Modifier order matters here: clipping before background keeps the fill inside the rounded
    // corners, and padding after background keeps the 8dp/6dp inset inside the colored area rather
    // than outside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.small)
            .background(background)
            .padding(horizontal = 8.dp, vertical = 6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Centering vertically keeps the icon aligned with the middle of the text block when the
        // two differ in height.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null iconRes neither the image nor its 4dp spacer is emitted, so the text
            // starts right at the left padding.
            iconRes?.let {
                Image(
                    painterResource(id = it),
                    contentDescription = "notice"
                )
                Spacer(modifier = Modifier.width(4.dp))
            }
            // No line limit is set, so a long tip wraps onto more lines within the banner width.
            Text(
                text = tip,
                color = textColor,
                fontSize = textSize,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaTipPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ){
        ViaTip(
            tip = stringResource(id = R.string.conver_now_connect_notice),
            iconRes = R.drawable.ic_notice
        )
        Spacer(modifier = Modifier.height(10.dp))
        ViaTip(
            tip = stringResource(id = R.string.conver_now_connect_notice),
        )

        Spacer(modifier = Modifier.height(10.dp))
        ViaTip(
            tip = stringResource(id = R.string.conver_now_connect_notice),
        )

        Spacer(modifier = Modifier.height(10.dp))
        // Overriding both colors gives a neutral gray variant; the icon stays absent because
        // iconRes keeps its null default.
        ViaTip(
            tip = stringResource(id = R.string.conver_now_connect_notice),
            background = MaterialTheme.colorScheme.maskGray,
            textColor = MaterialTheme.colorScheme.gray03
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The argument 30 fills the format placeholder in the string resource, and 12sp shrinks
        // the text below the 14sp default.
        ViaTip(
            tip = stringResource(id = R.string.nav_change_need_additem_prompt, 30),
            iconRes = R.drawable.ic_warning_yellow,
            background = MaterialTheme.colorScheme.maskRed,
            textColor = MaterialTheme.colorScheme.colorRed,
            textSize = 12.sp,

        )
    }
}
