/*
 * Draws a 48dp-tall rounded gray box with a text label and, optionally, a drop-down arrow icon at
 * its right end. The `showArrow` flag controls both the icon and whether a tap reaches `onClick`,
 * so a box without an arrow acts as read-only. The preview renders two instances on a darker
 * background, one full width and one fixed at 100dp.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09

/**
 * Both preview boxes pass empty click handlers, so the preview only shows the layout.
 */
@Preview(showBackground = true)
@Composable
private fun DropDownBoxPreview() {
    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.gray09)
            .padding(16.dp)
    ) {
        DropDownSolidBox(
            modifier = Modifier.fillMaxWidth(),
            content = stringResource(R.string.title_maintenance_status)
        ) {

        }
        Spacer(modifier = Modifier.height(10.dp))
        DropDownSolidBox(
            modifier = Modifier.width(100.dp),
            content = "TH/s"
        ) {

        }
    }
}

@Composable
fun DropDownSolidBox(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 16.sp,
    content: String,
    showArrow: Boolean = true,
    onClick: () -> Unit
) {
    // The caller's modifier comes first, then the fixed 48dp height. The background and clickable
    // come before the padding, so the ripple and tap area cover the whole rounded box, padding
    // included.
    Row(
        modifier = modifier
            .height(48.dp)
            .background(color = MaterialTheme.colorScheme.gray07, RoundedCornerShape(8.dp))
            .clickable {
                // With `showArrow` false the row is still clickable and may still show feedback,
                // but `onClick` never runs.
                if (showArrow)
                    onClick.invoke()
            }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically // 垂直居中对齐
    ) {
        // Setting `lineHeight` to `fontSize` (16sp by default) leaves no extra line spacing, so a
        // single line of text stays centered in the 48dp row.
        Text(
            text = content,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = fontSize,
            fontWeight = FontWeight.W500,
            lineHeight = fontSize
        )
        // `SpaceBetween` pushes the icon to the right edge; without it the text alone sits at the
        // start.
        if (showArrow) {
            Image(
                painter = painterResource(id = R.drawable.ic_drop_down),
                contentDescription = null
            )
        }
    }
}
