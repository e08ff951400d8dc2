/*
 * Serializable coin entry storing amounts as strings.
 */
package com.dallavan.pool.modules.mine.coupon.model

import kotlinx.serialization.Serializable

@Serializable
class ReduceItem() {
    var coin: String = ""
    var minus_fee: String = "0"
    var coin_value: String = "0"
    var base_currency: String = ""


    /**
     * Fills only coin and minus_fee; coin_value stays "0" and base_currency stays empty.
     */
    constructor(coin: String, minus_fee: String) : this() {
        this.coin = coin
        this.minus_fee = minus_fee
    }
}
