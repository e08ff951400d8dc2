/*
 * Shows a confirmation dialog inside CustomMiddleDialog, with a bold title, a gray tip paragraph
 * and a full-width confirm button stacked from top to bottom with 24dp gaps. Whether it is shown
 * depends on the caller's MutableState, which is passed straight to CustomMiddleDialog. The code
 * here never writes that state, so the caller's callbacks must hide the dialog after a confirm or
 * close.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.composable.CustomMiddleDialog

/**
 * Keeps its own state, starting at true, so the preview renders the dialog open; both callbacks do
 * nothing.
 */
@Preview
@Composable
private fun PreviewSwitchAccountDialog() {
    val visibleState = remember {
        mutableStateOf(true)
    }
    SwitchAccountDialog(visibleState = visibleState, onConfirmClick = {}, onCloseClick = {})
}

@Composable
fun SwitchAccountDialog(
    visibleState: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // Only the close action goes to CustomMiddleDialog; the confirm callback is tied to the button
    // alone.
    CustomMiddleDialog(visibleState = visibleState, hintClose = false, onCloseClick = onCloseClick) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.import_switch_account),
                color = MaterialTheme.colorScheme.gray01,
                fontWeight = FontWeight.W600,
                fontSize = 18.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = stringResource(R.string.import_switch_account_tip),
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The button fills the column's width and only calls onConfirmClick.
            ViaTextButton(
                modifier = Modifier
                    .fillMaxWidth(),
                text = stringResource(R.string.confirm),
                height = 40.dp,
                fontSize = 16.sp,
                onClick = onConfirmClick)
        }
    }
}
