/*
 * Shows a choose-checkbox image in one of three states (disabled, checked or unchecked), each
 * picked from a fixed drawable, and forwards taps to onClick only while enabled.
 */
package com.dallavan.pool.ui.composable.checkbox

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R

@Composable
fun ViaChooseCheckbox(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Order matters: the disabled branch is tested first, so checked = true with enabled = false
    // still shows the disabled icon.
    val iconId = when {
        !enabled -> R.drawable.ic_choose_checkbox_disabled
        checked -> R.drawable.ic_choose_checkbox_checked
        else -> R.drawable.ic_choose_checkbox_unchecked
    }

    // Clipping before clickable keeps the press ripple inside the 4 dp rounded corners.
    Image(
        painter = painterResource(id = iconId),
        contentDescription = null,
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .then(if (enabled) Modifier.clickable(onClick = onClick) else Modifier),
    )
}

/**
 * Each of the three named previews renders the same Column, so every one shows all three states.
 */
@Preview(name = "Unchecked", showBackground = true)
@Preview(name = "Checked", showBackground = true)
@Preview(name = "Disabled", showBackground = true)
@Composable
private fun ViaChooseCheckboxPreview() {
    Column(
        modifier = Modifier.padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        ViaChooseCheckbox(checked = false, onClick = {})
        ViaChooseCheckbox(checked = true, onClick = {})
        // No click modifier is added while disabled, so taps are ignored and the default empty
        // onClick never runs.
        ViaChooseCheckbox(checked = false, enabled = false)
    }
}
