/*
 * Shows a title line and, beside it, a small row with a "current rate" label and the live interest
 * rate, drawn into a Row that the caller supplies. The class holds the rate as a `State<String>`
 * rather than as a plain string. Because `.value` is read during composition, an update to that
 * state recomposes this content. The `RowScope` invoke operator lets a caller run it as a function
 * from inside a Row's content lambda.
 */
package com.dallavan.pool.modules.home.pledge.loan

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.ui.theme.dallaVanAmountFamily

class LoanScreenBetweenRowContent(private val curCoinInterestRate: State<String>) {
    @Composable operator fun RowScope.invoke() {
        Text(
            stringResource(R.string.loan_tips_title_reasonable),
            color = MaterialTheme.colorScheme.gray01,
            fontSize = 16.sp,
            fontWeight = FontWeight.W500,
        )
        // The nested Row centers the label and the rate vertically, because the two texts differ
        // in weight and font family.
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The label ends with a full-width colon. Both texts set `lineHeight` equal to their
            // 14sp font size, so neither adds extra leading that would throw off the vertical
            // centering.
            Text(
                "${stringResource(R.string.current_rate)}：",
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 14.sp,
                lineHeight = 14.sp,
            )
            Text(
                curCoinInterestRate.value,
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = dallaVanAmountFamily,
                lineHeight = 14.sp,
            )
        }
    }
}
