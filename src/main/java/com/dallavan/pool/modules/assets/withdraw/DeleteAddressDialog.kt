/*
 * Renders a centered confirmation dialog with a title, a message that has one bolder fragment, and
 * side-by-side cancel and confirm buttons. DeleteAddressDialog passes the caller's visibility
 * state into CustomMiddleDialog and places DeleteAddressDialogContent inside it. Each button only
 * calls back to the caller. Dismissing the dialog and tapping cancel both call onCloseClick.
 */
package com.dallavan.pool.modules.assets.withdraw

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.modules.common.CustomMiddleDialog
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

@Composable
fun DeleteAddressDialog(
    visibleState: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // onCloseClick serves as both the dismiss handler and the cancel handler, so the caller gets
    // the same callback whichever way the user backs out.
    CustomMiddleDialog(visibleState = visibleState, onDismissRequest = onCloseClick) {
        DeleteAddressDialogContent(onConfirmClick = onConfirmClick, onCancelClick = onCloseClick)
    }
}

/**
 * onCancelClick defaults to a no-op, but DeleteAddressDialog always passes one in.
 */
@Composable
private fun DeleteAddressDialogContent(
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit = {}
) {
    val textTemp = stringResource(id = R.string.withdraw_delete_address_text_temp)
    // The fragment is passed as a format argument, so it appears inside the full message and can
    // be located there.
    val text = stringResource(id = R.string.withdraw_delete_address_text, textTemp)
    // Highlight the inserted part of the message
    val annotatedStr = buildAnnotatedString {
        // The span covers only the first occurrence of the fragment, with an exclusive end. For
        // example, a 5-character fragment found at index 7 gives start 7 and end 12.
        val start = text.indexOf(textTemp)
        val end = start + textTemp.length
        append(text)
        addStyle(
            style = SpanStyle(
                fontWeight = FontWeight.W500,
            ),
            start = start,
            end = end
        )
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.withdraw_delete_address_title),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The width fill lets TextAlign.Center center each line across the whole dialog rather
        // than within the text's own width.
        Text(
            text = annotatedStr,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            modifier = Modifier.fillMaxWidth(),
        )
        Spacer(modifier = Modifier.height(24.dp))
        // Equal weights split the row in half, and the 4.dp padding on the facing sides leaves an
        // 8.dp gap between the buttons.
        BetweenRow {
            ViaOutlinedTextButton(
                text = stringResource(id = R.string.cancel),
                borderStyle = OutlineButtonStyle.Gray,
                modifier = Modifier
                    .weight(1F)
                    .height(40.dp)
                    .padding(end = 4.dp),
                onClick = onCancelClick
            )
            ViaTextButton(
                text = stringResource(id = R.string.confirm),
                modifier = Modifier
                    .weight(1F)
                    .height(40.dp)
                    .padding(start = 4.dp),
                onClick = onConfirmClick
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DeleteAddressDialogPreview() {
    PoolTheme {
    }
}
