/*
 * Draws one text tab with an underline bar beneath it, styled by whether it is selected, plus a
 * preview of two tabs in a row. The caller owns the selection state: ViaTabItem only reads
 * selected and reports taps through onClick, so switching tabs means the caller changing which
 * item gets true.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.transparent

/**
 * width sizes only the underline bar, not the column; the column's width follows the wider of the
 * text and the bar.
 */
@Composable
fun ViaTabItem(
    modifier: Modifier = Modifier,
    selected: Boolean,
    tabTitle: String,
    width: Dp = 32.dp,
    onClick: () -> Unit = {},
) {
    // indication = null means taps show no ripple, and the remembered source keeps one instance
    // across recompositions. Arrangement.Bottom pins the text and bar to the bottom when the
    // column is taller than its 33.dp minimum.
    Column(
        modifier = modifier
            .defaultMinSize(minHeight = 33.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick() }
            ),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = tabTitle,
            color = if (selected) MaterialTheme.colorScheme.gray01 else MaterialTheme.colorScheme.gray02,
            fontSize = 16.sp,
            fontWeight = if (selected) FontWeight.W500 else FontWeight.Normal,
            lineHeight = 22.sp,
            maxLines = 1
        )

        // The bar is always laid out and is only made transparent when not selected, so a tab's
        // height stays the same in both states; it adds 8.dp of padding plus 3.dp of bar, 11.dp
        // below the text.
        Spacer(
            modifier = Modifier
                .padding(top = 8.dp)
                .height(3.dp)
                .width(width)
                .background(if (selected) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.transparent),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaTabItemPreview() {
    // SpaceAround gives each tab equal space on both sides.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViaTabItem(selected = true, tabTitle = stringResource(R.string.principal))
        ViaTabItem(selected = false, tabTitle = stringResource(R.string.bankroll))
    }

}
