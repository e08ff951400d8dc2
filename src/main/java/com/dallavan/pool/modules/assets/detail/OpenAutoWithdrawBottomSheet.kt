/*
 * Shows a confirmation bottom sheet for turning on automatic transfer of one coin, listing the
 * coin, a localized address-type name and the address, with cancel and enable buttons.
 * OpenAutoWithdrawBottomSheet puts OpenAutoWithdrawContent inside CustomBottomSheet and passes
 * visibleState through, so the caller decides when the sheet shows. Both the sheet's close action
 * and the cancel button call the same onCloseClick. Nothing here writes visibleState, so the
 * callbacks must hide the sheet if that is wanted.
 */
package com.dallavan.pool.modules.assets.detail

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.main.wallet.withdraw.address.AddressType
import com.dallavan.pool.modules.common.CustomBottomSheet
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03

/**
 * Draws one label/value pair: the label sits on the left in gray03 at its natural width, and the
 * value is right-aligned in gray01.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray03
        )
        // weight(1f) gives the value all the width the label leaves free, so a long address wraps
        // inside that column and does not push the label out. The 12dp start padding keeps a gap
        // between the two texts.
        Text(
            text = value,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            color = MaterialTheme.colorScheme.gray01,
            textAlign = TextAlign.End,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
        )
    }
}

/**
 * With the default no-op onCloseClick, the cancel button and the sheet's close action run no code
 * of their own here.
 */
@Composable
fun OpenAutoWithdrawBottomSheet(
    visibleState: MutableState<Boolean>,
    coin: String,
    addressType: String,
    address: String,
    onConfirmClick: () -> Unit,
    onCloseClick: () -> Unit = {},
) {
    // showBack = false asks CustomBottomSheet for a sheet without a back control. The same
    // onCloseClick is passed both to the sheet and, as onCancelClick, to the content.
    CustomBottomSheet(
        visibleState = visibleState,
        title = stringResource(R.string.open_auto_transfer_dialog_title),
        onCloseClick = onCloseClick,
        showBack = false,
        content = {
            OpenAutoWithdrawContent(coin, addressType, address, onConfirmClick, onCloseClick)
        }
    )
}

@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview1() {
    PoolTheme {

    }
}

@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview2() {
    PoolTheme {

    }
}

@Preview(showBackground = true)
@Composable
private fun OpenAutoWithdrawBottomSheetPreview3() {
    PoolTheme {

    }
}

@Composable
private fun OpenAutoWithdrawContent(
    coin: String,
    addressType: String,
    address: String,
    onConfirmClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The padding comes after background, so the 10% orange tint fills the padded area behind
        // the tip text.
        Text(
            stringResource(R.string.automatic_transfer_tip),
            fontSize = 12.sp,
            color = MaterialTheme.colorScheme.colorOrange,
            textAlign = TextAlign.Start,
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.colorOrange.copy(alpha = 0.1f),
                    RoundedCornerShape(12.dp)
                )
                .padding(vertical = 8.dp, horizontal = 12.dp),
            lineHeight = 17.sp
        )
        Spacer(modifier = Modifier.height(24.dp))
        InfoRow(stringResource(id = R.string.assets), coin)
        Spacer(modifier = Modifier.height(16.dp))
        // addressType is matched against the type string of three AddressType entries. Any other
        // value, including an empty one, falls into else and shows address_type_internet, the same
        // text as CHAIN.
        val typeString = when (addressType) {
            AddressType.COIN_EX.type -> {
                stringResource(id = R.string.address_type_coin_ex)
            }

            AddressType.CHAIN.type -> {
                stringResource(id = R.string.address_type_internet)
            }

            AddressType.Inner.type -> {
                stringResource(id = R.string.address_type_inner)
            }

            else -> {
                stringResource(id = R.string.address_type_internet)
            }
        }
        InfoRow(stringResource(id = R.string.address_type), typeString)
        Spacer(modifier = Modifier.height(16.dp))
        // This uses the same keys as typeString, so each address type gets a matching label for
        // the address row. An unknown type gets withdraw_address, the same as CHAIN.
        val typeLabel = when (addressType) {
            AddressType.COIN_EX.type -> {
                stringResource(id = R.string.Transfer_Address)
            }

            AddressType.CHAIN.type -> {
                stringResource(id = R.string.withdraw_address)
            }

            AddressType.Inner.type -> {
                stringResource(id = R.string.address_label)
            }

            else -> {
                stringResource(id = R.string.withdraw_address)
            }
        }
        InfoRow(typeLabel, address)
        Spacer(modifier = Modifier.height(28.dp))
        // Both buttons take weight(1f), so they split the width left after the 12dp spacer. For
        // example, a 360dp-wide sheet minus 32dp of horizontal padding leaves 328dp, and minus the
        // spacer each button is 158dp.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            ViaOutlinedTextButton(
                modifier = Modifier.weight(1f),
                content = stringResource(R.string.cancel),
                style = OutlineButtonStyle.Gray,
                onClick = onCancelClick
            )
            Spacer(modifier = Modifier.width(12.dp))
            // Tapping enable only calls onConfirmClick. Turning on the transfer and closing the
            // sheet are up to the caller.
            ViaTextButton(
                modifier = Modifier.weight(1f),
                content = stringResource(R.string.enable),
                onClick = onConfirmClick
            )
        }
    }
}
