/*
 * Shows a screen where the user picks a preset payout threshold for a coin or types one, then
 * confirms it. The screen gets its view model, collects the error text and the requesting flag
 * from it, and passes them into the content composable. The content keeps the chosen value in
 * local state, cleans typed text with filterInput, and returns the value through onConfirm. The
 * screen then validates the value and, only when validation passes, asks the view model to save
 * it, calling onBackClick from the save callback.
 */
package com.dallavan.pool.modules.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.amount
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.gray08
import com.dallavan.pool.core.ui.theme.maskBrandLight
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.composable.ViaTopBar

@Composable
private fun ModifyThresholdAmountContent(
    coin: String,
    thresholds: ArrayList<String>,
    current: String,
    minPayment: String,
    errorText: String = "",
    onClearError: () -> Unit = {},
    onConfirm: (String) -> Unit
) {
    // The input field and the preset tiles share this one state, so tapping a tile replaces typed
    // text and typing replaces a tile choice. It is seeded from current only once, so a later
    // change to current does not reset it while this composable stays in composition.
    var selectedValue by remember {
        mutableStateOf(current)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 32.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each edit clears any shown error first, then keeps at most 4 decimals, so typing
        // "1.23456" stores "1.2345". The clear action only empties the text and leaves the error
        // as it is.
        ViaInput(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            value = selectedValue,
            onValueChange = {
                onClearError.invoke()
                selectedValue = filterInput(it, 4)
            },
            onClear = {
                selectedValue = ""
            },
            hintText = stringResource(id = R.string.mining_modify_threshold_amount_input_tip, minPayment),
            trailingText = coin,
            inputStyle = InputStyle.Amount,
            errorStyle = if (errorText.isNotEmpty()) ErrorStyle.Error else ErrorStyle.None,
            errorText = errorText,
            enabled = true
        )
        Spacer(modifier = Modifier.height(32.dp))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Presets go in rows of four. With six thresholds, that gives a row of 4 and a row of
            // 2, and an empty list draws no rows.
            thresholds.chunked(4).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A tile is highlighted by exact string match with selectedValue, so a typed
                    // "0.10" does not highlight a "0.1" tile.
                    rowItems.forEach { value ->
                        PaymentItem(
                            modifier = Modifier.weight(1f),
                            value = value,
                            selected = selectedValue
                        ) {
                            selectedValue = it
                        }
                    }
                    // Fills a short last row with weighted spacers, so its tiles keep the same
                    // width as the tiles in full rows (two spacers for a row of 2).
                    repeat(4 - rowItems.size) {
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // The first tip row shows minPayment. The second shows the current value passed in, not
        // the value being edited.
        TipItem(
            coin = coin,
            label = stringResource(id = R.string.mining_modify_threshold_amount_recommend),
            value = minPayment

        )
        Spacer(modifier = Modifier.height(8.dp))
        TipItem(
            coin = coin,
            label = stringResource(id = R.string.txt_current_min_payment_amount),
            value = current

        )
        // This weighted spacer takes the leftover height and pushes the confirm bar to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.gray08, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            ViaFillButton(
                text = stringResource(id = R.string.mining_reward_action_confirm)
            ) {
                // Passes the raw state, which may be empty or end in a dot, such as "1."; checking
                // the value is left to the caller.
                onConfirm.invoke(selectedValue)
            }
        }
    }
}

@Composable
fun ModifyThresholdAmountScreen(
    coin: String,
    thresholds: ArrayList<String>,
    current: String,
    minPayment: String,
    onBackClick: () -> Unit = {}
) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so it survives
    // recomposition and configuration changes.
    val viewModel: ModifyThresholdAmountViewModel = viewModel()
    val errorText by viewModel.errorTextFlow.collectAsStateWithLifecycle()
    // The context is read here during composition because it is needed later inside the onConfirm
    // lambda for checkThresholdAmount.
    val context = LocalContext.current
    val isRequesting by viewModel.isRequestingFlow.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            ViaTopBar(stringResource(id = R.string.mining_modify_threshold_amount_title), onIconClick = onBackClick)
        }
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.shape_bg_convert_page),
                    contentScale = ContentScale.FillBounds
                )
                .padding(contentPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                ModifyThresholdAmountContent(
                    coin = coin,
                    thresholds = thresholds,
                    current = current,
                    minPayment = minPayment,
                    errorText = errorText,
                    onClearError = viewModel::clearErrorText,
                    onConfirm = {
                        if (viewModel.checkThresholdAmount(context, it, minPayment, coin)) {
                            // The update runs only after checkThresholdAmount returns true.
                            // Navigation back happens only when the view model invokes this
                            // callback, not right after the call.
                            viewModel.updateMinimalPayment(coin, it) {
                                onBackClick.invoke()
                            }
                        }
                    }
                )
                // The loading indicator is drawn after the content in the same centered Box, so it
                // stacks on top of the content while a request is running.
                if (isRequesting) {
                    ViaLoading()
                }
            }
        }
    }
}

@Composable
private fun PaymentItem(
    value: String,
    selected: String,
    modifier: Modifier = Modifier.width(80.dp),
    onSelect: (String) -> Unit = {}
) {
    // Passing this source with indication = null removes the ripple, so the selection shows only
    // through the border and background below.
    val interactionSource = remember { MutableInteractionSource() }
    // A selected tile gets a primaryBlue border and a maskBrandLight fill; any other tile gets a
    // gray06 border on a transparent background.
    Box(
        modifier = modifier
            .height(36.dp)
            .border(
                1.dp,
                if (selected == value) MaterialTheme.colorScheme.primaryBlue
                else MaterialTheme.colorScheme.gray06, RoundedCornerShape(8.dp)
            )
            .background(
                if (selected == value) MaterialTheme.colorScheme.maskBrandLight
                else Color.Transparent
            )
            .clickable(interactionSource = interactionSource, indication = null) {
                onSelect.invoke(value)
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = value,
            style = MaterialTheme.typography.amount,
            fontSize = 14.sp,
            color = MaterialTheme.colorScheme.gray01,
            fontWeight = FontWeight.W500
        )
    }
}

@Composable
@Preview
private fun ModifyThresholdAmountScreenPreview() {
    // Four presets fill exactly one row, and current "0.01" matches a preset, so that tile shows
    // as selected.
    val thresholds = arrayListOf("0.001", "0.01", "0.1", "1")
    PoolTheme {
        ModifyThresholdAmountScreen(
            coin = "BTC",
            thresholds = thresholds,
            current = "0.01",
            minPayment = "0.001"
        )
    }
}

/**
 * Returns a numeric string with digits and at most one dot, never negative, and with at most
 * maxDecimals digits after the dot.
 */
fun filterInput(input: String, maxDecimals: Int): String {
    // Drops every character that is not a digit or a dot, so "1,5a" becomes "15".
    val filtered = input.filter { it.isDigit() || (it == '.') }
    var result = filtered
    // Case 1: starts with .
    if (result.isNotEmpty()) {
        if (result.startsWith(".")) {
            // A leading dot gets a zero, so ".5" becomes "0.5" and a lone "." becomes "0.".
            result = "0$result"
        }
    }
    // Case 2: multiple .
    if (result.isNotEmpty() && result.count { it == '.' } > 1) {
        // Cuts at the last dot, so "1.2.3" becomes "1.2" and "1..5" becomes "1.". With three or
        // more dots, more than one may remain, and the split step below deals with them.
        result = result.substring(0, result.lastIndexOf('.'))
    }
    // Case 3: only .
    if (result.isNotEmpty() && result == ".") {
        result = ""
    }
    if (result.isNotEmpty() && result.contains('.')) {
        // If dots are still left, only the first two parts are kept: "1.2.3" splits into
        // ["1","2","3"] and becomes "1.2".
        val parts = result.split('.')
        // Trims the fraction to maxDecimals, so "0.123456" with 4 becomes "0.1234". An empty
        // fraction keeps the trailing dot ("1." stays "1."), and maxDecimals 0 also gives "1.".
        result = parts.getOrNull(1)?.take(maxDecimals)?.let { "${parts[0]}.$it" } ?: parts[0]
    }
    return result
}

@Composable
@Preview(showBackground = true)
private fun PaymentItemPreview() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the second tile matches the shared selected value, so the preview shows one
        // selected tile beside three unselected ones.
        PaymentItem(value = "0.001", selected = "0.01")
        PaymentItem(value = "0.01", selected = "0.01")
        PaymentItem(value = "0.1", selected = "0.01")
        PaymentItem(value = "1", selected = "0.01")
    }
}

@Composable
private fun TipItem(
    coin: String,
    label: String,
    value: String
) {
    // The label sits at the left and the amount at the right. The amount text joins the value and
    // the coin with a space, such as "10 BTC".
    Row(
        Modifier
            .fillMaxWidth()
            .height(20.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            lineHeight = 19.6.sp,
            color = MaterialTheme.colorScheme.gray01
        )
        Text(
            text = "$value $coin",
            fontSize = 15.sp,
            lineHeight = 18.16.sp,
            fontWeight = FontWeight.W500,
            color = MaterialTheme.colorScheme.gray01,
            style = MaterialTheme.typography.amount
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun TipItemPreview() {
    TipItem(
        coin = "BTC",
        label = "最低提现额度",
        value = "10"
    )
}
