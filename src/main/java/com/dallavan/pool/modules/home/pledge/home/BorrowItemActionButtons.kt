/*
 * Renders the action buttons for one loan position inside a row: an outlined repayment button that
 * appears only when the position has an order id, followed by a filled borrow button. Both buttons
 * take equal row weight and share one minimum height. Each click first checks a condition on the
 * position and, when that condition blocks the action, shows a toast instead of calling the host
 * callback.
 */
package com.dallavan.pool.modules.home.pledge.home

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.modules.home.pledge.model.LoanPositionOrderBean
import com.dallavan.pool.utils.TimeUtil

@Suppress("PLUGIN_WARNING")
internal class BorrowItemActionButtons(
    private val positionOrder: LoanPositionOrderBean,
    private val context: Context,
    private val onRepaymentClick: () -> Unit,
    private val onBorrowClick: () -> Unit,
) {
    companion object {
        /**
         * Used for both the minimum-height modifier and the height argument of both buttons, so
         * the two buttons stay the same height.
         */
        private val repaymentButtonHeight: Dp = 33.dp
    }

    @Composable
    operator fun invoke(rowScope: RowScope) {
        // A null or empty orderId hides the repayment button and its spacer, so the weighted
        // borrow button then fills the row alone.
        if (!positionOrder.orderId.isNullOrEmpty()) {
            ViaOutlinedTextButton(
                modifier =
                    with(rowScope) {
                        Modifier
                            .heightIn(min = repaymentButtonHeight)
                            .weight(1f)
                    },
                text = stringResource(R.string.home_loan_repayment),
                height = repaymentButtonHeight,
                fontWeight = FontWeight.W400,
                style = OutlineButtonStyle.Gray,
                onClick = {
                    // canRepaymentTime is in seconds
                    if (
                        positionOrder.canRepaymentTime != null &&
                            positionOrder.canRepaymentTime!! >
                                System.currentTimeMillis() / 1000
                    ) {
                        // While the allowed repayment time in epoch seconds is still later than
                        // now, the tap only shows the formatted time. For example,
                        // canRepaymentTime 1000 at current second 900 shows the tip, and at 1000
                        // or later the tap falls through to onRepaymentClick.
                        rowScope.toast(
                            context.getString(
                                R.string.home_product_repayment_tips,
                                TimeUtil.formatLong2Time(positionOrder.canRepaymentTime!!),
                            ),
                        )
                    } else {
                        // Reached when canRepaymentTime is null or no longer in the future.
                        onRepaymentClick.invoke()
                    }
                },
            )

            // The gap exists only alongside the repayment button, so a lone borrow button has no
            // leading space.
            Spacer(modifier = Modifier.width(8.dp))
        }

        ViaTextButton(
            modifier =
                with(rowScope) {
                    Modifier
                        .heightIn(min = repaymentButtonHeight)
                        .weight(1f)
                },
            text = stringResource(R.string.usdm_borrow),
            height = repaymentButtonHeight,
            fontWeight = FontWeight.W400,
            onClick = {
                if (positionOrder.isConflict) {
                    // A conflicting position is blocked with a toast, and onBorrowClick is not
                    // called.
                    rowScope.toast(R.string.home_loan_borrow_conflict)
                } else {
                    onBorrowClick.invoke()
                }
            },
        )
    }
}
