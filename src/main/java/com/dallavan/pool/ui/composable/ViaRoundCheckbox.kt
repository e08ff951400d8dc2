/*
 * Draws a round checkbox row: one of two drawables chosen by `checked`, then an 8dp gap and a
 * label in gray03. The composable keeps no state of its own. A tap anywhere on the row calls
 * `onCheckedChange` with no argument, so the caller must hold the state and pass the flipped
 * `checked` value back in.
 */
package com.dallavan.pool.ui.composable

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.gray03

@Composable
fun ViaRoundCheckbox(
    modifier: Modifier = Modifier,
    label: String,
    checked: Boolean = false,
    onCheckedChange: () -> Unit
) {
    // The caller's modifier comes first in the chain and the click handler is appended after it,
    // so outer modifiers such as padding wrap the clickable area.
    Row(
        modifier = modifier
            .clickableNoRipple { onCheckedChange() },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the drawable changes with the state, so the label and layout stay the same for both
        // values.
        if (checked) {
            Image(painter = painterResource(id = R.drawable.shape_round_select_checked), contentDescription = null)
        } else {
            Image(painter = painterResource(id = R.drawable.shape_round_select_normal), contentDescription = null)
        }
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = label,
            color = MaterialTheme.colorScheme.gray03,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ViaRoundCheckboxPreview() {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The callback does nothing, so tapping in the preview leaves `checked` false and the
        // unchecked drawable shown.
        ViaRoundCheckbox(
            label = stringResource(id = R.string.analytics_accept),
            checked = false,
            onCheckedChange = {}
        )
    }
}
