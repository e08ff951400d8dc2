/*
 * Pairs a coin with its fee reduction as strings, and coin_value starts at "0".
 */
package com.dallavan.pool.model.coupon

class ReduceItem(var coin: String, var minus_fee: String) {
    var coin_value = "0"
    var base_currency = ""

}
