/*
 * Handler for ConfirmTradeDialog that places a buy order with the amount and price of the given
 * SubmitOrderAction.
 */
package com.dallavan.pool.main.home.contract.trade

class BuyTradeConfirmCallback(
    private val action: SubmitOrderAction,
) : ConfirmTradeDialog.OnConfirmClickListener {
    override fun onConfirm() {
        action.activity.placeOrder(
            amount = action.amount,
            price = action.price,
            TradeType.Buy
        )
    }
}
