/*
 * Draws a stateless checkbox. The caller owns the checked flag, the style supplies the drawable
 * pair, and a tap is only reported back through a callback.
 */
package com.dallavan.pool.ui.composable.checkbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.core.ui.extensions.clickableNoRipple

@Composable
fun ViaCheckbox(
    modifier: Modifier = Modifier,
    style: CheckboxStyle = CheckboxStyle.Square,
    checked: Boolean = false,
    onCheckedChange: () -> Unit,
) {
    // The whole row is the tap target and shows no ripple; the callback gets no new value, so the
    // caller must flip its own state.
    Row(
        modifier = modifier.clickableNoRipple { onCheckedChange() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Checked shows style.checkedId, otherwise unCheckedId; both images have a null
        // description, so screen readers skip them.
        if (checked) {
            Image(
                painter = painterResource(id = style.checkedId),
                contentDescription = null
            )
        } else {
            Image(
                painter = painterResource(id = style.unCheckedId),
                contentDescription = null
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaCheckboxPreview() {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Uses the default Square style, and the empty lambda means tapping the preview does
        // nothing.
        ViaCheckbox(checked = true) {
            
        }
    }
}
