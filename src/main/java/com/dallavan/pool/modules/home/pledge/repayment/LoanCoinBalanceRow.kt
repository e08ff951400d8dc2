/*
 * Shows a two-part row inside a caller's Row: the loan-coin balance label on the left, and the
 * current holding amount, right-aligned, beside it.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.largeFontLineHeight
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03

/**
 * The balance string is inserted exactly as passed in, with no formatting here.
 */
class LoanCoinBalanceRow(private val curAccountBalance: String) {

    @Composable
    fun RowScope.Content() {
        Text(
            text = stringResource(R.string.loan_coin_balance),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            lineHeight = largeFontLineHeight(14.sp)
        )
        // weight with fill = false gives the holding text at most the width left over without
        // forcing it to fill that width, so a long balance wraps or shrinks instead of pushing the
        // label aside; its line height uses 14.sp like the label even though its font is 12.sp.
        Text(
            text = stringResource(R.string.my_holding) + "：$curAccountBalance",
            modifier = Modifier
                .weight(weight = 1f, fill = false)
                .padding(start = 8.dp),
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = largeFontLineHeight(14.sp),
            textAlign = TextAlign.End
        )
    }
}
