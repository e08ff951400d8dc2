/*
 * Shows a confirmation dialog for switching between two payment modes, where only 0 is checked and
 * every other value counts as the other mode. The public ModifyPayModeDialog places the private
 * ModifyPayModeContent inside CustomMiddleDialog, whose visibility follows visibleState. The
 * content works out the target mode from currentMode, bolds that mode's name inside the message,
 * and adds a warning note and a Cancel/Confirm row. Confirm reports the target mode, while Cancel
 * and the dialog's dismiss request both go to onCancelClick.
 */
package com.dallavan.pool.modules.assets

import androidx.compose.foundation.background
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
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

/**
 * Lays out the dialog body and turns currentMode into the mode offered; for example, 0 gives 1 and
 * 1 or 2 gives 0, so only 0 leads to mode 1.
 */
@Composable
private fun ModifyPayModeContent(
    currentMode: Int,
    onCancelClick: () -> Unit,
    onConfirmClick: (payMode: Int) -> Unit,
) {
    // The dialog offers switching to the mode other than the current one
    val newMode = if (currentMode == 0) 1 else 0
    // Mode 1 is named with pay_by_platform and mode 0 with pay_by_itself; the same name is
    // inserted into the message and then searched for below.
    val payName = stringResource(if (newMode == 1) R.string.pay_by_platform else R.string.pay_by_itself)
    val content = stringResource(R.string.Change_pay_mode, payName)
    // indexOf finds the first place the name occurs in the formatted message, so the bold span
    // covers that occurrence.
    val quoteStartIndex = content.indexOf(payName)
    val annotatedString = buildAnnotatedString {
        append(content)
        // The span ends at start plus the name's length, so only the inserted mode name is bold
        // and the rest keeps weight W400.
        addStyle(
            SpanStyle(fontWeight = FontWeight.W600),
            quoteStartIndex,
            quoteStartIndex + payName.length
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.p2_buy_configuration_pay_off),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp
        )

        Spacer(Modifier.height(24.dp))
        Text(
            text = annotatedString,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 22.sp
        )
        Spacer(Modifier.height(12.dp))

        // The note is drawn on the orange colour at 10% alpha with rounded corners, and the
        // padding comes after the background so the tint reaches past the text.
        Text(
            text = stringResource(R.string.Change_pay_message),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.colorOrange.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.colorOrange,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 17.sp
        )

        Spacer(Modifier.height(24.dp))
        // Both buttons have weight 1f, so after the 8dp gap they share the row's width equally.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ViaOutlinedTextButton(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f),
                buttonStyle = OutlineButtonStyle.Gray,
                clickCallback = onCancelClick
            )

            Spacer(Modifier.width(8.dp))
            // The confirm callback gets newMode, the mode switched to, not currentMode.
            ViaTextButton(
                text = stringResource(R.string.confirm),
                modifier = Modifier
                    .height(40.dp)
                    .weight(1f),
                clickCallback = { onConfirmClick(newMode) }
            )
        }
    }
}

/**
 * Only the two callbacks are passed on, so a dismiss request runs the same handler as the Cancel
 * button.
 */
@Composable
fun ModifyPayModeDialog(
    visibleState: MutableState<Boolean>,
    currentMode: Int,
    onCancelClick: () -> Unit,
    onConfirmClick: (payMode: Int) -> Unit,
) {
    CustomMiddleDialog(
        visibleState = visibleState,
        onDismissRequest = onCancelClick
    ) {
        ModifyPayModeContent(
            currentMode = currentMode,
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick
        )
    }
}

/**
 * With currentMode 0 the preview shows the offer to switch to mode 1, named by pay_by_platform.
 */
@Preview(showBackground = true)
@Composable
private fun ModifyPayModePreview() {
    PoolTheme {
        ModifyPayModeContent(
            currentMode = 0,
            onCancelClick = {},
            onConfirmClick = {}
        )
    }
}
