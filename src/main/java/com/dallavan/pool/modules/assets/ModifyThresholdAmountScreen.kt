/*
 * Lets the user manually set the payout threshold amount for one coin. ModifyThresholdAmountScreen
 * takes its view model and collects the view model's error text and requesting flag, then hosts
 * ModifyThresholdAmountContent. That content holds the edited amount in local state. The amount
 * changes through typed input cleaned by filterInput, through preset chips drawn by PaymentItem,
 * or through clearing. On confirm, the screen asks the view model to check the amount against
 * minPayment and sends the update only if the check passes; a loading overlay covers the content
 * while a request runs.
 */
package com.dallavan.pool.modules.assets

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
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.draw.paint
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaTip
import com.dallavan.pool.ui.composable.ViaTopBar
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.input.InputState
import com.dallavan.pool.ui.composable.input.InputStyle
import com.dallavan.pool.ui.composable.input.ViaInput
import com.dallavan.pool.ui.theme.Brand06
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.amount
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray06
import com.dallavan.pool.ui.theme.gray08
import com.dallavan.pool.ui.theme.primaryBlue

/**
 * 修改提币阈值-输入金额界面
 * 详看[ModifyThresholdAmountScreenPreview]
 */
@Composable
fun ModifyThresholdAmountScreen(
    coin: String,
    thresholds: ArrayList<String>,
    current: String,
    minPayment: String,
    onBackClick: () -> Unit = {}
) {
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so
    // recompositions reuse the same view model and its flows.
    val viewModel = viewModel<ModifyThresholdAmountViewModel>()
    // Any non-empty error text switches the input into its error state; an empty string means no
    // error.
    val errorMsg by viewModel.errorTextFlow.collectAsStateWithLifecycle()
    // The context is only used as an argument to checkThresholdAmount.
    val context = LocalContext.current
    val isRequesting by viewModel.isRequestingFlow.collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            ViaTopBar(
                stringResource(id = R.string.modify_threshold_manually),
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.mipmap.background),
                    contentScale = ContentScale.FillBounds
                )
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Box stacks its children, so anything drawn after the content overlays it.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The content's onBackClick parameter receives clearErrorText, and the content
                // calls it on every keystroke, so a shown error disappears as soon as the user
                // edits the amount.
                ModifyThresholdAmountContent(
                    coin = coin,
                    thresholds = thresholds,
                    current = current,
                    minPayment = minPayment,
                    errorText = errorMsg,
                    onBackClick = { viewModel.clearErrorText() }
                ) {
                    // Validation runs first; when it returns false no update request is made and
                    // the amount stays editable.
                    if (viewModel.checkThresholdAmount(context, it, minPayment, coin)) {
                        // The screen's own onBackClick is handed to updateMinimalPayment as its
                        // callback, so leaving the screen depends on when the view model invokes
                        // it.
                        viewModel.updateMinimalPayment(coin, it) {
                            onBackClick()
                        }
                    }
                }
                // Drawn after the content, so the loading indicator sits above it for as long as
                // isRequesting is true.
                if (isRequesting) {
                    ViaLoading()
                }
            }
        }
    }
}

@Composable
private fun ModifyThresholdAmountContent(
    coin: String,
    thresholds: ArrayList<String>,
    current: String,
    minPayment: String,
    errorText: String = "",
    onBackClick: () -> Unit = {},
    onCommitClick: (String) -> Unit
) {
    // remember has no key, so current seeds the field only on first composition; a later change to
    // current does not reset what the user has entered.
    var currentPayment by remember {
        mutableStateOf(current)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(MaterialTheme.colorScheme.background)
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(modifier = Modifier.padding(horizontal = 16.dp), contentAlignment = Alignment.TopStart) {
            ViaTip(text = stringResource(id = R.string.earnings_threshold_tip), R.drawable.ic_notice)
        }
        Spacer(Modifier.height(32.dp))
        ViaInput(
            modifier = Modifier.padding(horizontal = 16.dp),
            title = currentPayment,
            onTitleValueChange = {
                onBackClick()
                // 只保留数字和点
                currentPayment = filterInput(it, 4)
            },
            hint = stringResource(R.string.min_amount_for_auto, minPayment),
            style = InputStyle.Amount,
            state = if (errorText.isNotEmpty()) {
                // Error styling follows errorText alone, independent of the field's contents.
                InputState.Error
            } else {
                InputState.None
            },
            errorText = errorText,
            false,
            bottomTitle = coin,
            onClickBottomTitle = {
                currentPayment = ""
            }
        )
        Spacer(modifier = Modifier.height(32.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each threshold becomes a chip that writes its exact string into currentPayment.
            // Highlighting uses string equality, so a typed "0.10" does not select the "0.1" chip.
            thresholds.forEach {
                PaymentItem(it, currentPayment) {
                    currentPayment = it
                }
            }
        }
        Spacer(modifier = Modifier.height(32.dp))
        // Both tip rows format their amount with the coin symbol, e.g. "0.001 BTC".
        TipItem(coin, stringResource(id = R.string.minimum_payment_amount), minPayment)
        Spacer(modifier = Modifier.height(8.dp))
        // This row shows current, the same value that seeded the input, not the edited amount.
        TipItem(coin, stringResource(id = R.string.current_cumulative_amount), current)
        // The weighted spacer takes all remaining height, pushing the confirm bar to the bottom of
        // the column.
        Spacer(modifier = Modifier.weight(1f, true))
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.gray08,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 确认修改
            ViaFillButton(text = stringResource(id = R.string.confirm_modification)) {
                // The raw field text is passed on, possibly empty or ending in a dot; rejecting
                // such values is left to the caller's check.
                onCommitClick(currentPayment)
            }
        }
    }
}

@Preview
@Composable
private fun ModifyThresholdAmountScreenPreview() {
    // Sample chips and amounts for the preview; the view model is still created through
    // viewModel().
    val thresholds = ArrayList(listOf("0.001", "0.01", "0.1", "1"))
    PoolTheme {
        ModifyThresholdAmountScreen("BTC", thresholds, "0.01", "0.001")
    }
}

/**
 * 金额item
 */
@Composable
private fun PaymentItem(amount: String, current: String, onClick: (String) -> Unit = {}) {
    // A chip counts as selected only when its string equals the current amount exactly.
    val borderColor = if (amount == current) {
        MaterialTheme.colorScheme.primaryBlue
    } else {
        MaterialTheme.colorScheme.gray06
    }
    val bgColor = if (amount == current) {
        Brand06
    } else {
        Color.Transparent
    }
    Box(
        modifier = Modifier
            .size(80.dp, 36.dp)
            .border(1.dp, borderColor, RoundedCornerShape(size = 8.dp))
            .background(bgColor)
            .clickable(
                interactionSource = remember {
                    // With indication set to null, taps give no ripple; the only feedback is the
                    // border and background change once currentPayment updates.
                    MutableInteractionSource()
                },
                indication = null
            ) {
                // Reports this chip's own amount string, which the caller stores as the new value.
                onClick(amount)
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = amount,
            fontWeight = FontWeight.W500,
            fontSize = 14.sp,
            style = MaterialTheme.typography.amount,
            color = MaterialTheme.colorScheme.gray01
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PaymentItemPreview() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp)
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        PaymentItem("0.001", "0.01")
        PaymentItem("0.01", "0.01")
        PaymentItem("0.1", "0.01")
        PaymentItem("1", "0.01")
    }
}

/**
 * 金额tip
 */
@Composable
private fun TipItem(coin: String, title: String, amount: String) {
    // SpaceBetween puts the title at the left edge and the amount at the right edge within the 16
    // dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(20.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            lineHeight = 19.6.sp
        )
        Text(
            text = "$amount $coin",
            fontWeight = FontWeight.W500,
            fontSize = 15.sp,
            lineHeight = 18.16.sp,
            style = MaterialTheme.typography.amount,
            color = MaterialTheme.colorScheme.gray01
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun TipItemPreview() {
    // Preview of a single row, rendering "10 BTC" on the right.
    TipItem("BTC", "最低提现额度", "10")
}

/**
 * 过滤输入字符串，只保留数字和小数点，截取后[maxDecimals]位小数
 */
fun filterInput(input: String, maxDecimals: Int): String {
    // Every character except digits and dots is dropped, so "1,5a" becomes "15"; leading zeros
    // such as "007" are kept.
    var text = input
        .filter { it.isDigit() || it == '.' } // 只保留数字和点
    // A leading dot gets a zero in front, so ".5" becomes "0.5".
    text = if (text.startsWith(".")) "0$text" else text
    val dotCount = text.count { it == '.' }
    if (dotCount > 1) {
        val lastDotIndex = text.indexOfLast { it == '.' }
        text = text.substring(0, lastDotIndex)
    }
    if (text.isEmpty() || text == ".") {
        text = ""
    }
    // Splitting an empty string yields a single empty part, so empty input returns "".
    val split = text.split('.')
    val int = split[0]
    // A trailing dot, as in "12.", gives an empty decimal part, so the dot survives and the user
    // can keep typing decimals.
    var afterPoint = split.getOrNull(1)
    // Extra decimals are cut off, not rounded: "1.234567" with maxDecimals 4 becomes "1.2345".
    afterPoint = afterPoint?.take(maxDecimals)
    text = if (afterPoint != null) {
        "$int.$afterPoint"
    } else {
        int
    }
    return text
}
