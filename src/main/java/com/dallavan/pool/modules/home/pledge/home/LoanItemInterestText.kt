/*
 * Shows the interest-rate label in smaller gray text, followed by the rate value in a larger bold
 * amount font.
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
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

@Suppress("PLUGIN_WARNING")
private class LoanItemInterestText(
    private val annualInterestRate: String,
) {
    /**
     * rowScope is not used. The two Text calls are placed by the calling Row, label first and
     * value second.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(
            text = stringResource(R.string.home_product_interest_rate),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
        )

        // annualInterestRate is shown exactly as given, so the caller must supply the final
        // formatted text, including any percent sign.
        Text(
            text = annualInterestRate,
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W700,
            fontFamily = dallaVanAmountFamily,
        )
    }
}
