/*
 * Shows a modal dialog where the user types a threshold value and picks its unit, then hands both
 * back through a callback. The caller owns visibility through visibleState; the dialog is composed
 * only while it is true. The typed text and the picker flag are remembered inside that visibility
 * check, while the chosen unit is remembered for the whole composable, so they reset at different
 * times. Neither button hides the dialog itself, so closing it is left to the caller's callbacks.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.dallavan.pool.base.extensions.filterDecimalInput
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.ui.composable.CommonMoreDialog
import com.dallavan.pool.ui.composable.DropDownBox

/**
 * threshold and curUnit only seed remembered state, so later changes to these arguments do not
 * replace what the dialog already holds.
 */
@Composable
fun WarningThresholdDialog(
    visibleState: MutableState<Boolean>,
    threshold: String,
    curUnit: String,
    hashUnit: Array<String>,
    onConfirmClick: (String, String) -> Unit,
    onCancelClick: () -> Unit = {}
) {
    // Remembered outside the visibility check, so it outlives closing the dialog: a unit picked
    // and then cancelled is still shown on the next opening, and a new curUnit passed later is not
    // picked up.
    val tempCurUnit = remember { mutableStateOf(curUnit) }

    if (visibleState.value) {
        // Remembered inside the if, so it is dropped when visibleState turns false and reseeded
        // from threshold on the next opening; for example, with threshold "2", typing "5" and
        // cancelling shows "2" again when reopened.
        var input by remember { mutableStateOf(threshold) }
        // Drives the unit picker, which is composed as a separate dialog below rather than inside
        // this dialog's content.
        val showUnitDialog = remember { mutableStateOf(false) }

        // A back press reaches onCancelClick through onDismissRequest, while tapping outside does
        // nothing because dismissOnClickOutside is false; turning off usePlatformDefaultWidth lets
        // the fixed 320dp column width apply.
        Dialog(
            onDismissRequest = onCancelClick,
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
                        text = stringResource(id = R.string.setting_warning_threshold_title),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W500
                    )

                    Spacer(modifier = Modifier.height(32.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(48.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ViaInput(
                            modifier = Modifier
                                .width(196.dp)
                                .border(
                                    1.dp,
                                    MaterialTheme.colorScheme.gray06,
                                    RoundedCornerShape(12.dp)
                                ),
                            value = input,
                            onValueChange = {
                                input = filterDecimalInput(it)
                            },
                            inputStyle = InputStyle.Edit,
                            errorStyle = ErrorStyle.None,
                            inputBackground = InputBackground.None,
                            trailing = false
                        )
                        // The box only displays tempCurUnit and opens the picker on tap; it never
                        // changes the unit itself.
                        DropDownBox(
                            modifier = Modifier
                                .width(100.dp)
                                .padding(start = 8.dp),
                            content = tempCurUnit.value
                        ) {
                            showUnitDialog.value = true
                        }
                    }

                    Spacer(modifier = Modifier.height(32.dp))

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ViaOutlineButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.common_cancel)
                        ) {
                            onCancelClick()
                        }
                        Spacer(modifier = Modifier.width(8.dp))
                        // Confirm is disabled only for an empty string; no other check on the text
                        // is made here.
                        ViaFillButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.common_confirm),
                            enabled = input.isNotEmpty()
                        ) {
                            // Passes the text exactly as held, without parsing, together with the
                            // unit currently selected.
                            onConfirmClick(input, tempCurUnit.value)
                        }
                    }
                }
            }
        }

        // Checked inside the visibility branch, so hiding the threshold dialog also removes the
        // picker and forgets its flag.
        if (showUnitDialog.value) {
            // Choosing an item stores that unit and closes the picker, ignoring the index
            // argument; visibleState is handed over as well, so CommonMoreDialog can also change
            // the flag.
            CommonMoreDialog(
                contents = hashUnit,
                current = tempCurUnit.value,
                visibleState = showUnitDialog,
                onItemClick = { _, selectedUnit ->
                    tempCurUnit.value = selectedUnit
                    showUnitDialog.value = false
                },
                onCancelClick = {
                    showUnitDialog.value = false
                }
            )
        }

    }
}

/**
 * Opens already visible with "2" and TH/s out of three units; both callbacks are empty, so nothing
 * in the preview hides the dialog.
 */
@Preview
@Composable
private fun WarningThresholdDialogPreview() {
    val hashUnit = arrayOf("TH/s", "GH/s", "MH/s")
    WarningThresholdDialog(
        visibleState = remember {
            mutableStateOf(true)
        },
        threshold = "2",
        curUnit = "TH/s",
        hashUnit = hashUnit,
        onConfirmClick = { input: String, unit: String ->

        }
    )
}
