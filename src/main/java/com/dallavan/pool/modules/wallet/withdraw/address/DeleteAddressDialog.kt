package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.ui.composable.CustomMiddleDialog

@Composable
fun DeleteAddressDialog(
    visibleState: MutableState<Boolean>,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit,
) {
    // Whether the dialog shows is driven by the caller's visibleState. This composable never
    // changes it.
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick
    ) {
        // Cancel uses the same callback as the dialog's own close, so both ways of dismissing
        // behave alike.
        DeleteAddressDialogContent(
            onConfirmClick = onConfirmClick,
            onCancelClick = onCloseClick
        )
    }
}

@Composable
private fun DeleteAddressDialogContent(
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit = {},
) {
    val action = stringResource(id = R.string.del_address)
    // The action text is passed as the format argument so the same string appears inside the
    // notice, which is what lets the next line find it.
    val raw = stringResource(id = R.string.del_address_notice, action)
    // This needs the formatted notice to contain the action text. Only its first occurrence gets
    // the bold span.
    val (start, end) = raw.indexOf(action) to raw.indexOf(action) + action.length
    val annotatedString = buildAnnotatedString {
        append(raw)
        addStyle(SpanStyle(fontWeight = FontWeight.W500), start, end)
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(id = R.string.disclaimer),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp
        )
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            text = annotatedString,
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )
        Spacer(modifier = Modifier.height(24.dp))
        BetweenRow {
            // Both buttons take weight 1f, so they split the row evenly. The 4dp end and start
            // paddings add up to an 8dp gap between them.
            ViaOutlinedTextButton(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .padding(end = 4.dp),
                text = stringResource(id = R.string.cancel),
                height = 40.dp,
                outlineStyle = OutlineButtonStyle.Gray,
                onClick = onCancelClick,
            )
            ViaTextButton(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .padding(start = 4.dp),
                text = stringResource(id = R.string.confirm_delete_address),
                height = 40.dp,
                onClick = onConfirmClick,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DeleteAddressDialogPreview() {
    PoolTheme() {
        // The trailing lambda binds to onCancelClick, the last parameter.
        DeleteAddressDialogContent(onConfirmClick = {}) {
        }
    }
}
