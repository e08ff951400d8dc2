/*
 * Shows the confirmation dialog for activating miners, built with Jetpack Compose. The public
 * dialog composable passes its visibility state and close callback to CustomMiddleDialog and fills
 * it with a private content composable. That content formats a resource string with the given
 * title and sets the title portion in a heavier weight. Below that text it lays out a heading, a
 * tip, and a Cancel/Confirm button row that call the caller's callbacks. A preview renders the
 * dialog with its visible state set to true.
 */
package com.dallavan.pool.modules.setting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.core.ui.composable.ViaTip
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.composable.CustomMiddleDialog

/**
 *  激活矿工弹窗内容
 */
@Composable
private fun ActiveMinersTipContent(title:String, onCloseClick: () -> Unit = {}, onConfirmClick:()-> Unit = {}) {
    // The title is substituted into the resource template, so it appears somewhere inside desc.
    val desc = stringResource(id = R.string.active_miner_send_email_tip, title)
    // Only the first occurrence of title is located. For example, a title of length 3 at index 10
    // gives the range 10 until 13.
    val startIndex = desc.indexOf(title)
    // The end index is exclusive, which matches the range that addStyle expects.
    val endIndex = startIndex + title.length
    val annotatedString = buildAnnotatedString {
        append(desc)
        // Only the located title range gets the W500 weight. The rest of the text keeps the weight
        // set on the Text below.
        addStyle(SpanStyle(fontWeight = FontWeight.W500), startIndex, endIndex)
    }
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //标题
        Text(
            text = stringResource(id = R.string.active_miner),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            lineHeight = 18.sp,
            fontWeight = FontWeight.W600
        )

        Spacer(modifier = Modifier.height(24.dp))

        // 内容
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = annotatedString,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = 22.sp
        )

        Spacer(modifier = Modifier.height(8.dp))

        // tip
        ViaTip(
            tip = stringResource(id = R.string.active_miner_send_email_tip_two),
            fontSize = 12.sp
        )

        // 按钮栏
        BetweenRow(modifier = Modifier.padding(top = 24.dp)) {
            // Both buttons use weight(1f), so they split the row's remaining width equally around
            // the 8dp spacer.
            ViaOutlineButton(
                Modifier
                    .height(40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.cancel),
                style = OutlineButtonStyle.Gray,
                onClick = onCloseClick,
            )
            Spacer(modifier = Modifier.width(8.dp))
            ViaFillButton(
                Modifier
                    .height(40.dp)
                    .weight(1f),
                text = stringResource(id = R.string.confirm),
                onClick = onConfirmClick,
            )
        }
    }
}

/**
 *  激活矿工Dialog
 */
@Composable
fun ActiveMinersTipDialog(visibleState: MutableState<Boolean>, title: String, onCloseClick: () -> Unit = {}, onConfirmClick:()-> Unit = {}) {
    // onCloseClick goes both to the dialog and to the Cancel button, so dismissing the dialog and
    // pressing Cancel run the same callback.
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick
    ) {
        // The content receives the same callbacks, and the Confirm button calls onConfirmClick.
        ActiveMinersTipContent(title, onCloseClick, onConfirmClick)
    }
}

@Composable
@Preview
private fun ActiveMinersTipDialogPreview() {
    // The state is remembered as true, so the preview renders the dialog open. Its callbacks fall
    // back to the no-op defaults.
    val pwdDialog = remember { mutableStateOf(true) }
    ActiveMinersTipDialog(visibleState = pwdDialog, title = stringResource(id = R.string.login_by_email))
}
