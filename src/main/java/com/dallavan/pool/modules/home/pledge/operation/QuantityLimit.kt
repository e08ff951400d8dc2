/*
 * Lays out one row for the quantity limit, with a leading caption and a trailing value, both gray
 * at 12sp. In add mode the value is the current coin balance. Otherwise it is the maximum
 * reducible amount, and the caption can be tapped to open an explanation dialog through the shared
 * showExplainDialog state.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.ViaDashedUnderlineText
import com.dallavan.pool.core.ui.theme.gray03

@Composable
fun QuantityLimit(
    isAdd: Boolean,
    curCoinBalance: String,
    curMaxExtractAmountShow: String,
    showExplainDialog: MutableState<Boolean>
) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Only the reduction caption is clickable. A tap sets showExplainDialog to true, and this
        // row never sets it back to false.
        if (isAdd) {
            Text(
                text = stringResource(id = R.string.select_coin),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 14.sp
            )
        } else ViaDashedUnderlineText(
            text = stringResource(id = R.string.reduction_max) + "：",
            fontSize = 12.sp, onClick = { showExplainDialog.value = true })
        // Both values arrive as preformatted strings, so this row does no number formatting or
        // unit handling.
        Text(
            text = if (isAdd) {
                curCoinBalance
            } else {
                curMaxExtractAmountShow
            },
            modifier = Modifier.weight(1f, false),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 14.sp,
            maxLines = 1
        )
    }
}
