/*
 * Shows a modal summary of a withdrawal and lets the user confirm or cancel it. Visibility lives
 * in the caller's MutableState: the dialog composes only while show.value is true, and every way
 * out sets it to false before calling onConfirm or onCancel. The amount string is the heading, and
 * ConfirmRow lays out each label and value pair. The fee row adds feeRatio as a percentage when it
 * parses as a non-zero number.
 */
package com.dallavan.pool.modules.wallet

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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 提现确认弹窗：提现类型、数量、地址、扣除数量、手续费与到账数量，确认后才提交。
 *
 * @param show 弹窗是否可见
 * @param title 数量一行的标题
 * @param amount 弹窗标题（提现类型）
 * @param address 提现地址或账户
 * @param deductionAmount 实际扣除数量
 * @param unit 币种
 * @param fee 手续费
 * @param paymentAmount 到账数量
 * @param feeRatio 手续费占扣除数量的比例（小数），空或非数字时不显示
 */
@Composable
fun WithdrawalConfirmationDialog(
    show: MutableState<Boolean>,
    title: String,
    amount: String,
    address: String,
    deductionAmount: String,
    unit: String,
    fee: String,
    paymentAmount: String,
    feeRatio: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // When show is false nothing is composed, so the Dialog leaves the screen on the next
    // recomposition.
    if (!show.value) return
    // A back press or an outside tap counts as cancel.
    Dialog(onDismissRequest = {
        show.value = false
        onCancel()
    }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.gray09, RoundedCornerShape(16.dp))
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = amount,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))
            ConfirmRow(label = title, value = "$paymentAmount $unit")
            ConfirmRow(label = stringResource(R.string.withdrawal_address), value = address)
            ConfirmRow(label = stringResource(R.string.wallet_withdraw_deduction), value = "$deductionAmount $unit")
            // Example: a ratio of "0.00125" times 100 is 0.125, which rounds HALF_UP at two places
            // to 0.13, so a fee of "2" reads as 2, the unit, then (0.13%). An empty, non-numeric
            // or zero ratio shows the fee and unit alone.
            val ratio = feeRatio.toBigDecimalOrNull()
            val feeText = if (ratio == null || ratio.signum() == 0) "$fee $unit"
            else "$fee $unit (${ratio.multiply(BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toPlainString()}%)"
            // The label string is formatted with the unit.
            ConfirmRow(label = stringResource(R.string.text_service_fee_title, unit), value = feeText)
            ConfirmRow(label = stringResource(R.string.wallet_withdraw_arrival), value = "$paymentAmount $unit")
            Spacer(Modifier.height(24.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // Both buttons share the row equally by weight, and each hides the dialog before
                // running its callback.
                ViaOutlinedTextButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.string_cancel),
                    onClick = {
                        show.value = false
                        onCancel()
                    }
                )
                Spacer(Modifier.width(12.dp))
                ViaFillButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.confirm_action),
                    onClick = {
                        show.value = false
                        onConfirm()
                    }
                )
            }
        }
    }
}

@Composable
private fun ConfirmRow(label: String, value: String) {
    // The label keeps its natural width and the value takes the rest, right-aligned after a 12 dp
    // gap, so a long address wraps inside the value column.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(text = label, color = MaterialTheme.colorScheme.gray02, fontSize = 14.sp)
        Text(
            text = value,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
            textAlign = TextAlign.End,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp)
        )
    }
}
