package com.dallavan.pool.model.exchange

/**
 * Mutable holder with a Long time and string fields; only exchange_type may be null.
 */
class ExchangeHistoryItem {
    var time: Long = 0
    var coin: String = ""
    var money: String = ""
    var coin_amount: String = ""
    var money_amount: String = ""
    var exchange_price: String = ""
    var exchange_type: String? = ""
    var status: String = ""
}
