/*
 * Shows the annual interest rate row item: a smaller, lighter label followed by the rate value in
 * a larger, bold amount font.
 */
package com.dallavan.pool.modules.home.pledge.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

class LoanItemRateContent(
    private val annualInterestRate: String,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = stringResource(id = R.string.mining_loan_annual_interest_rate),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )

        // The rate string is displayed as given, with no formatting, rounding or percent sign
        // added here, so the caller must pass it ready to show.
        Text(
            text = annualInterestRate,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = dallaVanAmountFamily,
        )
    }
}
