/*
 * Renders the label and value of one pledge row, choosing by isAdd between the available coin
 * balance and a tappable max-transfer label with its amount. The caller supplies a RowScope, so
 * the label Text and the inner Row are two children that the caller's row lays out.
 */
package com.dallavan.pool.modules.home.pledge.operation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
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
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03

/**
 * Both amounts arrive as already formatted strings and are shown as they are. showExplainDialog is
 * state owned by the caller, and this class only ever sets it to true.
 */
class PledgeAssetBetweenRowContent(private val isAdd: Boolean, private val curCoinBalance: String, private val curMaxExtractAmountShow: String, private val showExplainDialog: MutableState<Boolean>) {
    @Composable
    fun invoke(betweenRow: RowScope) {
        // The left-hand label uses a different string resource for each mode.
        val labelText = if (isAdd) stringResource(R.string.pledge_asset_current_coin_title) else stringResource(R.string.asset_pledge_active_detail_current_coin_title)
        Text(
            text = labelText,
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isAdd) {
                Text(
                    text = stringResource(R.string.available),
                    color = MaterialTheme.colorScheme.gray03,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            } else {
                // In the non-add case the label is clickable and opens the explanation dialog
                // through the shared flag. The full-width colon is part of the label text.
                ViaDashedUnderlineText(
                    text = stringResource(R.string.max_transfer_balance) + "：",
                    fontSize = 12.sp,
                    onClick = { showExplainDialog.value = true },
                )
            }
            // The value uses the same isAdd switch as the label, so the amount shown always
            // matches the label beside it.
            Text(
                text = if (isAdd) {
                    curCoinBalance
                } else {
                    curMaxExtractAmountShow
                },
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 12.sp,
                lineHeight = 14.sp
            )
        }
    }
}
