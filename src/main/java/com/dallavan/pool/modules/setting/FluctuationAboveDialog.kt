/*
 * Shows a modal dialog in which the user edits a percentage as text, then confirms or cancels it.
 * The caller owns visibility through visibleState: the dialog only reads it and never writes it,
 * so hiding the dialog after either button is the callbacks' job. The incoming fluctuation seeds a
 * local text state, and each edit replaces that state with the output of filterDecimalInput.
 * Confirm hands the current text out, while Cancel and the dialog's dismiss request both go to
 * onCancelClick.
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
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
fun FluctuationAboveDialog(
    visibleState: MutableState<Boolean>,
    fluctuation: String,
    onConfirmClick: (fluctuation: String) -> Unit = {},
    onCancelClick: () -> Unit = {},
) {
    // Reading the state's value during composition subscribes this composable to it, so when the
    // caller flips visibleState the dialog appears or disappears on the next recomposition.
    val visible = visibleState.value
    if (visible) {
        // The remember call has no key and sits inside the visible branch, so the text is seeded
        // once each time the dialog opens. If the user types "12", cancels, and the dialog is
        // reopened with fluctuation "5", it shows "5" again. A change to fluctuation while the
        // dialog stays open is not picked up.
        val fluctuationState = remember { mutableStateOf(fluctuation) }
        // Taps outside the dialog do nothing. A back press still reaches onDismissRequest under
        // the default DialogProperties and is treated like Cancel. Turning off the platform
        // default width lets the fixed 320.dp width below take effect.
        Dialog(
            onDismissRequest = onCancelClick,
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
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
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = stringResource(id = R.string.title_fluctuation_of_block_height_above),
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.W500,
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    // The input and the "%" suffix share one bordered box. SpaceBetween pushes the
                    // suffix to the right edge, and the end padding keeps it clear of the rounded
                    // border.
                    Row(
                        modifier = Modifier
                            .height(48.dp)
                            .fillMaxWidth()
                            .border(width = 1.dp, color = MaterialTheme.colorScheme.gray06, shape = RoundedCornerShape(12.dp))
                            .padding(end = 16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Edits are stored only after filterDecimalInput, so the field always
                        // shows the filtered text rather than the raw keystrokes.
                        ViaInput(
                            modifier = Modifier
                                .height(48.dp),
                            value = fluctuationState.value,
                            onValueChange = {
                                fluctuationState.value = filterDecimalInput(it)
                            },
                            inputStyle = InputStyle.Amount,
                            errorStyle = ErrorStyle.None,
                            inputBackground = InputBackground.None,
                            trailing = false
                        )
                        // This group is the fixed suffix: a gap, a short divider, another gap,
                        // then the literal percent sign. The sign is not part of the value passed
                        // to onConfirmClick.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Spacer(modifier = Modifier.width(8.dp))
                            ViaVerticalDivider(
                                modifier = Modifier
                                    .height(24.dp)
                            )
                            Spacer(modifier = Modifier.width(16.dp))
                            Text(
                                text = "%",
                                color = MaterialTheme.colorScheme.gray01,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W500,
                            )
                        }

                    }
                    Spacer(modifier = Modifier.height(32.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Cancel only calls onCancelClick and leaves visibleState untouched.
                        ViaOutlineButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.cancel),
                            onClick = {
                                onCancelClick()
                            }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The button is enabled only while the text is non-empty, so
                        // onConfirmClick never receives an empty string. Otherwise the text goes
                        // out exactly as filtered, as a String, without being parsed into a number
                        // here.
                        ViaFillButton(
                            modifier = Modifier
                                .height(44.dp)
                                .weight(1f),
                            text = stringResource(id = R.string.confirm),
                            enabled = fluctuationState.value.isNotEmpty(),
                            onClick = {
                                onConfirmClick(fluctuationState.value)
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The preview renders the dialog already open with "5". Because it keeps the default no-op
 * callbacks, neither button does anything in the preview.
 */
@Composable
@Preview
private fun FluctuationAboveDialogPreview() {
    val showTipDialog = remember { mutableStateOf(true) }
    FluctuationAboveDialog(
        visibleState = showTipDialog,
        fluctuation = "5"
    )
}
