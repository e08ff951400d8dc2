/*
 * Draws a checkbox as an image next to a text label, with three previews showing the checked,
 * disabled and unchecked looks. ViaLabeledCheckbox keeps its own checked flag in remembered state.
 * When enabled, a click without ripple on the row flips that flag and reports the new value
 * through onCheckedChange. When disabled, clicks do nothing and one disabled image is shown
 * whatever the flag holds.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.viaShapes

@Preview(showBackground = true)
@Composable
private fun LabeledCheckboxCheckedPreview() {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Enabled and checked; the label comes from a numeric string resource id.
        ViaLabeledCheckbox(label = stringResource(id = 2131887032), checked = true, onCheckedChange = { })
    }
}

@Preview(showBackground = true)
@Composable
private fun LabeledCheckboxUnablePreview() {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Checked is true here, but enabled false makes the disabled drawable show instead.
        ViaLabeledCheckbox(label = stringResource(id = 2131887031), checked = true, enabled = false, onCheckedChange = { })
    }
}

@Preview(showBackground = true)
@Composable
private fun LabeledCheckboxUncheckPreview() {
    Column(
        modifier = Modifier.padding(10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ViaLabeledCheckbox(label = stringResource(id = 2131887030), checked = false, onCheckedChange = { })
    }
}

/**
 * State is remembered without a key, so a parent passing a different checked later does not change
 * the image; the parent learns of changes only through onCheckedChange.
 */
@Composable
fun ViaLabeledCheckbox(modifier: Modifier = Modifier, label: String, checked: Boolean = false, enabled: Boolean = true, onCheckedChange: (Boolean) -> Unit) {
    // `checked` only seeds the state; later clicks toggle it locally
    val checkedState = remember { mutableStateOf(checked) }
    // The click modifier sits on the whole row, so tapping the label toggles the box too.
    Row(
        modifier = modifier
            .clip(viaShapes.extraSmall)
            .clickableNoRipple(onClick = {
                if (enabled) {
                    // The flag flips before the callback, so the callback sees the new value:
                    // starting from false, one click sets true and calls onCheckedChange(true).
                    checkedState.value = !checkedState.value
                    onCheckedChange(checkedState.value)
                }
            }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        // The enabled check comes before the checked check, so a disabled box never shows the
        // checked or unchecked drawable.
        if (enabled) {
            if (checkedState.value) {
                Image(painter = painterResource(id = R.drawable.labeled_checkbox_checked), contentDescription = null)
            } else {
                Image(painter = painterResource(id = R.drawable.labeled_checkbox_uncheck), contentDescription = null)
            }
        } else {
            Image(painter = painterResource(id = R.drawable.labeled_checkbox_unable), contentDescription = null)
        }
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = label,
            color = if (enabled) MaterialTheme.colorScheme.gray02 else MaterialTheme.colorScheme.gray03  ,
            style = MaterialTheme.typography.labelLarge)
    }
}
