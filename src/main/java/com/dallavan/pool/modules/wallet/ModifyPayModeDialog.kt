/*
 * Shows a confirmation dialog for switching a payment mode between the two values 0 and 1.
 * ModifyPayModeDialog places ModifyPayModeContent inside CustomMiddleDialog and passes the
 * caller's visibility state and callbacks through unchanged. The content works out the opposite of
 * the current mode, names it in a sentence where that name is bold, and shows a warning notice. It
 * then hands the new mode to the confirm callback. The preview renders only the content, so it
 * needs no visibility state.
 */
package com.dallavan.pool.modules.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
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
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.composable.CustomMiddleDialog

/**
 * visibleState goes straight to CustomMiddleDialog, and this function neither reads nor writes it.
 * The same onCancelClick is used both for the dialog's close action and for the Cancel button.
 */
@Composable
fun ModifyPayModeDialog(
    visibleState: MutableState<Boolean>,
    currentMode: Int,
    onCancelClick: () -> Unit,
    onConfirmClick: (Int) -> Unit,
) {
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCancelClick,
    ) {
        ModifyPayModeContent(
            currentMode = currentMode,
            onCancelClick = onCancelClick,
            onConfirmClick = onConfirmClick
        )
    }
}

@Composable
private fun ModifyPayModeContent(
    currentMode: Int,
    onCancelClick: () -> Unit,
    onConfirmClick: (Int) -> Unit,
) {
    // Only 0 maps to 1, and every other value maps to 0. For example, currentMode 0 gives 1, while
    // 1 or 5 both give 0.
    val newMode = if (currentMode == 0) 1 else 0
    // Mode 1 is labelled with the pay_mode_auto string and mode 0 with pay_mode_manual. The label
    // describes the mode being switched to, not the current one.
    val targetModeText = if (newMode == 1) {
        stringResource(R.string.pay_mode_auto)
    } else {
        stringResource(R.string.pay_mode_manual)
    }

    // The target mode label is inserted as the format argument. This means the sentence text
    // depends on the localized template.
    val fullText = stringResource(R.string.request_switch_to_payment_method, targetModeText)
    val annotatedString = buildAnnotatedString {
        append(fullText)
        // Only the first occurrence of the label inside the formatted sentence is made bold. For
        // example, a 4-character label found at index 10 gets the span from 10 to 14.
        val startIndex = fullText.indexOf(targetModeText)
        val endIndex = startIndex + targetModeText.length
        addStyle(
            style = SpanStyle(fontWeight = FontWeight.W600),
            start = startIndex,
            end = endIndex
        )
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title
        Text(
            text = stringResource(R.string.modify_pay_mode),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp
        )

        // The vertical gaps are 24, 12 and 24 dp. They separate the title, the sentence, the
        // warning and the button row.
        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = annotatedString,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            lineHeight = 22.sp
        )

        Spacer(modifier = Modifier.height(12.dp))

        // Warning notice
        Text(
            text = stringResource(R.string.auto_deduction_min_btc),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.colorWarning.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.colorWarning,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 17.sp
        )

        Spacer(modifier = Modifier.height(24.dp))

        // 按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // 取消按钮
            ViaOutlinedTextButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(R.string.cancel),
                height = 40.dp,
                style = OutlineButtonStyle.Gray,
                onClick = onCancelClick
            )

            // Both buttons have weight 1f, so they split the width left over after this 8 dp gap
            // equally.
            Spacer(modifier = Modifier.width(8.dp))

            // 确定按钮
            ViaTextButton(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f),
                text = stringResource(R.string.ok),
                height = 40.dp,
                onClick = { onConfirmClick(newMode) }
            )
        }
    }
}

/**
 * The preview uses currentMode 0, so it shows the prompt for switching to mode 1 with the
 * pay_mode_auto label in bold.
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
