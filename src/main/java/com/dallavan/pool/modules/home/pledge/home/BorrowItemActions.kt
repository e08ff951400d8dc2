/*
 * Renders the action row under one loan position order: an optional outlined repayment button
 * followed by a contract button. When both buttons are shown they split the row equally. Each
 * click is checked against fields of the order before its callback runs. A locked repayment time
 * or a conflicting order shows a toast instead, and the caller-supplied context is used to format
 * the repayment message.
 */
package com.dallavan.pool.modules.home.pledge.home

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.ui.composable.button.ViaTextButton
import com.dallavan.pool.utils.TimeUtil

class BorrowItemActions(
    private val positionOrder: LoanPositionOrderBean,
    private val onBorrowClick: () -> Unit,
    private val context: Context,
    private val onRepaymentClick: () -> Unit,
) {
    @Composable
    operator fun RowScope.invoke() {
        // The repayment button and its spacer appear only when orderId is non-empty; otherwise the
        // contract button takes the whole row.
        if (positionOrder.orderId.isNotEmpty()) {
            ViaOutlinedTextButton(
                modifier = Modifier
                    .height(33.dp)
                    .weight(1f),
                text = stringResource(id = R.string.pledge_repayment),
                fontWeight = FontWeight.W400,
                outlineStyle = OutlineButtonStyle.Gray,
                onClick = {
                    // canRepaymentTime is in epoch seconds
                    if (positionOrder.canRepaymentTime != null && positionOrder.canRepaymentTime!! > System.currentTimeMillis() / 1000) {
                        // canRepaymentTime is compared with the current time truncated to whole
                        // seconds, and a null time never locks repayment. For example, with
                        // canRepaymentTime 1,700,000,100 and a clock of 1,700,000,000,000 ms
                        // (1,700,000,000 s), repayment is still locked, so the toast shows the
                        // formatted unlock time.
                        toast(
                            context.getString(
                                R.string.coin_mining_repayment_hint,
                                TimeUtil.formatLong2Time(positionOrder.canRepaymentTime!!)
                            )
                        )
                    } else {
                        // Reached when canRepaymentTime is null or is at or before the current
                        // second.
                        onRepaymentClick.invoke()
                    }

                }
            )
            // The gap exists only alongside the repayment button, so a lone contract button has no
            // leading space.
            Spacer(modifier = Modifier.width(8.dp))
        }
        // Both buttons use weight 1f, so each gets half the row when both are present and the full
        // row otherwise.
        ViaTextButton(
            modifier = Modifier
                .height(33.dp)
                .weight(1f),
            fontWeight = FontWeight.W400,
            text = stringResource(id = R.string.view_contract),
            onClick = {
                if (positionOrder.isConflict) {
                    // A conflicting order never reaches onBorrowClick; the user sees only this
                    // message.
                    toast(R.string.my_pledges_error_cancel_order)
                } else {
                    onBorrowClick.invoke()
                }
            }
        )
    }
}
