/*
 * Mutable holder for one acceleration record; total_price starts at "0" and the other strings
 * start empty.
 */
package com.dallavan.pool.model.accelerate

class AccelerateDetail {
    var time:Long = 0
    var forwardsize = ""
    var id = ""
    var pay_coin = ""
    var pay_fee = ""
    var pay_fee_cny = ""
    var pay_fee_usd = ""
    var size = ""
    var total_price = "0"
    var txid = ""
    var status = ""
}
