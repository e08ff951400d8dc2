/*
 * Shows a modal dialog for editing a remark, drawn only while the caller's visibleState holds
 * true. Typed text lives in local state that is seeded from the remark each time the dialog
 * appears, and it is handed to onConfirmClick only on confirm. The dialog never hides itself, so
 * the caller's confirm and cancel callbacks must set visibleState to false. A preview renders it
 * in the open state.
 */
package com.dallavan.pool.modules.personal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.MultilineHintTextField
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.ViaTypography

/**
 * Null remark is allowed and treated as empty through orEmpty, so the field starts blank.
 */
@Composable
fun ModifyRemarkDialog(
    visibleState: MutableState<Boolean>, remark: String? = "", onConfirmClick: (String) -> Unit, onCancelClick: () -> Unit
) {
    if (visibleState.value) {
        // The remembered state is dropped when visibleState turns false and the block leaves
        // composition. Reopening therefore starts again from the current remark, and any
        // unconfirmed edits are lost.
        val remarkInput = remember { mutableStateOf(remark.orEmpty()) }

        // Taps outside are ignored, but a system dismiss such as back still runs onCancelClick.
        // With the platform default width off, the 320.dp column sets the dialog's width.
        Dialog(
            onDismissRequest = onCancelClick,
            properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
        ) {
            PhoneDensity {
                Column(
                    modifier = Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(color = MaterialTheme.colorScheme.gray09)
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title text comes from the register_amount resource.
                    Text(
                        text = stringResource(R.string.register_amount),
                        color = MaterialTheme.colorScheme.gray01,
                        fontWeight = FontWeight.W600,
                        style = ViaTypography.headlineSmall
                    )

                    Spacer(Modifier.height(32.dp))

                    // The field shows the text held in remarkInput and writes each change back to
                    // it. The value 100 is passed on as maxLength.
                    MultilineHintTextField(
                        modifier = Modifier
                            .height(80.dp)
                            .fillMaxWidth()
                            .background(
                                color = MaterialTheme.colorScheme.gray07, shape = RoundedCornerShape(12.dp)
                            )
                            .padding(12.dp),
                        value = remarkInput.value,
                        maxLength = 100,
                        hintText = stringResource(R.string.modify_remark_hint),
                        onValueChange = {
                            remarkInput.value = it
                        }
                    )

                    Spacer(Modifier.height(32.dp))
                    // The button is enabled only when the input is non-empty, so onConfirmClick
                    // never receives an empty string. Whitespace still counts: a single space
                    // enables it and is passed as-is.
                    ViaFillButton(
                        text = stringResource(R.string.confirm),
                        enabled = remarkInput.value.isNotEmpty(),
                        onClick = {
                            onConfirmClick(remarkInput.value)
                        }
                    )
                    // Cancel is a plain clickable text with no ripple, because indication is null.
                    // Its interaction source is remembered so it survives recomposition.
                    Text(
                        text = stringResource(R.string.cancel),
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .padding(horizontal = 20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                            ) {
                                // Both cancel paths call onCancelClick, the tap here and the
                                // dialog's dismiss request.
                                onCancelClick()
                            },
                        color = MaterialTheme.colorScheme.gray03,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center,
                        style = ViaTypography.titleMedium
                    )
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewModifyRemarkDialog() {
    // The preview starts with the state set to true so the dialog is drawn. Its callbacks are
    // empty, so the buttons do nothing there.
    val showState = remember { mutableStateOf(true) }

    ModifyRemarkDialog(showState,
        onConfirmClick = {

        },
        onCancelClick = {

        })
}
