/*
 * Handler for the common warning dialog that places a buy order with the amount and price held by
 * the given SubmitOrderAction.
 */
package com.dallavan.pool.main.home.contract.trade

import com.dallavan.pool.main.setting.coupon.CommonConfirmDialog

class BuyCommonConfirmCallback(
    private val action: SubmitOrderAction,
) : CommonConfirmDialog.OnConfirmClickListener {
    override fun onConfirmClick() {
        action.activity.placeOrder(
            amount = action.amount,
            price = action.price,
            TradeType.Buy
        )
    }
}
