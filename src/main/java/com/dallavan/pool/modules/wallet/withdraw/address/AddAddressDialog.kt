/*
 * Shows a dialog where the user types a withdrawal address and a remark for a given coin, then
 * passes both to the caller. AddAddressDialog wraps the content in CustomMiddleDialog and forwards
 * the visibility state and close callback to it. The private content composable holds both fields
 * in remembered state and enables Confirm only when both are non-empty. Confirm sends a Pair that
 * the outer function unpacks into two arguments, and Cancel reuses the close callback.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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
import com.dallavan.pool.ui.composable.BetweenRow
import com.dallavan.pool.ui.composable.MultilineHintTextField
import com.dallavan.pool.core.ui.composable.ViaTip
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.ui.composable.CustomMiddleDialog
import com.dallavan.pool.utils.CoinUtil

/**
 * This function never writes visibleState itself, so hiding the dialog after a confirm is left to
 * whoever owns that state or handles onConfirmClick.
 */
@Composable
fun AddAddressDialog(
    visibleState: MutableState<Boolean>,
    coin: String? = "",
    onConfirmClick: (String, String) -> Unit,
    onCloseClick: () -> Unit,
) {

    CustomMiddleDialog(
        visibleState = visibleState,
        onCloseClick = onCloseClick,
    ) {
        // The Pair is unpacked positionally: first is the address and second is the remark,
        // matching the order in which the content builds it.
        AddAddressDialogContent(
            coin = coin,
            onConfirmClick = {
                onConfirmClick(it.first, it.second)
            },
            onCancelClick = onCloseClick
        )
    }
}

/**
 * Both inputs live in remember, so they survive recomposition but start over as empty strings
 * whenever this composable re-enters composition.
 */
@Composable
private fun AddAddressDialogContent(
    coin: String? = "",
    onConfirmClick: (Pair<String,String>) -> Unit,
    onCancelClick: () -> Unit = {}
) {
    // Starting empty keeps the Confirm button disabled until the user types into both fields.
    var inputAddress by remember {
        mutableStateOf("")
    }
    var inputRemark by remember {
        mutableStateOf("")
    }

    val textColor = MaterialTheme.colorScheme.gray01
    val content2 = MaterialTheme.colorScheme.gray02
    Column(
        modifier = Modifier
            .padding(horizontal = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.add_address),
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.W600,
            lineHeight = 18.sp,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // coin goes into the format arguments and into CoinUtil; a null coin reads as "".
        ViaTip(
            tip = stringResource(
                R.string.add_address_tip_,
                coin.orEmpty(),
                CoinUtil.getMainNetOrAssetFormatByCoin(coin.orEmpty())
            ),
            fontSize = 12.sp,
            verticalPadding = 8.dp
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.address),
            modifier = Modifier.fillMaxWidth(),
            color = content2,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The address field has no hint and no error style, and nothing here checks its format, so
        // any non-empty text counts toward enabling Confirm.
        ViaInput(
            modifier = Modifier.fillMaxWidth(),
            value = inputAddress,
            onValueChange = {
                inputAddress = it
            },
            hintText = "",
            inputStyle = InputStyle.Edit,
            errorStyle = ErrorStyle.None
        )

        Spacer(modifier = Modifier.height(20.dp))

        Text(
            text = stringResource(R.string.remark),
            modifier = Modifier.fillMaxWidth(),
            color = content2,
            fontSize = 14.sp,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Modifier order matters here. The height is fixed at 80dp first, then the rounded gray
        // fill is drawn over that whole box, and only then is the 16dp/12dp padding applied, which
        // insets the text inside the fill. The remark is limited to 50 characters.
        MultilineHintTextField(
            modifier = Modifier
                .height(80.dp)
                .fillMaxWidth()
                .background(
                    MaterialTheme.colorScheme.gray07,
                    RoundedCornerShape(12.dp)
                )
                .padding(horizontal = 16.dp, vertical = 12.dp),
            value = inputRemark,
            onValueChange = {
                inputRemark = it
            },
            hintText = stringResource(R.string.please_input_remark_),
            maxLength = 50,
        )

        Spacer(modifier = Modifier.height(24.dp))

        BetweenRow {
            ViaOutlinedTextButton(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .padding(end = 4.dp),
                text = stringResource(R.string.cancel),
                height = 40.dp,
                style = OutlineButtonStyle.Gray,
                onClick = onCancelClick
            )

            // This is recomputed on every recomposition from the current text. Only emptiness is
            // checked, so a remark of a single space still enables Confirm.
            val enable = inputAddress.isNotEmpty() && inputRemark.isNotEmpty()

            ViaTextButton(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp)
                    .padding(start = 4.dp),
                text = stringResource(R.string.confirm),
                enabled = enable,
                height = 40.dp,
                onClick =  {
                    onConfirmClick(Pair(inputAddress,inputRemark))
                }
            )
        }
    }
}

/**
 * Renders the dialog for a sample coin with an always-true visibility state and no-op callbacks.
 */
@Composable
@Preview(showBackground = true)
private fun AddAddressDialogPreview() {
    val showState = remember {
        mutableStateOf(true)
    }
    AddAddressDialog(
        visibleState = showState,
        coin = "BTC",
        onConfirmClick = { _, _ -> },
        onCloseClick = {},
    )
}
