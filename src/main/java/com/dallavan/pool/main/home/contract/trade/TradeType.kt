package com.dallavan.pool.main.home.contract.trade

/**
 * The side of a contract trade: ConfirmTradeDialog words its title, price, amount and Confirm by
 * it, and the confirm callbacks place the order with it. Passed in the dialog's arguments, so it
 * is Serializable (as every enum is).
 */
enum class TradeType {
    Buy,
    SELL
}
