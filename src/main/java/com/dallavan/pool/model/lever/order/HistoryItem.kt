/*
 * Mutable record for one lever order history entry, with create and close times as Long values
 * defaulting to zero.
 */
package com.dallavan.pool.model.lever.order

class HistoryItem {
    var id: String? = ""
    var create_time: Long = 0
    var close_time: Long = 0

    //ident of market
    var market: String? = ""

    //ident of coin
    var coin: String? = ""
    /**
     * Amounts and prices are strings, so callers must parse them before doing any arithmetic.
     */
    var borrow_amount: String? = ""
    var hedge_amount: String? = ""
    var interest_amount: String? = ""
    var money: String? = ""
    var trading_price: String? = ""
    var status: String? = ""
}
