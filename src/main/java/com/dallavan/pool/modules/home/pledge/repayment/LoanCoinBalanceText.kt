/*
 * Shows two texts in a row supplied by the caller: a localized loan-coin balance label at 14sp in
 * gray02, then a smaller 12sp gray03 line. The second line joins a localized balance label, a
 * full-width colon and curAccountBalance.
 */
package com.dallavan.pool.modules.home.pledge.repayment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03

/**
 * curAccountBalance is shown exactly as passed in, with no formatting or rounding here.
 */
class LoanCoinBalanceText(private val curAccountBalance: String) {

    /**
     * Defined as a RowScope extension, so it can only be called inside a Row's content lambda.
     */
    @Composable
    fun RowScope.BalanceRowContent() {
        Text(
            text = stringResource(id = R.string.pledge_repayment_loan_coin_balance),
            fontSize = 14.sp,
            lineHeight = 14.sp,
            color = MaterialTheme.colorScheme.gray02
        )
        Text(
            text = "${stringResource(id = R.string.balance)}：$curAccountBalance",
            fontSize = 12.sp,
            lineHeight = 14.sp,
            color = MaterialTheme.colorScheme.gray03
        )
    }
}
