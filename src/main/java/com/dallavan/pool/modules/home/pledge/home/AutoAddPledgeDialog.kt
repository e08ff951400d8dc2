/*
 * Shows a confirmation dialog for switching automatic pledging on or off. AutoAddPledgeDialog
 * passes the visibility state and close callback to CustomMiddleDialog and supplies
 * AutoAddPledgeContent as its body. That body is a centred column with a title, a tip and a
 * cancel/confirm button row. The `isNeedOpen` flag picks either the "open" or the "close" wording
 * for both texts. The two previews render each mode with visibility held at true.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.dallavan.pool.ui.composable.CustomMiddleDialog
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02

import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton

/**
 * `onCloseClick` goes both to CustomMiddleDialog and to the cancel button, so either close path
 * reaches the same callback.
 */
@Composable
fun AutoAddPledgeDialog(
    visibleState: MutableState<Boolean>,
    isNeedOpen: Boolean = true,
    onCloseClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {}
) {
    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick,
        customContent = { AutoAddPledgeContent(isNeedOpen, onCloseClick, onConfirmClick) }
    )
}

@Composable
private fun AutoAddPledgeContent(
    isNeedOpen: Boolean,
    onCloseClick: () -> Unit = {},
    onConfirmClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With `isNeedOpen` false, both this title and the tip below switch to their "close"
        // strings; the buttons keep the same labels in both modes.
        Text(
            text = stringResource(id = if (isNeedOpen) R.string.open_auto_pledge else R.string.close_auto_pledge),
            fontSize = 18.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp
        )

        Spacer(modifier = Modifier.height(24.dp))

        Text(
            text = stringResource(id = if (isNeedOpen) R.string.auto_pledge_tip else R.string.close_auto_pledge_tip),
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray02,
            lineHeight = 22.sp
        )
        BetweenRow(
            modifier = Modifier.padding(top = 24.dp)
        ) {
            // One shared modifier gives both buttons weight 1f, so they split the row width left
            // after the 8dp spacer equally. `weight` compiles here only because BetweenRow's
            // content runs in a row scope.
            val buttonModifier = Modifier
                .height(40.dp)
                .weight(1f)

            ViaOutlineButton(
                modifier = buttonModifier,
                text = stringResource(id = R.string.cancel),
                style = OutlineButtonStyle.Gray
            ) {
                // Nothing in this file sets `visibleState` to false, so any hiding must happen in
                // the callback or inside CustomMiddleDialog.
                onCloseClick()
            }
            Spacer(modifier = Modifier.width(8.dp))
            ViaFillButton(modifier = buttonModifier, text = stringResource(id = R.string.confirm)) {
                onConfirmClick()
            }
        }
    }
}


@Preview(showBackground = true)
@Composable
private fun OpenAutoAddPledgeDialogPreview() {
    val visibleState = remember {
        mutableStateOf(true)
    }
    // The trailing lambda binds to `onConfirmClick`, the last parameter, so confirm does nothing
    // here and `onCloseClick` keeps its empty default.
    AutoAddPledgeDialog(visibleState, isNeedOpen = true) {
    }
}


@Preview(showBackground = true)
@Composable
private fun CloseAutoAddPledgeDialogPreview() {
    val visibleState = remember {
        mutableStateOf(true)
    }
    // Same setup as the open preview, with `isNeedOpen` false to show the "close" texts.
    AutoAddPledgeDialog(visibleState, isNeedOpen = false) {
    }
}
