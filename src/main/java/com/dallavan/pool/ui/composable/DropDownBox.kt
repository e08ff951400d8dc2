/*
 * Draws a tappable single-line selector: a 48dp-high row with a rounded outline, a text label on
 * the left and a drop-down icon on the right. Tapping only forwards to the caller's onClick, so
 * the caller must open any menu and supply the new label text; the preview renders the box at full
 * width and at a fixed narrow width.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.transparent

@Composable
fun DropDownBox(modifier: Modifier = Modifier, content: String, onClick: () -> Unit) {
    // The caller's modifier comes first, so its sizing, such as fillMaxWidth or width, is applied
    // before the fixed height. Background and border share the same 12dp shape so the fill and
    // outline line up. Clickable is placed before padding, so the whole box, padding included,
    // reacts to taps.
    Row(
        modifier = modifier
            .height(48.dp)
            .background(
                color = MaterialTheme.colorScheme.transparent,
                shape = RoundedCornerShape(12.dp),
            )
            .border(
                width = 1.dp,
                color = MaterialTheme.colorScheme.gray06,
                shape = RoundedCornerShape(12.dp),
            )
            .clickable(onClick = { onClick() })
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Setting lineHeight equal to fontSize keeps the label's line at 16sp inside the 48dp row.
        Text(
            text = content,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
            lineHeight = 16.sp,
        )
        // A null contentDescription marks the icon as decorative, so accessibility services read
        // only the label.
        Image(
            painter = painterResource(id = R.drawable.ic_drop_down),
            contentDescription = null
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun DropDownBoxPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DropDownBox(
            modifier = Modifier.fillMaxWidth(),
            content = stringResource(R.string.coin_type),
            onClick = {}
        )
        Spacer(modifier = Modifier.height(10.dp))
        // At 100dp wide, the 16dp horizontal padding on each side leaves 68dp for the label and
        // icon.
        DropDownBox(
            modifier = Modifier.width(100.dp),
            content = "TH/s", onClick = {}
        )
    }
}
