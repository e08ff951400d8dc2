/*
 * Shows a confirmation bottom sheet for turning on auto-withdraw, listing the coin, the address
 * type and the address before the user commits. The public composable wraps the private content in
 * CustomBottomSheet, and the content lays out a warning banner, three label/value rows and a
 * Cancel/Enable button pair. The caller owns the visibility flag and both callbacks; this code
 * only forwards them. The address type string picks both the wording of the type row and the label
 * of the address row.
 */
package com.dallavan.pool.modules.wallet.detail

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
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
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.modules.wallet.withdraw.address.AddressType
import com.dallavan.pool.modules.common.CustomBottomSheet

/**
 * The caller's visibleState is passed straight to the sheet, so the caller decides when it shows.
 * onCloseClick defaults to a no-op, so callers that don't pass one can only leave through
 * onConfirmClick or whatever the sheet itself offers.
 */
@Composable
fun OpenAutoWithdrawBottomSheet(
    visibleState: MutableState<Boolean>,
    coin: String,
    addressType: String,
    address: String,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit = {}
) {
    // The same onCloseClick goes to the sheet and to the Cancel button, so both ways of backing
    // out run one callback. isDismissible is set to false here, while the other settings come from
    // the caller.
    CustomBottomSheet(
        visibleState = visibleState,
        title = stringResource(R.string.string_enable_auto_withdraw_to_manage_title),
        onCloseClick = onCloseClick,
        isDismissible = false
    ) {
        // Only the raw inputs and callbacks are forwarded; all label choices are made inside the
        // content composable.
        OpenAutoWithdrawContent(
            coin = coin,
            addressType = addressType,
            address = address,
            onConfirmClick = onConfirmClick,
            onCloseClick = onCloseClick
        )
    }
}

/**
 * The three previews differ only in addressType, so together they show the label variants chosen
 * in the content.
 */
@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview1() {
    PoolTheme {
        OpenAutoWithdrawBottomSheet(
            remember { mutableStateOf(false) },
            "BTC",
            "",
            "bc1qexampleaddress0000000000000000000000",
            {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview2() {
    PoolTheme {
        OpenAutoWithdrawBottomSheet(
            remember { mutableStateOf(false) },
            "BTC",
            AddressType.COIN_EX.type,
            "bc1qexampleaddress0000000000000000000000",
            {}
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview3() {
    PoolTheme {
        OpenAutoWithdrawBottomSheet(
            remember { mutableStateOf(false) },
            "BTC",
            AddressType.CHAIN.type,
            "bc1qexampleaddress0000000000000000000000",
            {}
        )
    }
}

/**
 * Each caption comes from a string resource, so the layout follows the app's localisation. The
 * only branching is on addressType.
 */
@Composable
private fun OpenAutoWithdrawContent(
    coin: String,
    addressType: String,
    address: String,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The banner background is the warning colour at 10% alpha, with text in the full warning
        // colour, so the tip reads as a tinted callout across the full width.
        Text(
            text = stringResource(R.string.string_auto_withdraw_tip),
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.colorWarning.copy(alpha = 0.1f), RoundedCornerShape(12.dp))
                .padding(horizontal = 12.dp, vertical = 8.dp),
            color = MaterialTheme.colorScheme.colorWarning,
            fontSize = 12.sp,
            textAlign = TextAlign.Start,
            lineHeight = 17.sp
        )

        Spacer(modifier = Modifier.height(24.dp))

        InfoRow(stringResource(R.string.string_coin_name), coin)

        Spacer(modifier = Modifier.height(16.dp))

        // Any addressType not matched, including an unknown one, gets the same coin-address
        // wording as CHAIN. Only COIN_EX and Inner get their own text.
        InfoRow(stringResource(R.string.string_address_type), when (addressType) {
            AddressType.COIN_EX.type -> stringResource(R.string.string_exchange_address)
            AddressType.CHAIN.type -> stringResource(R.string.string_coin_address)
            AddressType.Inner.type -> stringResource(R.string.string_pool_address)
            else -> stringResource(R.string.string_coin_address)
        })

        Spacer(modifier = Modifier.height(16.dp))

        // Only the label changes with the type, and the address value shown is the same. For
        // example, COIN_EX labels it as a mining account and Inner as a workspace name. Unmatched
        // types fall back to the plain address label, as CHAIN does.
        InfoRow(when(addressType) {
            AddressType.COIN_EX.type -> stringResource(R.string.string_mining_account)
            AddressType.CHAIN.type -> stringResource(R.string.string_address)
            AddressType.Inner.type -> stringResource(R.string.string_workspace_name)
            else -> stringResource(R.string.string_address)
        }, address)

        Spacer(modifier = Modifier.height(28.dp))

        // Each button has weight 1f, so they split the width left after the 12dp spacer into two
        // equal halves.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ViaOutlinedTextButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.string_cancel),
                style = OutlineButtonStyle.Gray,
                onClick = onCloseClick
            )

            Spacer(modifier = Modifier.width(12.dp))

            ViaTextButton(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.string_alert_enable),
                onClick = onConfirmClick
            )
        }
    }
}

/**
 * The label takes only its natural width. The value's weight(1f) gives it all the remaining width,
 * so a long address wraps and stays right-aligned beside the label.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = label,
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 14.sp
        )

        // The 12dp start padding keeps a gap from the label even when the value fills its whole
        // space.
        Text(
            text = value,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End
        )
    }
}
