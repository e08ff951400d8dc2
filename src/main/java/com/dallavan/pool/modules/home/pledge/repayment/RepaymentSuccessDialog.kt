/*
 * Shows a centered dialog that confirms a completed action, with an achievement icon, a bold
 * title, styled body text and one full-width button. The caller owns visibility through a
 * MutableState, which goes with the close callback to CustomMiddleDialog. The button only calls
 * onActionClick. A preview builds sample body text with one highlighted span.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.CustomMiddleDialog
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

/**
 * visibleState is passed through unchanged. content defaults to empty text, and actionText
 * defaults to the confirm string, which is looked up when the function is called.
 */
@Composable
fun RepaymentSuccessDialog(
    visibleState: MutableState<Boolean>,
    title: String,
    content: AnnotatedString = AnnotatedString(""),
    actionText: String = stringResource(id = R.string.confirm),
    onActionClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_achievement),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )
            // Line height equals the font size (18sp), so the title gets no extra leading, and the
            // 24dp top padding separates it from the 48dp icon.
            Text(
                modifier = Modifier.padding(top = 24.dp),
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 18.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Body text is an AnnotatedString, so callers can color parts of it, as the preview
            // does.
            Text(
                text = content,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Nothing here changes visibleState, so hiding the dialog after the action is left to
            // onActionClick.
            ViaTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = actionText,
                height = 40.dp,
                fontSize = 16.sp,
                onClick = onActionClick
            )
        }
    }
}

@Preview
@Composable
private fun PreviewOrderSuccessfullyPlacedDialog() {
    val visibleState = remember {
        mutableStateOf(true)
    }
    val getCurrency = stringResource(R.string.coming_soon)
    val contentAnnotatedString = buildAnnotatedString {
        val content = stringResource(R.string.increase_collateral_wait_time, getCurrency)
        // The span is found by searching the formatted text for the inserted string, so the first
        // occurrence is styled. For example, an 11-character insert found at index 5 gives start 5
        // and end 16.
        val contentIndex = content.indexOf(getCurrency)
        val contentIndex2 = contentIndex + getCurrency.length
        append(content)
        addStyle(
            style = SpanStyle(color = MaterialTheme.colorScheme.colorWarning),
            start = contentIndex, end = contentIndex2
        )
    }
    // visibleState starts true so the dialog renders, and the empty callbacks keep the preview
    // static.
    RepaymentSuccessDialog(
        visibleState = visibleState,
        title = stringResource(R.string.order_successfully_placed),
        content = contentAnnotatedString,
        actionText = stringResource(R.string.got_it),
        onActionClick = {

        },
        onCloseClick = {

        }
    )
}
