/*
 * Shows a dialog for entering a withdrawal address and a remark for a coin, then submitting both.
 * AddAddressDialog wraps the content in CustomMiddleDialog, passing it the caller's visibility
 * state and close callback. The content keeps its own state for the two fields. On submit it sends
 * them up as a Pair, which the wrapper unpacks into the two-argument confirm callback. Neither
 * button writes visibleState here, so hiding the dialog after cancel or submit depends on what the
 * caller's callbacks and CustomMiddleDialog do.
 */
package com.dallavan.pool.modules.assets.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.modules.common.CustomMiddleDialog
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.MultilineHintTextField
import com.dallavan.pool.ui.composable.ViaTip
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.composable.input.ErrorStyle
import com.dallavan.pool.ui.composable.input.InputStyle
import com.dallavan.pool.ui.composable.input.ViaInput
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.utils.CoinUtil

/**
 * visibleState is shared with the caller through CustomMiddleDialog. coin defaults to an empty
 * string but may be null, and is forwarded unchanged to the tip text.
 */
@Composable
fun AddAddressDialog(
    visibleState: MutableState<Boolean>,
    coin: String? = "",
    onConfirmClick: (String, String) -> Unit,
    onCloseClick: () -> Unit,
) {
    CustomMiddleDialog(
        dialogState = visibleState,
        onClose = onCloseClick,
    ) {
        // Adapts the content's Pair callback to the public (address, remark) signature: first is
        // the address, second is the remark.
        AddAddressDialogContent(
            coin = coin,
            onConfirmClick = {
                onConfirmClick.invoke(it.first, it.second)
            },
            onCloseClick = onCloseClick,
        )
    }
}

// 币种添加地址界面
@Composable
private fun AddAddressDialogContent(
    coin: String? = "",
    onConfirmClick: (Pair<String, String>) -> Unit,
    onCloseClick: () -> Unit = {},
) {
    // Both inputs start empty and are remembered in this composable, so they persist across
    // recompositions but not beyond its time in composition.
    var inputAddress by remember { mutableStateOf("") }
    var inputRemark by remember { mutableStateOf("") }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(horizontal = 4.dp),
    ) {
        Text(
            text = stringResource(id = R.string.add_address),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        // The tip resource is formatted with two arguments: the coin name and CoinUtil's
        // main-network or asset format for that same coin.
        ViaTip(
            text = stringResource(
                id = R.string.whitelist_tip, coin, CoinUtil.getMainNetOrAssetFormatByCoin(coin)
            ),
            fontSize = 12.sp,
            verticalPadding = 8.dp,
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.content_withdraw_address),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The address field allows several lines and has no placeholder or error styling. Each
        // change replaces inputAddress as typed, with no trimming or validation.
        ViaInput(
            value = inputAddress,
            modifier = Modifier.fillMaxWidth(),
            placeholder = "",
            style = InputStyle.Edit,
            errorStyle = ErrorStyle.None,
            singleLine = false,
            onValueChange = { inputAddress = it },
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = stringResource(id = R.string.remark),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The remark box is a fixed 80dp tall with its own background and inner padding. maxCount
        // 50 is handed to MultilineHintTextField, and the trailing lambda stores each new value.
        MultilineHintTextField(
            modifier = Modifier
                .height(80.dp)
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.gray07, shape = RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            value = inputRemark,
            maxCount = 50,
            placeholder = stringResource(id = R.string.add_remark),
        ) {
            inputRemark = it
        }
        Spacer(modifier = Modifier.height(24.dp))
        BetweenRow {
            // Cancel calls the same onCloseClick that the wrapper gives to CustomMiddleDialog, so
            // both close paths reach one handler.
            ViaOutlinedTextButton(
                text = stringResource(R.string.content_cancel),
                modifier = Modifier
                    .weight(1F)
                    .height(40.dp)
                    .padding(end = 4.dp),
                buttonStyle = OutlineButtonStyle.Gray,
                onClick = onCloseClick,
            )
            // Submit is enabled only when both fields are non-empty. For example, address "abc"
            // with an empty remark keeps it disabled, while a single space in each field enables
            // it, because isNotEmpty does not ignore whitespace. The values are sent exactly as
            // typed.
            ViaTextButton(
                text = stringResource(R.string.content_submit),
                modifier = Modifier
                    .weight(1F)
                    .height(40.dp)
                    .padding(start = 4.dp),
                enable = inputAddress.isNotEmpty() && inputRemark.isNotEmpty(),
                onClick = {
                    onConfirmClick.invoke(Pair(inputAddress, inputRemark))
                },
            )
        }
    }
}

/**
 * Previews the dialog with visibility fixed at true, coin "BTC" and no-op callbacks, so the
 * buttons do nothing here.
 */
@Preview(showBackground = true)
@Composable
private fun AddAddressDialogPreview() {
    val state = remember { mutableStateOf(true) }
    AddAddressDialog(visibleState = state, coin = "BTC", onConfirmClick = { _, _ ->}, onCloseClick = {})
}
