/*
 * Mutable market entry: price text defaults to "0", is_exchange to false, and both exchange maps
 * to null.
 */
package com.dallavan.pool.model.exchange

class ExchangeMarketItem {
    var coin: String = ""
    var money: String = ""
    var price: String = "0"
    var name: String = ""
    var is_exchange: Boolean = false // 兑换是否开启
    var auto_exchange: Map<String, Any>? = null
    var manual_exchange: Map<String, Any>? = null
}
