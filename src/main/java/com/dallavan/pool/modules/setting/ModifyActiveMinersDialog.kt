/*
 * Shows a modal dialog for editing a quantity as a positive whole number and passes the typed text
 * back through a confirm callback. The caller owns visibility through a MutableState that this
 * code only reads, so the caller's callbacks must clear it to close the dialog. The edit text is
 * seeded from quantity each time the dialog enters composition and is then held locally. The input
 * filter and the enabled rule on the confirm button together ensure only a non-empty positive
 * integer string can be confirmed.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray09

@Composable
fun ModifyActiveMinersDialog(
    visibleState: MutableState<Boolean>,
    quantity: String,
    onCancelClick: () -> Unit = {},
    onConfirmClick: (String) -> Unit = {}
) {
    // When the flag is false, nothing is composed and the remembered input is forgotten, so
    // reopening the dialog starts again from the current quantity.
    if (visibleState.value) {
        // remember has no key, so if quantity changes while the dialog stays open, the field keeps
        // its earlier text.
        var input by remember { mutableStateOf(quantity) }
        // A back press is routed to onCancelClick like the Cancel button. Taps outside are ignored
        // because dismissOnClickOutside is false. Turning off usePlatformDefaultWidth lets the
        // fixed 320dp column width take effect.
        Dialog(
            onDismissRequest = { onCancelClick.invoke() },
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false
            )
        ) {
            PhoneDensity {
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.gray09)
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(id = R.string.setting_modify_quantity),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W500
                    )
                    Spacer(Modifier.height(32.dp))
                    // The 48dp row draws the rounded gray border around the input.
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .border(
                                1.dp,
                                MaterialTheme.colorScheme.gray06,
                                RoundedCornerShape(12.dp)
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ViaInput(
                            modifier = Modifier
                                .height(48.dp),
                            value = input,
                            onValueChange = {
                                // Only an empty value or a positive integer without leading zeros is accepted
                                if (it.isEmpty() || it.matches(Regex("^[1-9]\\d*$"))) {
                                    // Edits that fail the check are dropped, so the field keeps
                                    // its old text. For example, with "12" shown, "120" is stored,
                                    // but "012", "1.5" or "-3" leave "12" in place. No length
                                    // limit is applied, so any number of digits passes.
                                    input = it
                                }
                            },
                            inputStyle = InputStyle.Amount,
                            errorStyle = ErrorStyle.None,
                            inputBackground = InputBackground.None,
                            trailing = false
                        )
                    }
                    Spacer(Modifier.height(32.dp))
                    // Both buttons use weight 1f, so they share the row width equally on either
                    // side of the 8dp spacer.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Cancel only reports the click and does not change visibleState itself.
                        ViaOutlineButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.common_cancel),
                            style = OutlineButtonStyle.Gray,
                            onClick = { onCancelClick.invoke() },
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // Because input can only be empty or match the regex, being enabled
                        // implies a positive integer string. Confirm passes that string unparsed
                        // and leaves closing the dialog to the caller.
                        ViaFillButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.common_confirm),
                            enabled = input.isNotEmpty(),
                            onClick = { onConfirmClick.invoke(input) }
                        )
                    }
                }
            }
        }
    }
}

@Composable
@Preview
private fun ModifyActiveMinersDialogPreview() {
    // The preview starts visible so the dialog renders, seeds the field with "2", and keeps the
    // default no-op callbacks.
    val visibleState = remember {
        mutableStateOf(true)
    }
    ModifyActiveMinersDialog(visibleState, "2")

}
