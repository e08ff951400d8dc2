package com.dallavan.pool.model.lever.order

class LeverOrderItem {
    /**
     * String fields default to empty strings but stay nullable, so null can still appear.
     */
    var id: String? = ""
    var create_time: Long = 0

    //ident of market
    var market: String? = ""

    //ident of coin
    var coin: String? = ""
    var borrow_amount: String? = ""
    var hedge_amount: String? = ""

    //actual borrow amount
    var actual_borrow_amount: String? = ""

    //actual hedge amount
    var actual_hedge_amount: String? = ""

    //deal percent
    var deal_percent: String? = ""
    /**
     * Prices, money and status are plain strings; nothing here parses or validates them.
     */
    var trading_price: String? = ""
    var limit_price: String? = ""
    var money: String? = ""
    var status: String? = ""
    var order_type: String? = ""
}
