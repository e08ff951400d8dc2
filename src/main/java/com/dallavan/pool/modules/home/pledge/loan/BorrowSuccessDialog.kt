/*
 * Shows a confirmation dialog after a borrow is submitted: an icon, a title, a hint sentence with
 * the borrowed amount set in the warning color, and a full-width button. The caller owns
 * visibility through visibleState, which is passed on to CustomMiddleDialog together with the
 * close callback. The preview at the end renders it with sample values.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.composable.CustomMiddleDialog

/**
 * onCloseClick goes only to the dialog wrapper and onGoCheckClick only to the bottom button;
 * neither callback is invoked here, so hiding the dialog after a button tap is left to the caller
 * through visibleState.
 */
@Composable
fun BorrowSuccessDialog(
    visibleState: MutableState<Boolean>,
    amount: String,
    accountName: String,
    onGoCheckClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_login_success),
                contentDescription = null,
                modifier = Modifier.size(48.dp)
            )

            Text(
                text = stringResource(id = R.string.loan_borrowing_submit_hint),
                modifier = Modifier.padding(top = 24.dp),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
                lineHeight = 18.sp
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Both amount and accountName are formatted into the hint string, so the exact amount
            // text is expected to appear inside tips for the search below.
            val tips =
                stringResource(id = R.string.bitoff_text_after_borrow_success_with_amount, amount, accountName)

            Text(
                // Highlight the amount inside the hint text
                text = buildAnnotatedString {
                    // indexOf gives the first match, so if accountName appears earlier and
                    // contains the same text, that earlier spot gets the color. With the preview
                    // amount "19999.23 USDT" (13 chars) found at index 10, end is 23.
                    val start = tips.indexOf(amount)
                    val end = start + amount.length
                    // The builder starts empty and tips is appended whole, so positions found in
                    // tips are the same positions in the annotated text; the style range ends
                    // before end, exclusive.
                    append(tips)
                    addStyle(
                        SpanStyle(color = MaterialTheme.colorScheme.colorWarning),
                        start = start,
                        end = end
                    )
                },
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )

            Spacer(modifier = Modifier.height(24.dp))

            // fillMaxWidth stretches the button to the column width set by the dialog wrapper.
            ViaTextButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.loan_go_to_check_pledge),
                height = 40.dp,
                fontSize = 16.sp,
                onClick = onGoCheckClick
            )
        }
    }
}

/**
 * The preview starts with visibleState already true so the dialog is drawn at once, using a sample
 * amount and account name.
 */
@Composable
@Preview
private fun PreviewBorrowSuccessDialog() {
    BorrowSuccessDialog(
        visibleState = remember { mutableStateOf(true) },
        amount = "19999.23 USDT",
        accountName = "SAMPLEUSER",
        onCloseClick = {},
        onGoCheckClick = {},
    )
}
